/*
 * When the collection pager settles on a page, maps the position to a collection index and makes
 * that index's item adapter and list adapter the activity's current ones. It then applies the
 * native ad style for that index and fills the adapter from CollectionCache only if it has no
 * items yet. A mapped index of -1, meaning no collections, does nothing.
 */
package com.sysato.kankan.activity;

import android.support.v4.view.ViewPager;

import com.sysato.kankan.cache.CollectionCache;

class CollectionPageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeActivity activity;

    CollectionPageChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    // page scrolled
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // do nothing.
    }

    // page selected
    @Override
    public void onPageSelected(int position) {
        int pos = activity.pageAdapter.realPosition(position);
        if (pos >= 0) {
            CollectionAdapter adapter = activity.itemLists[pos];

            activity.currentItemList = adapter;
            activity.currentAdapter = activity.adapters[pos];

            activity.applyNativeAdStyle(pos);

            // 如果当前adapter的数据为空, 才去请求数据.
            if (adapter.collection != null && adapter.isEmpty()) {
                // This fetch passes true as the third argument, while the first fill in
                // CollectionPagerAdapter.setCollections passes false.
                adapter.setData(CollectionCache.getCollections(activity,
                        adapter.collection.id, true));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing.
    }
}
