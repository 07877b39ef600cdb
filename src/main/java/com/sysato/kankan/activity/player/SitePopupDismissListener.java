/*
 * Click handler, set by SitePopup on the site list's background, that closes the popup, whose
 * dismiss also notifies its listener.
 */
package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * 点击后关闭弹出框
 */
class SitePopupDismissListener implements View.OnClickListener {
    final SitePopup popup;

    SitePopupDismissListener(SitePopup sitePopup) {
        super();
        this.popup = sitePopup;
    }

    @Override
    public void onClick(View v) {
        // 退出
        popup.dismiss();
    }
}
