/*
 * Shows the user's subscribed videos, either all of them or one category. reloadItems reads the
 * full list from VideoDao into allItems and reapplies the current category through loadData.
 * loadData either reuses allItems (type -1) or copies the matching records into filteredItems. The
 * row layout depends on the activity's hasUser flag. With a user, the rows are the videos, or one
 * "no favourite" row when the list is empty. Without a user, a tip row at position 0 sits above
 * the videos, or above the "no favourite" row.
 */
package com.sysato.kankan.activity.myqianxun;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sysato.kankan.R;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.db.VideoRecord;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.view.item.TextItemView2;
import com.sysato.kankan.view.item.TipItemView;
import com.sysato.kankan.view.item.VideoItemView;
import com.bravovio.imageloader.ImageLoader;

import java.util.ArrayList;

class FavoriteAdapter extends ContentListAdapter {
    /**
     * Every record from the last reloadItems, unfiltered.
     */
    private ArrayList allItems;
    /**
     * Rows being shown: the same list as allItems for type -1, otherwise a new list holding the
     * matching records.
     */
    private ArrayList filteredItems;
    final FavoriteActivity activity;

    public FavoriteAdapter(FavoriteActivity paramFavoriteActivity, Context paramContext) {
        super(paramContext);
        activity = paramFavoriteActivity;
    }

