// Stand-in for the Tencent GDT SDK: a banner that shows a plain placeholder and, once attached,
// reports it received and exposed.
package com.qq.e.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener listener;

    public AdView(Activity activity, AdSize size, String appId, String posId) {
        super(activity);
        setText("Ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void fetchAd(AdRequest request) {
        post(() -> {
            if (listener != null) {
                listener.onAdReceiv();
                listener.onAdExposure();
            }
        });
    }
}
