// Stand-in for the InMobi SDK: a banner that shows a plain placeholder and reports it loaded.
package com.inmobi.monetization;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

public class IMBanner extends TextView {
    private IMBannerListener listener;

    public IMBanner(Activity activity, String appId, int adSize) {
        super(activity);
        setText("Ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setIMBannerListener(IMBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; an InMobi banner reloads itself at this interval.
     */
    public void setRefreshInterval(int seconds) {
    }

    public void loadBanner() {
        post(() -> {
            if (listener != null) {
                listener.onBannerRequestSucceeded(this);
            }
        });
    }
}
