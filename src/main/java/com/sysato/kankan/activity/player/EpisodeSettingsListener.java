/*
 * Opens the help view inside the cast panel; the next dismiss closes the help view and keeps the
 * popup open.
 */
package com.sysato.kankan.activity.player;

import android.view.View;

class EpisodeSettingsListener implements View.OnClickListener {
    final EpisodePopupWindow popup;

    EpisodeSettingsListener(EpisodePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.contentView.helpContentView.setVisibility(View.VISIBLE);
    }
}
