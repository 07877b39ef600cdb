/*
 * Feeds a paged feed list that runs in one of three modes. Loading mode shows a single loading
 * row. Error mode shows the loaded feeds followed by an error row. List mode shows the loaded
 * feeds, plus a trailing loading row while loadedCount is below totalCount, or a single "no feeds"
 * row when nothing was loaded. setItems and setMode change the mode and set pendingLoad.
 * FeedScrollListener clears pendingLoad when it calls the activity's bindTabViews at the end of
 * the list. getView builds one of four row kinds and shows a date header wherever a feed's day
 * differs from the previous feed's day.
 */
package com.sysato.kankan.activity.myqianxun;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.FeedsNewsResult;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.view.item.FeedItemView;
import com.sysato.kankan.view.item.LoadingItemView2;
import com.sysato.kankan.view.item.TextItemView2;
import com.bravovio.imageloader.ImageLoader;

import java.util.List;

class FeedAdapter extends BaseAdapter {

    public static final int MODE_LOADING = 0;
    public static final int MODE_ERROR = 1;
    public static final int MODE_LIST = 2;
    private List items;
    /**
     * Size of the last non-null list given to setItems, or 0 after a null list; hasMore compares
     * it with totalCount.
     */
    private int loadedCount;
    /**
     * Set true after each data or mode change. FeedScrollListener clears it after one bindTabViews
     * call, so reaching the end again does nothing until the next change.
     */
    public boolean pendingLoad = false;
    private int mode = MODE_LOADING;

    final FeedActivity activity;
    private int totalCount;

    FeedAdapter(final FeedActivity feedActivity) {
        super();
        this.activity = feedActivity;
    }

    public boolean hasMore() {
        return this.loadedCount < this.totalCount;
    }

    /**
     * A null list only resets loadedCount and does not change the mode or refresh the view. For
     * example, 20 items with a total of 50 switch to list mode and show 21 rows, the last being a
     * loading row.
     */
    public void setItems(List itemsGiven, int totalCount) {
        this.items = itemsGiven;
        this.totalCount = totalCount;

        if (this.items == null) {
            this.loadedCount = 0;
        } else {
            this.mode = MODE_LIST;
            this.pendingLoad = true;
            this.loadedCount = this.items.size();
            notifyDataSetChanged();
        }
    }

    /**
     * Also sets pendingLoad, so the next scroll to the end can call bindTabViews again.
     */
    public void setMode(int modeGiven) {
        this.mode = modeGiven;
        this.pendingLoad = true;
        notifyDataSetChanged();
    }

    /**
     * In list mode with nothing loaded, the extra row is the "no feeds" row. With items loaded, it
     * is the loading row shown while more remain; once all are loaded, only the items are counted.
     */
    @Override
    public int getCount() {
        switch (mode) {
            case MODE_LOADING:
                return 1;
            case MODE_ERROR:
                return 1 + this.loadedCount;
            case MODE_LIST:
                if (hasMore() || (loadedCount == 0)) {
                    return 1 + this.loadedCount;
                }
                return this.loadedCount;
            default:
                return 0;
        }
    }

    @Override
    public Object getItem(int arg2) {
        // Only feed rows (type 0) return a Feed; loading, error and empty rows return null.
        if (items == null || items.isEmpty() || getItemViewType(arg2) != 0) {
            return null;
        }
        return items.get(arg2);
    }

    @Override
    public long getItemId(int arg2) {
        return arg2;
    }

