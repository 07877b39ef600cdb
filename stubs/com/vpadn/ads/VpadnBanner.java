// Stand-in for the Vpon SDK: a banner that shows a plain placeholder and reports it received.
package com.vpadn.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

public class VpadnBanner extends TextView implements VpadnAd {
    private VpadnAdListener listener;

    /**
     * Ignores bannerId, size and platform, which the Vpon SDK uses to request an ad.
     */
    public VpadnBanner(Activity activity, String bannerId, VpadnAdSize size, String platform) {
        super(activity);
        setText("Ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdListener(VpadnAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(VpadnAdRequest request) {
        post(() -> {
            if (listener != null) {
                listener.onVpadnReceiveAd(this);
            }
        });
    }
}
