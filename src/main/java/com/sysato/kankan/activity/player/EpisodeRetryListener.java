/*
 * Retry click handler: it puts the popup back into its searching view and then asks the callback
 * to search again.
 */
package com.sysato.kankan.activity.player;

import android.view.View;

class EpisodeRetryListener implements View.OnClickListener {
    final EpisodePopupWindow popup;

    EpisodeRetryListener(EpisodePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // The searching view is shown even when no callback is set.
        popup.showLoading();

        if (popup.callback != null) {
            popup.callback.onRetry();
        }
    }
}
