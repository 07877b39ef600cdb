/*
 * Feeds a category's video list to a list view and may append one status row after the videos. In
 * mode 0 there is no extra row, mode 2 adds a tappable error row, and any other mode adds a
 * loading row. getItemViewType decides what each row is, and getCount, getItem and getView all
 * follow it, so the four must change together. setItems switches between the loading state and a
 * loaded list. Every view is themed from the activity's themeMode, and each play button carries
 * its VideoInfo in the view tag.
 */
package com.sysato.kankan.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.view.item.ErrorItemView2;
import com.sysato.kankan.view.item.LoadingItemView2;
import com.sysato.kankan.view.item.TextItemView2;
import com.bravovio.imageloader.ImageLoader;

import java.util.ArrayList;

class CategoryListAdapter extends BaseAdapter {
    final CategoryActivity activity;

    Context context;

    /**
     * Row mode: 0 means the list is final, 2 shows an error row after the videos, and any other
     * value shows a loading row there.
     */
    int mode;

    ArrayList items;
    int selectedPosition;
    /**
     * Number of video rows. Rows at or past this index are status rows, and getItem never reads
     * items at or beyond it.
     */
    int itemCount;

    int pendingPosition;
    Object selectedItem;
    String filterValue;

    public CategoryListAdapter(CategoryActivity activity, Context ctx) {
        this.activity = activity;
        context = ctx;

        // Starting in mode 0 with no items shows a single 'no video' row until setItems or setMode
        // changes the state.
        mode = 0;
        items = CategoryActivity.cachedCategories;
        selectedPosition = -1;
        itemCount = 0;

        pendingPosition = -1;
        selectedItem = null;
        filterValue = null;
    }

    public void setMode(int m) {
        mode = m;
        notifyDataSetChanged();
    }

    /**
     * A negative p means the list is being loaded again: the videos are dropped and a loading row
     * is shown. Otherwise i becomes the list and must be non-null, and its size at this call fixes
     * the row count until the next setItems.
     */
    public void setItems(ArrayList i, int p) {
        if (p < 0) {
            items = CategoryActivity.cachedCategories;
            selectedPosition = -1;
            itemCount = 0;
            mode = 1;
        }else {
            items = i;
            selectedPosition = p;
            itemCount = items.size();
            mode = 0;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is the videos plus one status row when mode is nonzero, but never below one,
        // so an empty loaded list still shows its 'no video' row. Example: 5 videos in mode 1 give
        // 6 rows, row 5 being the loading row; 0 videos in mode 0 give 1 row.
        int total = itemCount;
        if (mode != 0) {
            total++;
        }
        if (total == 0) total++;
        return total;
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        // Status rows have no data object and return null. The range check keeps a row index past
        // the list from reaching items.
        if (3 == getItemViewType(position)) {
            if (position >= 0 && position < itemCount) {
                item = items.get(position);
            }
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Types are 0 for the 'no video' text, 1 for error, 2 for loading and 3 for a video. The
        // first test covers an empty loaded list; the row at index itemCount is the status row
        // chosen by mode.
        boolean isEmpty = (itemCount == 0);
        if (mode == 0 && isEmpty && position == 0) {
            return 0;
        }
        if (position == itemCount) {
            if (mode == 0) {
                return 0;
            }else {
                if (mode == 2) {
                    return 1;
                }else {
                    return 2;
                }
            }
        }else {
            return 3;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        switch (getItemViewType(position)) {
            case 0:
                TextItemView2 tv;
                // Status views are built only when nothing is recycled. A recycled view of the
                // same type is returned unchanged, keeping the text and theme it got when built.
                if (convertView == null) {
                    tv = new TextItemView2(context);
                    tv.titleView.setText(R.string.no_video_list);
                    // themeMode 1 selects onFinish, any other value onStart2; for video rows these
                    // apply the dark and the light resources.
                    if (activity.themeMode == 1) {
                        tv.onFinish();
                    }else {
                        tv.onStart2();
                    }
                    view = tv;
                }
                break;
            case 1:
                ErrorItemView2 ev;
                if (convertView == null) {
                    ev = new ErrorItemView2(context);
                    if (activity.themeMode == 1) {
                        ev.onFinish();
                    }else {
                        ev.onStart2();
                    }
                    // Tapping the error row goes to the activity's rightClickListener.
                    ev.setOnClickListener(activity.rightClickListener);
                    view = ev;
                }
                break;
            case 2:
                LoadingItemView2 lv;
                if (convertView == null) {
                    lv = new LoadingItemView2(context);
                    if (activity.themeMode == 1) {
                        lv.onFinish();
                    }else {
                        lv.onStart2();
                    }
                    view = lv;
                }
                break;
            case 3:
                VideoListItemView vv;
                // Video rows are always refilled, even when recycled, because a reused view may
                // still show another video.
                if (convertView == null) {
                    vv = new VideoListItemView(context);
                }else {
                    vv = (VideoListItemView)convertView;
                }

                Object item = getItem(position);
                if (item instanceof VideoInfo) {
                    VideoInfo info = (VideoInfo)item;
                    vv.posterImage.setVisibility(View.VISIBLE);
                    vv.titleView.setVisibility(View.VISIBLE);
                    vv.playButton.setVisibility(View.VISIBLE);
                    // default_cover is passed as the placeholder resource for the poster.
                    ImageLoader.displayImage(info.imageUrl, vv.posterImage, R.drawable.default_cover);
                    vv.titleView.setText(info.title);
                    // Play time is INVISIBLE here, so isShown is false and VideoListItemView lays
                    // the rating row directly under the title.
                    vv.playTimeView.setVisibility(View.INVISIBLE);
                    vv.rateView.setVisibility(View.VISIBLE);
                    AppUtils.showRating(vv.ratingBar, vv.rateView, info.rating);
                    vv.durationView.setVisibility(View.VISIBLE);
                    vv.durationView.setText(AppUtils.formatRuntime(context, info));
                    // The tag lets a listener learn which video was tapped from the clicked view
                    // alone.
                    vv.playButton.setTag(info);
                    vv.playButton.setOnClickListener(activity.leftClickListener);
                    // A focusable child inside a list row stops the row from receiving item
                    // clicks, so the button is kept unfocusable.
                    vv.playButton.setFocusable(false);
                    if (activity.themeMode == 1) {
                        vv.onFinish();
                    }else {
                        vv.onStart2();
                    }
                    vv.invalidateLayout();
                }else {
                    // A video-type row without a VideoInfo hides its content instead of showing
                    // the previous video's data.
                    vv.posterImage.setVisibility(View.INVISIBLE);
                    vv.titleView.setVisibility(View.INVISIBLE);
                    vv.playButton.setVisibility(View.INVISIBLE);
                    vv.playTimeView.setVisibility(View.GONE);
                    vv.durationView.setVisibility(View.GONE);
                    vv.rateView.setVisibility(View.GONE);
                }
                view = vv;
                break;
            default:
                view = null;
                break;
        }

        return view;
    }
}
