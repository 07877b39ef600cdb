/*
 * Feeds one collection's list page. It shows a single loading or error row until items arrive,
 * then one row per item, drawn as a video row or, when the list type is "user", as a star row.
 * setData and setMode drive the state and notify the list; the activity's click listeners read
 * selectedItem and the current adapter to open what the user picks. Each row is styled for the
 * activity's themeMode: 1 selects the onFinish look and any other value onStart2. Rows reuse a
 * convertView of the same view type.
 */
package com.sysato.kankan.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.CollectionList;
import com.sysato.kankan.service.types.CollectionList.CollectionItem;
import com.sysato.kankan.service.types.Collections.Collection;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.util.TextViewHelper;
import com.sysato.kankan.view.item.ErrorItemView2;
import com.sysato.kankan.view.item.LoadingItemView2;
import com.sysato.kankan.view.item.StarItemView;
import com.sysato.kankan.view.item.VideoItemView2;
import com.bravovio.imageloader.ImageLoader;
import com.bravovio.imageloader.RoundedCornerTransform;

class CollectionAdapter extends BaseAdapter {
    /**
     * Mode values; only MODE_DATA makes getCount follow the items array.
     */
    static final int MODE_ERROR = 2;
    static final int MODE_LOADING = 1;
    static final int MODE_DATA = 3;

    final HomeActivity activity;
    Collection collection;
    Context context;
    /**
     * Holds the items and list type from the last successful setData; a setData without items
     * clears items but keeps listType.
     */
    CollectionItem[] items;
    String listType;
    int mode;
    /**
     * Set by the item and tag click listeners before they open a URL.
     */
    CollectionItem selectedItem;

    public CollectionAdapter(HomeActivity activity, Context context, Collection collection) {
        super();
        this.activity = activity;
        this.context = context;
        this.mode = MODE_LOADING;
        this.collection = collection;
        this.items = null;
        this.listType = null;
    }

    public void setMode(int mode) {
        this.mode = mode;
        this.notifyDataSetChanged();
    }

