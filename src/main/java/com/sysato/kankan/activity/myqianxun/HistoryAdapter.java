/*
 * Lists the play history from VideoDao, either all of it or one category. When nothing is left to
 * show, it shows a single "no play record" row. reloadItems reads the history and reapplies the
 * current category through loadData. loadData either reuses the full list (type -1) or copies the
 * matching entries into filteredItems, and itemCount is kept equal to the filtered size. getCount,
 * getItemViewType and getView use itemCount to choose between the empty row (type 0) and video
 * rows (type 1).
 */
package com.sysato.kankan.activity.myqianxun;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sysato.kankan.R;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.db.VideoItemInfo;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.util.VideoSources;
import com.sysato.kankan.view.item.TextItemView2;
import com.sysato.kankan.view.item.VideoItemView;
import com.bravovio.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

class HistoryAdapter extends ContentListAdapter {

    private ArrayList allItems;
    private ArrayList filteredItems;
    /**
     * Cached size of filteredItems. It is updated each time filteredItems is replaced, and the
     * row-count methods read it instead of the list.
     */
    private int itemCount = 0;

    final HistoryActivity activity;

    public HistoryAdapter(HistoryActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Returns early only when both the type and a non-null key match the stored ones. reloadItems
     * passes null, so it always refilters.
     */
    @Override
    public void loadData(int downloadType, String filterKey) {
        if ((this.downloadType == downloadType) &&
                (this.filterKey != null) && (this.filterKey.equals(filterKey))) {
            return;
        }

        this.downloadType = downloadType;
        this.filterKey = filterKey;

        if (this.downloadType == -1) {
            this.filteredItems = this.allItems;
            this.itemCount = this.filteredItems.size();
            notifyDataSetChanged();
            return;
        }

        ArrayList list = new ArrayList();
        // The loop runs until the iterator is exhausted; the exit branch stores the new list,
        // updates itemCount and refreshes the view. For example, categories [0, 1, 0] filtered by
        // type 0 leave 2 entries and itemCount 2.
        for (Iterator localIterator = this.allItems.iterator(); ; ) {
            if (!localIterator.hasNext()) {
                this.filteredItems = list;
                this.itemCount = this.filteredItems.size();
                notifyDataSetChanged();
                return;
            }

            VideoItemInfo localVideoItemInfo = (VideoItemInfo) localIterator.next();
            // Null entries and entries of another category are skipped.
            if ((localVideoItemInfo == null) ||
                    (VideoInfo.getCategory(localVideoItemInfo.videoType) != this.downloadType)) {
                continue;
            }
            list.add(localVideoItemInfo);
        }
    }

    @Override
    public void reloadItems() {
        this.allItems = VideoDao.getRecentPlayHistory();
        this.filteredItems = this.allItems;
        this.itemCount = this.filteredItems.size();
        loadData(this.downloadType, null);
    }

    public boolean hasNoItems() {
        return (this.filteredItems == null) || (this.filteredItems.isEmpty());
    }

    @Override
    public int getCount() {
        // An empty history still yields one row, which holds the "no play record" message.
        return ((this.filteredItems == null) || (this.itemCount == 0)) ? 1 : this.itemCount;
    }

    @Override
    public Object getItem(int paramInt) {
        if (this.filteredItems != null && !this.filteredItems.isEmpty()) {
            if (paramInt < this.filteredItems.size()) {
                return this.filteredItems.get(paramInt);
            }
        }

        return null;
    }

    @Override
    public int getItemViewType(int paramInt) {
        // Type 0 occurs only when no entries are shown and the position is 0; every other row is a
        // video row.
        return (getCount() == 1) && (paramInt == 0) && (this.itemCount == 0) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        View localObject = null;
        switch (getItemViewType(paramInt)) {
            default:
                break;
            case 0:
                TextItemView2 localObject2;
                if (paramView != null) {
                    localObject2 = (TextItemView2) paramView;
                    localObject = localObject2;
                } else {
                    localObject2 = new TextItemView2(this.context);
                    localObject = localObject2;
                }

                localObject2.titleView.setText(R.string.no_play_record);
                if (this.activity.themeMode == 1) {
                    localObject2.onFinish();
                } else {
                    localObject2.onStart2();
                }

                break;
            case 1:
                // A type 1 row exists only when entries are shown, so this position maps to a real
                // entry.
                VideoItemInfo localVideoItemInfo = (VideoItemInfo) getItem(paramInt);

                VideoItemView localVideoItemView;
                if (paramView == null) {
                    localVideoItemView = new VideoItemView(this.activity);
                    localObject = localVideoItemView;
                } else {
                    localVideoItemView = (VideoItemView) paramView;
                    localObject = localVideoItemView;
                }

                ImageLoader.displayImage(localVideoItemInfo.imageUrl, localVideoItemView.posterImage, R.drawable.default_cover);
                // VideoSources sets the source icon from the entry's local path and source image.
                VideoSources.setSourceIcon(localVideoItemView.sourceIcon, localVideoItemInfo.localPath, localVideoItemInfo.sourceImage);
                localVideoItemView.titleText.setText(localVideoItemInfo.title);
                // History rows show no duration text.
                localVideoItemView.durationText.setText("");
                localVideoItemView.playTimeText.setVisibility(View.VISIBLE);
                // The line under the title comes from AppUtils.formatPlayRecord, using the episode
                // title and status.
                localVideoItemView.playTimeText
                        .setText(AppUtils.formatPlayRecord(this.context, localVideoItemInfo.episodeTitle, localVideoItemInfo.status));
                // The tag carries the entry to the activity's actionClickListener. The button is
                // made non-focusable so the row itself can still be clicked.
                localVideoItemView.playButton.setTag(localVideoItemInfo);
                localVideoItemView.playButton.setOnClickListener(this.activity.actionClickListener);
                localVideoItemView.playButton.setFocusable(false);
                // History rows always hide the update and status icons.
                localVideoItemView.updateIcon.setVisibility(View.GONE);
                localVideoItemView.statusIcon.setVisibility(View.GONE);
                if (this.activity.themeMode == 1) {
                    localVideoItemView.onFinish();
                } else {
                    localVideoItemView.onStart2();
                }
                break;
        }
        return localObject;
    }
}
