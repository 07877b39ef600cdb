package com.sysato.kankan.activity;

import android.support.v4.view.cv;

import com.sysato.kankan.service.types.HomePage$HomePageItem;
import com.bravovio.ad.AdManager;
import com.bravovio.ad.AdSiteUtils;

/**
 * Keeps the spot indicator, ad impressions and auto-scroll timer in step with the banner page.
 */
class BannerPageChangeListener implements cv {
    final HomeActivity activity;

    BannerPageChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    // page scrolled
    @Override
    public void a(int position, float offset, int offsetPixels) {
        // do nothing.
    }

    // page selected
    @Override
    public void a(int position) {
        // Maps the virtual page index onto the item array; -1 means no items.
        int pos = activity.bannerAdapter.realPosition(position);
        if (pos >= 0) {
            activity.highlightSpot(activity.spotLayout, pos);
        }
        
        // 记录广告位置
        if (activity.homePage != null && activity.homePage.items != null) {
        	// pos is -1 when items is empty, so this index would throw; it is guarded only by the
        	// null checks above.
        	HomePage$HomePageItem primaryitem = activity.homePage.items[pos];
        	if (primaryitem != null) {
        		if (primaryitem.selected) {
        			AdSiteUtils.recordShowItem(AdManager.getVendorName(0), 6, "home", primaryitem.position);
                }
        	}
        }
        
        // 页面切换后重新计时
        if (activity.homePage != null && activity.homePage.items != null
                && activity.homePage.items.length > 1) {
            // Removing the pending task first makes each page change restart the 5000 ms countdown
            // rather than stack timers.
            activity.handler.removeCallbacks(activity.autoScrollTask);
            activity.handler.postDelayed(activity.autoScrollTask, 5000);
        }
    }

    @Override
    public void b(int state) {
        // do nothing.
    }
}
