// Stand-in for the Ad2iction SDK: a banner that shows a plain placeholder and reports it loaded.
package com.ad2iction.mobileads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

public class Ad2ictionView extends TextView {
    private BannerAdListener listener;

    public interface BannerAdListener {
        void onBannerLoaded(Ad2ictionView banner);

        void onBannerFailed(Ad2ictionView banner, Ad2ictionErrorCode errorCode);

        void onBannerClicked(Ad2ictionView banner);

        void onBannerExpanded(Ad2ictionView banner);

        void onBannerCollapsed(Ad2ictionView banner);
    }

    public Ad2ictionView(Activity activity) {
        super(activity);
        setText("Ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdBannerId(String id) {
    }

    public void setAdBannerSize(String size) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports loaded without fetching anything, and the banner id is ignored; the real banner
     * requests an ad and can report failure.
     */
    public void loadAd() {
        post(() -> {
            if (listener != null) {
                listener.onBannerLoaded(this);
            }
        });
    }

    public void destroy() {
    }
}
