/*
 * Feeds the list on the episodes screen for one video. Row 0 is always a storage-info tip, and the
 * rows after it are the video's downloads, or a single no-download notice when there are none.
 * getView builds each row according to getItemViewType, styles it for the activity's theme mode
 * and puts the activity's clickListener on play buttons. The tip row's text view is kept in
 * footerText so the storage updater can set its text later.
 */
package com.sysato.kankan.activity.myqianxun;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.R;
import com.sysato.kankan.db.DownloadInfo;
import com.sysato.kankan.util.VideoSources;
import com.sysato.kankan.view.item.TextItemView2;
import com.sysato.kankan.view.item.TipItemView;
import com.sysato.kankan.view.item.VideoItemView;
import com.bravovio.imageloader.ImageLoader;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
class DownloadEpisodesAdapter extends ContentListAdapter {
    /**
     * Text view of the most recently bound tip row; it stays null until row 0 has been drawn.
     */
    public TextView footerText;
    private ArrayList downloadList;
    final DownloadEpisodesActivity activity;

    public DownloadEpisodesAdapter(DownloadEpisodesActivity activity, Context context) {
        super(context);

        this.activity = activity;
    }

    /**
     * Does nothing; the rows come only from reloadItems.
     */
    @Override
    public void loadData(int requestMore, String extra) {
    }

    @Override
    public void reloadItems() {
        // Loads only the episodes of the activity's current video. The base constructor calls this
        // before the activity field is set, so the video is read through the context it was given.
        downloadList = DownloadManager.queryDownloadsByVideo(((DownloadEpisodesActivity) context).videoId);
    }

    @Override
    public int getCount() {

        // One extra row for the storage tip: a null or empty list gives 2 rows (tip plus
        // no-download notice), and three downloads give 4.
        return (downloadList == null || downloadList.isEmpty()) ? 2 : (downloadList.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the tip and has no record; position n maps to list index n - 1, so with
        // three downloads position 3 returns the third one and position 4 returns null.
        if (position == 0) {
            return null;
        }
        if (downloadList != null && !downloadList.isEmpty()) {
            if ((position - 1) < downloadList.size()) {
                return downloadList.get(position - 1);
            } else{
            	return null;
            }
        } else{
        	return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // 顶部存储信息
            return 2;
        } else if (position == 1 && (downloadList == null || downloadList.size() == 0)) {
            // 无下载提示
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the distinct values 0, 1 and 2 from getItemViewType, because the list's view
        // recycling needs every type to be below this count.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                TextItemView2 statusView = (convertView != null) ? (TextItemView2) convertView : new TextItemView2(context);
                statusView.titleView.setText(R.string.no_download);
                if ((activity.themeMode == 1)) {
                    statusView.onFinish();
                } else {
                    statusView.onStart2();
                }
                return statusView;

            case 1:
                DownloadInfo downloadInfo = (DownloadInfo) getItem(position);
                VideoItemView itemView = (convertView == null) ? new VideoItemView(activity) : (VideoItemView) convertView;
                // When getItem returns null, the view keeps whatever it showed before and only
                // gets the theme styling below.
                if (downloadInfo != null) {
                    ImageLoader.displayImage(downloadInfo.imageUrl, itemView.posterImage, R.drawable.default_cover);
                    VideoSources.setSourceIcon(itemView.sourceIcon, downloadInfo.source, downloadInfo.sourceImage);
                    itemView.titleText.setText(downloadInfo.title);
                    itemView.durationText.setText(downloadInfo.episodeTitle);

                    itemView.statusIcon.setVisibility(View.VISIBLE);
                    // Status 1, 0, 3 or 4, and 2 each map to their own icon; any other value
                    // leaves the icon a recycled view already had.
                    if (downloadInfo.status == 1) {
                        itemView.statusIcon.setImageResource(R.drawable.download_status_start);
                    } else if (downloadInfo.status == 0) {
                        itemView.statusIcon.setImageResource(R.drawable.download_status_stop);
                    } else if (downloadInfo.status == 3 || downloadInfo.status == 4) {
                        itemView.statusIcon.setImageResource(R.drawable.download_status_failed);
                    } else if (downloadInfo.status == 2) {
                        itemView.statusIcon.setImageResource(R.drawable.download_status_finish);
                    }

                    itemView.playTimeText.setVisibility(View.VISIBLE);
                    // Status 4 shows the file-not-exist text in place of the progress text.
                    if (downloadInfo.status == 4) {
                        itemView.playTimeText.setText(R.string.file_not_exist);
                    } else {
                        itemView.playTimeText.setText(DownloadEpisodesActivity.getProgressText(context, downloadInfo));
                    }

                    // Same play test as the context menu; the tag carries the record so the
                    // activity's clickListener can read it back from the tapped view.
                    if (downloadInfo.status == 2
                        || (downloadInfo.status == 1 && downloadInfo.finishBlock >= 0)) {
                        itemView.playButton.setVisibility(View.VISIBLE);
                        itemView.playButton.setTag(downloadInfo);
                        itemView.playButton.setOnClickListener(activity.clickListener);
                    } else {
                        itemView.playButton.setVisibility(View.GONE);
                    }
                    itemView.arrowButton.setVisibility(View.GONE);
                }
                if ((activity.themeMode == 1)) {
                    itemView.onFinish();
                } else {
                    itemView.onStart2();
                }

                return itemView;
            case 2:
                TipItemView tip = (convertView != null) ? (TipItemView) convertView : new TipItemView(context);
                // Saved each time row 0 is bound, because SdcardInfoUpdater writes new storage
                // text straight into this view.
                footerText = tip.tipText;
                // currentTitle is null until storage info has been built, and in that case the
                // view keeps its previous text.
                if (activity.currentTitle != null) {
                    footerText.setText(activity.currentTitle);
                }
                if ((activity.themeMode == 1)) {
                    tip.onFinish();
                } else {
                    tip.onStart2();
                }
                return tip;
            default:
                break;
        }

        // Reached only for a type outside 0 to 2, which getItemViewType never returns.
        return null;
    }

}
