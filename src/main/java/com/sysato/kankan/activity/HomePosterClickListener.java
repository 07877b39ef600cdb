package com.sysato.kankan.activity;

import android.view.View;

import com.sysato.kankan.service.types.HomePage$HomePageItem;
import com.bravovio.ad.AdManager;
import com.bravovio.ad.AdSiteUtils;
import com.bravovio.analytics.Analytics;

/**
 * Opens a banner poster's target and records ad clicks for selected items.
 */
class HomePosterClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomePosterClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ignores taps while the banner shows only placeholder pages, which carry no item tag.
        if (activity.bannerAdapter.isEmpty()) {
            return;
        }

        HomePage$HomePageItem item = (HomePage$HomePageItem) view.getTag();
        if (item != null) {
            Analytics.onEvent("poster");
            activity.handlePushUrl(item.targetUrl);
            activity.bannerAdapter.c();
            // Only items flagged selected are reported to the ad site as clicks.
            if (item.selected) {
                AdSiteUtils.recordClickItem(AdManager.getVendorName(0), 6, "home", item.position);
            }
        }
    }
}
