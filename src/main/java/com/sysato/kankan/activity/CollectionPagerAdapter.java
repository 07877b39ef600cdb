/*
 * Drives the collection pager, which seems to have no end: realPosition folds each pager position
 * onto the activity's collections list, which supplies the page title and the list adapter for a
 * fresh CollectionPageView. setCollections builds one CollectionAdapter per collection, wraps it
 * in an AdMixAdapter when native home ads apply, stores both arrays on the activity and sets the
 * offset. Until it has run with data, pages show the activity's emptyList and titles fall back to
 * the home string. The page change and click listeners read the arrays and current adapter this
 * class publishes.
 */
package com.sysato.kankan.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.cache.CollectionCache;
import com.sysato.kankan.service.types.Collections;
import com.bravovio.ad.AdMixAdapter;

class CollectionPagerAdapter extends PagerAdapter {
    final HomeActivity activity;
    Context context;
    /**
     * Set in setCollections so that the pager's starting position maps to collection 0.
     */
    private int offset;

    CollectionPagerAdapter(HomeActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }
    
    /**
     * Returns -1 when there are no collections, otherwise (offset + position) modulo the count;
     * for example, offset 2, 3 collections and position 8 give 10%3 = 1.
     */
    final int realPosition(int position) {
        return activity.collections == null || activity.collections.list == null
                || activity.collections.list.length <= 0 ? -1 : (offset + position)
                % activity.collections.list.length;
        
    }

    // page count
    @Override
    public int getCount() {
        // Lets the user swipe without end; positions wrap through realPosition.
        return Integer.MAX_VALUE;
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        if (activity.collections == null || activity.collections.list == null
                || activity.collections.list.length <= 0) {
            return activity.getResources().getString(R.string.home);
        } else {
            int pos = realPosition(position);
            // Returns the collection name for the wrapped index; an empty list takes the branch
            // above.
            return activity.collections.list[pos].name;
        }
    }

    // creates the page for a position
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CollectionPageView page = new CollectionPageView(context);
        // The page id is the raw pager position, not the collection index.
        page.setId(position);

        if (activity.collections == null || activity.collections.list == null
                || activity.collections.list.length <= 0) {
            page.listView.setAdapter(activity.emptyList);
        } else {
            int pos = realPosition(position);
            // collections.list and adapters share indexes, so the wrapped index picks this
            // collection's adapter, which may be an AdMixAdapter.
            BaseAdapter adapter = activity.adapters[pos];
            page.listView.setAdapter(adapter);
        }
        // Every page shares the activity's item click listener, which reads the current adapter
        // set by the page change listener.
        page.listView.setOnItemClickListener(activity.itemClickListener);
        
        // themeMode 1 gives the dark divider through onFinish; other modes give the light one.
        if (activity.themeMode == 1) {
            page.onFinish();
        } else {
            page.onStart2();
        }
        
        container.addView(page);
        return page;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // do nothing.
    }

    // removes a page
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof CollectionPageView) {
            CollectionPageView page = (CollectionPageView) object;
            // The adapter is detached before the page is removed, because the same adapter object
            // serves any later page for this collection.
            page.listView.setAdapter(null);
            container.removeView(page);
        }
    }

    /**
     * A non-null list replaces the activity's collections, adapters and itemLists together. A null
     * argument leaves them as they are and only puts the current list back into loading mode. The
     * pager is notified in both cases.
     */
    public void setCollections(Collections collections, int position) {
        if (collections != null && collections.list != null) {
            activity.collections = collections;
            int size = collections.list.length;
            activity.adapters = new BaseAdapter[size];
            activity.itemLists = new CollectionAdapter[size];
            
            // Ads are mixed in only for logged-out users with a non-empty native ad id and an ad
            // position of 0 or more.
            boolean userLogin = AppPrefs.isLoggedIn(activity);
            String id = AppPrefs.getAdNativeHomeId(activity);
            int pos = AppPrefs.getAdNativeHomePos(activity);
            
            for (int i = 0; i < size; i++) {
                activity.itemLists[i] = new CollectionAdapter(activity, context,
                        collections.list[i]);
                // Each list starts from cached data fetched with false as the third argument; a
                // result without items leaves the list in loading mode.
                activity.itemLists[i].setData(CollectionCache.getCollections(
                        context, collections.list[i].id, false));
                
                if (!userLogin && !TextUtils.isEmpty(id) && pos >= 0) {
                	// The wrapper gets the list adapter, site "home", the collection name and the
                	// banner height, and its ad events go to a SquareAdListener holding this pager
                	// adapter.
                	activity.adapters[i] = new AdMixAdapter(activity, activity.itemLists[i], "home", 
                			"", collections.list[i].name, activity.bannerHeight, 0);
                    ((AdMixAdapter)activity.adapters[i]).listener = new SquareAdListener(this);
                } else {
                	activity.adapters[i] = activity.itemLists[i];
                }
            }
            // Chosen so realPosition(position) is 0; e.g. size 3, position 7 gives offset 2 and
            // (2+7)%3 = 0. A zero size sets offset to 0.
            offset = size > 0 ? size - position % size : 0;
        } else {
            if (activity.currentItemList != null) {
                activity.currentItemList.setMode(CollectionAdapter.MODE_LOADING);
            }
        }
        
        // refresh pages
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // do nothing.
    }

    public boolean isEmpty() {
        // True when no collections are loaded; RetryClickListener uses this to choose between
        // reloading collections and refreshing the banner spot.
        return activity.collections == null || activity.collections.list == null || activity.collections.list.length <= 0;
    }
}
