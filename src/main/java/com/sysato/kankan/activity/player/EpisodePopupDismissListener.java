/*
 * Click handler that closes the given EpisodePopup, whose dismiss also notifies its listener.
 */
package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * 点击后关闭弹出框
 */
class EpisodePopupDismissListener implements View.OnClickListener {
    final EpisodePopup popup;

    EpisodePopupDismissListener(EpisodePopup episodePopup) {
        super();
        this.popup = episodePopup;
    }

    @Override
    public void onClick(View v) {
        // 退出
        popup.dismiss();
    }
}
