/*
 * Supplies the rows of the download list. Position 0 is always a storage info header, followed by
 * one row per download, or by a single no_download tip when there are none. Items come from
 * DownloadManager.queryDownloads for the current downloadType, and loadData also saves that type
 * to preferences as last_download_type. getView builds one of three row views by type and styles
 * each for the owner's theme: themeMode 1 calls onFinish, and any other value calls onStart2.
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
import com.bravovio.util.PreferenceUtils;

import java.util.ArrayList;

class DownloadListAdapter extends ContentListAdapter {

    /**
     * Header text view, captured on each header bind so that SdcardInfoUpdater2 can update it in
     * place; it is null until the header has been drawn.
     */
    public TextView titleView;

    final DownloadActivity owner;

    /**
     * Downloads for the current downloadType; every read checks for null.
     */
    private ArrayList items;

    public DownloadListAdapter(DownloadActivity owner, Context context) {
        super(context);

        this.owner = owner;
    }

    @Override
    public void loadData(int downloadType, String searchText) {
        this.downloadType = downloadType;
        PreferenceUtils.putInt(context, "last_download_type", downloadType);

        items = DownloadManager.queryDownloads(downloadType);

        notifyDataSetChanged();
    }

    @Override
    public void reloadItems() {
        // No notify here, because ContentListAdapter.refresh calls notifyDataSetChanged after
        // this.
        items = DownloadManager.queryDownloads(downloadType);
    }

    /**
     * Checks the real item list, unlike BaseAdapter.isEmpty, which goes by getCount and so never
     * sees zero rows here.
     */
    public boolean isEmpty2() {
        return items == null || items.isEmpty();
    }

    @Override
    public int getCount() {
        // One extra row for the header, and an empty list still gives 2 rows (header plus tip);
        // for example, 3 downloads give 4 rows.
        return items != null && !items.isEmpty() ? 1 + items.size() : 2;
    }

    @Override
    public Object getItem(int position) {
        // Position p maps to items[p - 1]; the header, the tip row and any position past the end
        // give null.
        return position == 0 || items == null || items.isEmpty() || (position - 1) >= items.size() ? null : items.get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 2;
        }

        // Position 1 is the tip only when there are no items; with 2 items, positions 1 and 2 are
        // both type 1.
        if (position == 1 && (items == null || items.size() == 0)) {
            return 0;
        }

        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Three types: 0 for the tip, 1 for a download, 2 for the header. This must match
        // getItemViewType so that recycled views come back as the right class.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list hands back a convertView built for the same type, which is why each branch
        // casts it directly.
        switch (getItemViewType(position)) {
        case 0: // empty tip
            TextItemView2 view2;
            if (convertView != null) {
                view2 = (TextItemView2) convertView;
            } else {
                view2 = new TextItemView2(context);
            }

            view2.titleView.setText(R.string.no_download);

            if (owner.themeMode == 1) {
                view2.onFinish();
            } else {
                view2.onStart2();
            }

            return view2;
        case 1: // video info
            DownloadInfo item = (DownloadInfo) getItem(position);

            VideoItemView view3;
            if (convertView == null) {
                view3 = new VideoItemView(owner);
            } else {
                view3 = (VideoItemView) convertView;
            }

            if (item != null) {
                ImageLoader.displayImage(item.imageUrl, view3.posterImage, R.drawable.default_cover);
                view3.titleText.setText(item.title);

                // A video with several episodes shows its episode count and an arrow instead of
                // the source, status and play button.
                if (item.episodeCount > 1) {
                    view3.sourceIcon.setVisibility(View.GONE);
                    view3.durationText.setText("");
                    view3.statusIcon.setVisibility(View.GONE);
                    view3.playTimeText.setVisibility(View.VISIBLE);
                    view3.playTimeText.setText(owner.getString(R.string.download_eps, item.episodeCount));
                    view3.playButton.setVisibility(View.GONE);
                    view3.arrowButton.setVisibility(View.VISIBLE);
                } else {
                    view3.sourceIcon.setVisibility(View.VISIBLE);
                    VideoSources.setSourceIcon(view3.sourceIcon, item.source, item.sourceImage);

                    view3.durationText.setText(item.episodeTitle);
                    view3.statusIcon.setVisibility(View.VISIBLE);

                    if (item.status == 1) {// 下载中
                        view3.statusIcon.setImageResource(R.drawable.download_status_start);
                    } else if (item.status == 0) {// 暂停
                        view3.statusIcon.setImageResource(R.drawable.download_status_stop);
                    } else if (item.status == 3 || item.status == 4) {// 下载出错，允许重新下载
                        view3.statusIcon.setImageResource(R.drawable.download_status_failed);
                    } else if (item.status == 2) {// 完成
                        view3.statusIcon.setImageResource(R.drawable.download_status_finish);
                    }

                    view3.playTimeText.setVisibility(View.VISIBLE);
                    if (item.status == 4) {// 下载文件不存在
                        view3.playTimeText.setText(R.string.file_not_exist);
                    } else {
                        view3.playTimeText.setText(DownloadActivity.progressText(context, item));
                    }

                    // This uses the same play condition as the context menu: finished, or
                    // downloading with finishBlock at least 0.
                    if (item.status == 2 || item.status == 1 && item.finishBlock >= 0) {
                        view3.playButton.setVisibility(View.VISIBLE);
                        view3.playButton.setTag(item);
                        // The item is kept as the button's tag so the click listener can read it.
                        view3.playButton.setOnClickListener(owner.toolbarClickListener);
                    } else {
                        view3.playButton.setVisibility(View.GONE);
                    }
                    view3.arrowButton.setVisibility(View.GONE);
                }
            }

            if (owner.themeMode == 1) {
                view3.onFinish();
            } else {
                view3.onStart2();
            }

            return view3;
        case 2: // sdcard info
            TipItemView view;
            if (convertView != null) {
                view = (TipItemView) convertView;
            } else {
                view = new TipItemView(context);
            }

            // Reassigned on every header bind, so it follows whichever TipItemView currently shows
            // the header.
            titleView = view.tipText;
            // pendingTitle stays null until SdcardInfoUpdater2 runs, and until then the header
            // keeps its previous text.
            if (owner.pendingTitle != null) {
                titleView.setText(owner.pendingTitle);
            }

            if (owner.themeMode == 1) {
                view.onFinish();
            } else {
                view.onStart2();
            }

            return view;
        }

        // Reached only for a type outside 0 to 2, which getItemViewType never returns.
        return null;
    }
}