    /**
     * Type 0 is a feed, 1 loading, 2 error and 3 "no feeds". In list mode with loadedCount 0: a
     * total of 0 makes position 0 type 3, while a total of 10 makes it type 1 (loading).
     */
    @Override
    public int getItemViewType(int position) {
        switch (mode) {
            case MODE_LIST:
                if (position != loadedCount || !hasMore()) {
                    return loadedCount == 0 ? 3 // No data item view
                            : 0;
                }
                return 1; // Loading item view type
            case MODE_LOADING:
                return 1;
            case MODE_ERROR:
                if (position == loadedCount) {
                    return 2; // Error item view type
                }
                return 0;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Every value returned by getItemViewType must stay below this count.
        return 4; // There are all four different types of item view
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View resultView = null;
        switch (getItemViewType(position)) {
            case 0:
                FeedItemView itemView;
                if (convertView == null) {
                    itemView = new FeedItemView(activity);
                    resultView = itemView;
                } else {
                    itemView = (FeedItemView) convertView;
                    resultView = itemView;
                }

                FeedsNewsResult.Feed feed = (FeedsNewsResult.Feed) getItem(position);
                itemView.titleView.setText(feed.content);
                if (feed.video == null) {
                    itemView.imageView.setVisibility(View.GONE);
                    itemView.videoTitleView.setVisibility(View.GONE);
                    itemView.playTimeView.setVisibility(View.GONE);
                    itemView.durationView.setVisibility(View.GONE);
                    itemView.rateTextView.setVisibility(View.GONE);
                    itemView.ratingBar.setVisibility(View.GONE);
                } else {
                    FeedsNewsResult.Feed.VideosListItem videosListItem = feed.video;
                    itemView.imageView.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(videosListItem.image, itemView.imageView, R.drawable.default_cover);
                    itemView.videoTitleView.setVisibility(View.VISIBLE);
                    itemView.playTimeView.setVisibility(View.VISIBLE);
                    itemView.durationView.setVisibility(View.VISIBLE);
                    itemView.rateTextView.setVisibility(View.VISIBLE);
                    itemView.ratingBar.setVisibility(View.VISIBLE);
                    itemView.videoTitleView.setText(videosListItem.title);
                    // "movie" shows duration and play times and hides the rating. "variety" shows
                    // rating and play times. Any other type shows rating and an episode count,
                    // with playTimeView made invisible. INVISIBLE keeps a view's space in the
                    // layout, unlike GONE.
                    if (videosListItem.type.equals("movie")) {
                        itemView.playTimeView.setVisibility(View.VISIBLE);
                        itemView.durationView.setVisibility(View.VISIBLE);
                        itemView.rateTextView.setVisibility(View.INVISIBLE);
                        itemView.ratingBar.setVisibility(View.INVISIBLE);
                        itemView.playTimeView.setText(AppUtils.formatDuration(activity, videosListItem.duration));
                        itemView.durationView.setText(activity.getString(R.string.play_time, videosListItem.playTimes));
                    } else if (videosListItem.type.equals("variety")) {
                        itemView.rateTextView.setVisibility(View.VISIBLE);
                        itemView.ratingBar.setVisibility(View.VISIBLE);
                        AppUtils.showRating(itemView.ratingBar, itemView.rateTextView, videosListItem.rating);
                        itemView.durationView.setVisibility(View.VISIBLE);
                        itemView.durationView.setText(activity.getString(R.string.play_time, videosListItem.playTimes));
                    } else {
                        itemView.rateTextView.setVisibility(View.VISIBLE);
                        itemView.ratingBar.setVisibility(View.VISIBLE);
                        AppUtils.showRating(itemView.ratingBar, itemView.rateTextView, videosListItem.rating);
                        itemView.playTimeView.setVisibility(View.INVISIBLE);
                        itemView.durationView.setVisibility(View.VISIBLE);
                        itemView.durationView.setText(activity.getString(R.string.episode_num, videosListItem.episodesCount));
                    }
                }
                itemView.dateItem.dateView.setText(activity.formatDate(feed.date));
                // The first row always shows its date. Later rows show it only when the previous
                // feed's day differs. A previous feed that is missing or has an empty date hides
                // the header.
                if (position == 0) {
                    itemView.setDateItemShown(true);
                } else {
                    FeedsNewsResult.Feed feed2 = (FeedsNewsResult.Feed) getItem(position - 1);
                    if (feed2 != null && !TextUtils.isEmpty(feed2.date)) {
                        itemView.setDateItemShown(!activity.isSameDay(feed2.date, feed.date));
                    } else {
                        itemView.setDateItemShown(false);
                    }
                }
                if (activity.themeMode == 1) {
                    itemView.onFinish();
                } else {
                    itemView.onStart2();
                }

                // FeedItemClickListener reads the feed back from this tag.
                itemView.setTag(feed);
                itemView.invalidateLayout();
                break;
            case 1:
                LoadingItemView2 lodingItemView;
                if (convertView == null) {
                    lodingItemView = new LoadingItemView2(activity);
                    resultView = lodingItemView;
                } else {
                    lodingItemView = (LoadingItemView2) convertView;
                    resultView = lodingItemView;
                }
                if (activity.themeMode == 1) {
                    lodingItemView.onFinish();
                } else {
                    lodingItemView.onStart2();
                }
                break;
            case 2:
                TextItemView2 errorItemView;
                if (convertView == null) {
                    errorItemView = new TextItemView2(activity);
                    resultView = errorItemView;
                } else {
                    errorItemView = (TextItemView2) convertView;
                    resultView = errorItemView;
                }
                errorItemView.titleView.setText(R.string.get_video_list_error);
                // The error row gets the activity's clickListener, so tapping it runs whatever
                // that listener does.
                errorItemView.setOnClickListener(activity.clickListener);
                if (activity.themeMode == 1) {
                    errorItemView.onFinish();
                } else {
                    errorItemView.onStart2();
                }
                break;
            case 3:
                TextItemView2 noFeedsItemView;
                if (convertView == null) {
                    noFeedsItemView = new TextItemView2(activity);
                    resultView = noFeedsItemView;
                } else {
                    noFeedsItemView = (TextItemView2) convertView;
                    resultView = noFeedsItemView;
                }
                noFeedsItemView.titleView.setText(R.string.feed_news_no_date);
                if (activity.themeMode == 1) {
                    noFeedsItemView.onFinish();
                } else {
                    noFeedsItemView.onStart2();
                }
                break;
        }
        return resultView;
    }
}
