/*
 * Handles a tap on a site icon in a SitePopup by closing the popup and then reporting the tapped
 * view's id as the chosen site, since loadSites sets each id to the icon's zero-based index.
 */
package com.sysato.kankan.activity.player;

import android.view.View;

class SiteClickListener implements View.OnClickListener {
    final SitePopup popup;

    SiteClickListener(SitePopup sitePopup) {
        super();
        this.popup = sitePopup;
    }

    @Override
    public void onClick(View v) {
        // 选定某个来源
        popup.dismiss();
        if (popup.listener != null) {
            popup.listener.onSiteSelected(v.getId());
        }
    }
}
