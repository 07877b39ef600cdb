/*
 * Supplies home banner pages to a ViewPager that seems to have no end: getCount reports
 * Integer.MAX_VALUE, and realPosition folds every position onto the items array using an offset
 * set in setPage. Until setPage receives items, each page shows a placeholder image chosen by
 * displayMode. After that, each page is an ImageView bound to one HomePage item, tagged with that
 * item and wired to the activity's poster click listener. The item array lives on the activity and
 * is shared with the page change and click listeners.
 */
package com.sysato.kankan.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.HomePage;
import com.bravovio.imageloader.ImageLoader;

class BannerPagerAdapter extends PagerAdapter {
    final HomeActivity activity;
    private Context context;
    /**
     * 1 shows the default cover, 2 the no-data image and 3 the loaded banner images; any other
     * value leaves a blank ImageView.
     */
    private int displayMode;
    /**
     * Added to the pager position before the modulo; set by setPage.
     */
    private int offset = 0;

    public BannerPagerAdapter(HomeActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
        this.displayMode = 1;
    }

    // page count
    @Override
    public int getCount() {
        // A huge count lets the user swipe either way without reaching an end, and realPosition
        // maps each position back into range.
        return Integer.MAX_VALUE;
    }

    // creates the banner image for a position
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        switch (displayMode) {
            case 2:
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setBackgroundColor(0);
                // themeMode 1 picks no_data; any other mode picks no_data_white.
                if (activity.themeMode == 1) {
                    imageView.setImageResource(R.drawable.no_data);
                } else {
                    imageView.setImageResource(R.drawable.no_data_white);
                }
                break;

            case 1:
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setBackgroundColor(0);
                imageView.setImageResource(R.drawable.default_cover);
                break;

            case 3:
                // The view id and tag carry the item index and the item, so the poster click
                // listener can read the item from the view.
                int pos = realPosition(position);
                imageView.setId(pos);
                imageView.setTag(activity.homePage.items[pos]);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                // On large screens the item's imageUrl is loaded; otherwise its title field is
                // passed as the image source.
                if (activity.isLargeScreen) {
                    ImageLoader.displayImage(activity.homePage.items[pos].imageUrl, imageView, 0);
                } else {
                    ImageLoader.displayImage(activity.homePage.items[pos].title, imageView, 0);
                }

                imageView.setOnClickListener(activity.posterClickListener);
                break;

            default:
                break;
        }

        container.addView(imageView);
        return imageView;
    }

    // removes a page
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Stores homePage on the activity and switches to mode 3 only when it has a non-null items
     * array; otherwise the previous page, offset and mode are kept. The pager is notified either
     * way. Because getItemPosition is not overridden, the default keeps pages that already exist,
     * so only pages created afterwards use the new state.
     */
    public void setPage(HomePage homePage, int position) {
        if (homePage != null && homePage.items != null) {
            activity.homePage = homePage;
            int size = homePage.items.length;
            // Chosen so that realPosition(position) is 0, which puts the first item at the given
            // pager position. For example, size 4 and position 10 give offset 4-2 = 2, and
            // (2+10)%4 = 0. When position is a multiple of size, offset equals size and the result
            // is still 0.
            offset = size - position % size;

            this.displayMode = 3;
        }
        
        // refresh pages
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Only stores the mode; pages created after this call use it.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Returns -1 when there are no items. For example, offset 2 with 3 items maps position 5 to
     * (2+5)%3 = 1.
     */
    public int realPosition(int position) {
        return isEmpty() ? -1 : (offset + position) % activity.homePage.items.length;
    }

    public boolean isEmpty() {
        return activity.homePage == null || activity.homePage.items == null
                || activity.homePage.items.length <= 0;
    }
}
