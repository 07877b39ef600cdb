/*
 * Click handler that closes the cast popup through its overridden dismiss, so an open help panel
 * is hidden first.
 */
package com.sysato.kankan.activity.player;

import android.view.View;

class EpisodePopupCloseListener implements View.OnClickListener {
    final EpisodePopupWindow popup;

    EpisodePopupCloseListener(EpisodePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