    /**
     * Refilters only when the type or key changed. A null stored key always counts as changed, so
     * the call from reloadItems, which passes null, always rebuilds filteredItems.
     */
    @Override
    public void loadData(int paramInt, String paramString) {

        if (this.downloadType != paramInt ||
                this.filterKey == null ||
                !this.filterKey.equals(paramString)) {
            this.downloadType = paramInt;
            this.filterKey = paramString;

            if (this.downloadType == -1) {
                this.filteredItems = this.allItems;
                notifyDataSetChanged();
                // Null while the base constructor loads the first items.
                if (activity != null) {
                    // Only the show-all branch scrolls the list back to its first row.
                    activity.listView.setSelection(0);
                }
            } else {
                filteredItems = new ArrayList();

                for (Object obj : allItems) {
                    VideoRecord videoRecord = (VideoRecord) obj;
                    // Null records and records whose VideoInfo category differs from downloadType
                    // are left out; the order of allItems is kept.
                    if (videoRecord != null && VideoInfo.getCategory(videoRecord.videoType) == downloadType) {
                        filteredItems.add(videoRecord);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void reloadItems() {
        // downloadType is passed back into loadData, so a reload keeps the category already
        // chosen.
        allItems = VideoDao.getSubscribedVideos();
        filteredItems = allItems;
        loadData(downloadType, null);
    }

    public boolean hasNoItems() {
        return (this.filteredItems == null) || (this.filteredItems.isEmpty());
    }

    /**
     * With a user and 3 videos there are 3 rows; without a user there are 4, because the tip row
     * comes first. An empty list gives 1 row with a user and 2 without one (tip plus "no
     * favourite").
     */
    @Override
    public int getCount() {
        if (activity.hasUser) {
            if ((this.filteredItems == null) || (this.filteredItems.isEmpty()))
                return 1;
            return this.filteredItems.size();
        }
        if ((this.filteredItems != null) && (!this.filteredItems.isEmpty()))
            return 1 + this.filteredItems.size();

        return 2;
    }

    @Override
    public Object getItem(int position) {
        Object result = null;

        if (activity.hasUser) {
            if ((filteredItems != null) && (!filteredItems.isEmpty()) && (position < this.filteredItems.size()))
                result = this.filteredItems.get(position);
        } else if ((this.filteredItems != null) && (!this.filteredItems.isEmpty()) && (position > 0) && (position - 1 < this.filteredItems.size())) {
            result = this.filteredItems.get(position - 1);
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        int result = 0;
        if (activity.hasUser) {
            if (position != 0 || ((this.filteredItems != null) && (this.filteredItems.size() != 0)))
                result = 1;
        } else if (position == 0) {
            result = 2;
        } else if (position != 1 || ((this.filteredItems != null) && (this.filteredItems.size() != 0))) {
            result = 1;
        }

        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewGroup viewGroup = null;

        // Recycled views are cast straight to the row class. This works because the list only
        // hands back a view made for the same view type.
        switch (getItemViewType(position)) {
            default:
                break;
            case 0:
                TextItemView2 somethingView;
                if (convertView != null) {
                    somethingView = (TextItemView2) convertView;
                    viewGroup = somethingView;
                } else {
                    somethingView = new TextItemView2(context);
                    viewGroup = somethingView;
                }
                somethingView.titleView.setText(R.string.no_favorite);
                // themeMode 1 selects onFinish styling; any other value selects onStart2.
                if (this.activity.themeMode == 1)
                    somethingView.onFinish();
                else
                    somethingView.onStart2();
                break;
            case 1:
                VideoItemView videoItemView;
                if (convertView == null) {
                    videoItemView = new VideoItemView(activity);
                    viewGroup = videoItemView;
                } else {
                    videoItemView = (VideoItemView) convertView;
                    viewGroup = videoItemView;
                }
                VideoRecord videoRecord = (VideoRecord) getItem(position);
                videoItemView.posterImage.setVisibility(View.VISIBLE);
                videoItemView.durationText.setVisibility(View.VISIBLE);
                videoItemView.playButton.setVisibility(View.VISIBLE);
                videoItemView.playTimeText.setVisibility(View.VISIBLE);
                videoItemView.sourceIcon.setVisibility(View.GONE);
                videoItemView.titleText.setVisibility(View.VISIBLE);

                ImageLoader.displayImage(videoRecord.imageUrl, videoItemView.posterImage, R.drawable.default_cover);
                // The update icon shows only when VideoDao reports an updated video for this
                // record's id.
                if (VideoDao.hasUpdatedVideo(videoRecord.videoId))
                    videoItemView.updateIcon.setVisibility(View.VISIBLE);
                else
                    videoItemView.updateIcon.setVisibility(View.GONE);
                videoItemView.titleText.setText(videoRecord.title);
                // A positive episode count shows as an episode label; otherwise status is
                // formatted as a short duration.
                if (videoRecord.episode > 0)
                    videoItemView.durationText.setText(this.context.getString(R.string.episode_num, Integer.valueOf(videoRecord.episode)));
                else
                    videoItemView.durationText.setText(AppUtils.formatShortDuration(this.context, videoRecord.status));
                videoItemView.statusIcon.setVisibility(View.GONE);
                videoItemView.playTimeText.setVisibility(View.VISIBLE);
                // Without an episode title the row shows the play count; with one it shows the
                // latest update.
                if (TextUtils.isEmpty(videoRecord.episodeTitle))
                    videoItemView.playTimeText.setText(activity.getString(R.string.play_time, Integer.valueOf(videoRecord.playCount)));
                else
                    videoItemView.playTimeText.setText(activity.getString(R.string.recent_update, videoRecord.episodeTitle));
                // The tag lets the activity's actionClickListener tell which record's button was
                // pressed. The button is made non-focusable so it does not take focus away from
                // the list row.
                videoItemView.playButton.setTag(videoRecord);
                videoItemView.playButton.setOnClickListener(activity.actionClickListener);
                videoItemView.playButton.setFocusable(false);
                if (activity.themeMode == 1)
                    videoItemView.onFinish();
                else
                    videoItemView.onStart2();
                break;
            case 2:
                TipItemView tipItemView;
                if (convertView != null) {
                    tipItemView = (TipItemView) convertView;
                    viewGroup = tipItemView;
                } else {
                    tipItemView = new TipItemView(context);
                    viewGroup = tipItemView;
                }
                tipItemView.tipText.setText(R.string.favourate_tip_text);
                if (this.activity.themeMode == 1)
                    tipItemView.onFinish();
                else
                    tipItemView.onStart2();
                break;
        }
        return viewGroup;
    }

    @Override
    public int getViewTypeCount() {
        // Without a user there is one more view type, the tip row (type 2).
        return activity.hasUser ? 2 : 3;
    }
}