    /**
     * Non-null data with items switches to MODE_DATA; anything else drops the items and returns to
     * loading. A failed load therefore shows the loading row unless setMode(MODE_ERROR) is called
     * afterwards.
     */
    public void setData(CollectionList data) {
        if (data != null && data.items != null) {
            this.items = data.items;
            this.listType = data.type;
            this.mode = MODE_DATA;
        } else {
            this.items = null;
            this.mode = MODE_LOADING;
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Outside MODE_DATA the list shows one status row; for example, MODE_LOADING with null
        // items gives 1 row of type 0. When setData sets MODE_DATA, it has also set a non-null
        // items array.
        return mode == MODE_DATA ? items.length : 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for out-of-range positions or missing items, which the video row draws as
        // an empty placeholder.
        return position >= 0 && items != null && position < items.length ? items[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Four types let ListView keep separate recycling pools, so each convertView cast below
        // matches the type built for that slot.
        return 4;
    }

    /**
     * The type follows items, not mode. With no items, the type is error only in MODE_ERROR and
     * loading otherwise; with items, it depends only on listType.
     */
    @Override
    public int getItemViewType(int position) {
        // 0 : loading.
        // 1 : error.
        // 2 : video item.
        // 3 : star item.
        if (items == null || items.length == 0) {
            return mode == MODE_ERROR ? 1 : 0;
        } else {
            return "user".equals(listType) ? 3 : 2;
        }
    }

    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {
        View view = null;
        switch (getItemViewType(position)) {
            case 0: { // loading
                LoadingItemView2 lv = null;
                if (convertView != null) {
                    lv = (LoadingItemView2) convertView;
                } else {
                    lv = new LoadingItemView2(context);
                }
                if (activity.themeMode == 1) {
                    lv.onFinish();
                } else {
                    lv.onStart2();
                }
                
                view = lv;
                break;
            }

            case 1: { // error
                ErrorItemView2 ev = null;
                if (convertView != null) {
                    ev = (ErrorItemView2) convertView;
                } else {
                    ev = new ErrorItemView2(context);
                }
                // Tapping the error row runs the activity's retry listener.
                ev.setOnClickListener(activity.retryClickListener);
                if (activity.themeMode == 1) {
                    ev.onFinish();
                } else {
                    ev.onStart2();
                }
                
                view = ev;
                break;
            }

            case 2: { // video
                VideoItemView2 item = null;
                if (convertView == null) {
                    item = new VideoItemView2(context);
                } else {
                    item = (VideoItemView2) convertView;
                }
                item.removeAdStatus();
                CollectionItem ci = (CollectionItem) getItem(position);
                // A null item hides the poster, title and button, collapses the time, duration and
                // rating views, and leaves the switch before the click wiring and theme styling
                // below.
                if (ci == null) {
                    item.posterView.setVisibility(View.INVISIBLE);
                    item.titleView.setVisibility(View.INVISIBLE);
                    item.playButtonView.setVisibility(View.INVISIBLE);
                    item.playTimeView.setVisibility(View.GONE);
                    item.durationView.setVisibility(View.GONE);
                    item.rateView.setVisibility(View.GONE);
                    view = item;
                    break;
                } else {
                    item.posterView.setVisibility(View.VISIBLE);
                    item.titleView.setVisibility(View.VISIBLE);
                    item.playButtonView.setVisibility(View.VISIBLE);

                    ImageLoader.displayImage(ci.imageUrl, item.posterView,
                            R.drawable.default_cover);
                    item.titleView.setText(ci.title);
                    // A type 1 tag is shown as a rating, and the primary tag is checked first; in
                    // that case the secondary tag fills the duration slot. Otherwise the primary
                    // text goes to the play-time slot, and the secondary tag becomes either the
                    // rating (type 1) or the duration text.
                    if (ci.primaryTag.type == 1) {
                        item.playTimeView.setVisibility(View.INVISIBLE);
                        item.rateView.setVisibility(View.VISIBLE);
                        item.ratingBar.setVisibility(View.VISIBLE);
                        // The tag text goes through parseFloatOrZero before showRating fills both
                        // the rating bar and the rate text view.
                        AppUtils.showRating(
                                item.ratingBar, item.rateView,
                                AppUtils.parseFloatOrZero(ci.primaryTag.text));

                        item.durationView.setVisibility(View.VISIBLE);
                        HomeActivity.setTextByType(context,
                                ci.secondaryTag.type, ci.secondaryTag.text, item.durationView);
                    } else {
                        item.playTimeView.setVisibility(View.VISIBLE);
                        HomeActivity.setTextByType(context,
                                ci.primaryTag.type, ci.primaryTag.text, item.playTimeView);

                        if (ci.secondaryTag.type == 1) {
                            item.rateView.setVisibility(View.VISIBLE);
                            item.ratingBar.setVisibility(View.VISIBLE);
                            AppUtils.showRating(
                                    item.ratingBar, item.rateView,
                                    AppUtils.parseFloatOrZero(ci.secondaryTag.text));

                            item.durationView.setVisibility(View.INVISIBLE);
                        } else {
                            item.rateView.setVisibility(View.INVISIBLE);
                            item.ratingBar.setVisibility(View.INVISIBLE);
                            item.durationView.setVisibility(View.VISIBLE);
                            HomeActivity.setTextByType(context,
                                    ci.secondaryTag.type, ci.secondaryTag.text, item.durationView);
                        }
                    }

                }

                // The play button's tag lets the shared itemButtonClickListener know which item
                // was tapped; making the button non-focusable keeps it from taking focus from the
                // list row.
                item.playButtonView.setTag(ci);
                item.playButtonView.setOnClickListener(activity.itemButtonClickListener);
                item.playButtonView.setFocusable(false);
                
                if (activity.themeMode == 1) {
                    item.onFinish();
                } else {
                    item.onStart2();
                }
                // Called after all visibility and text changes above, so the layout reflects the
                // final state.
                item.invalidateLayout();

                view = item;
                break;
            }

            case 3: { // star
                CollectionItem ci = (CollectionItem) getItem(position);

                StarItemView item = null;
                if (convertView == null) {
                    item = new StarItemView(activity);
                } else {
                    item = (StarItemView) convertView;
                }

                // The name carries a VIP drawable in the right slot (the third of left, top,
                // right, bottom) only for VIP items.
                item.nameView.setText(ci.title);
                TextViewHelper.setCompoundDrawables(
                        activity.getApplicationContext(), item.nameView, new int[]{0, 0,
                        ci.isVip ? R.drawable.vip : 0, 0});
                // Primary tag text in parentheses, e.g. "30" becomes " (30)", shown after a gender
                // icon in the left slot.
                item.line1View.setText(String.format(" (%s)", ci.primaryTag.text));
                TextViewHelper.setCompoundDrawables(
                        activity.getApplicationContext(), item.line1View,
                        new int[]{activity.getGenderIcon(ci.gender), 0, 0, 0});
                
                // Joins the primary and secondary tag text with two spaces.
                item.line2View.setText(ci.primaryTag.text + "  " + ci.secondaryTag.text);

                // Loads the image into the header view through a rounded-corner transform, with
                // user_default as the placeholder resource.
                ImageLoader.loadImageForTarget(ci.imageUrl,
                        RoundedCornerTransform.getInstance(activity.getApplicationContext()),
                        item.headerView, R.drawable.user_default);

                // The row's tag carries the item for click handlers.
                item.setTag(ci);
                item.invalidateLayout();
                
                if (activity.themeMode == 1) {
                    item.onFinish();
                } else {
                    item.onStart2();
                }

                view = item;
                break;
            }
        }
        return view;
    }

    @Override
    public boolean isEmpty() {
        // Emptiness depends only on items, so a list in loading or error mode with no items counts
        // as empty; the page change listener uses this to decide whether to fetch.
        return items == null || items.length <= 0;
    }
}
