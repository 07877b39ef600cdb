/*
 * Shows up to twenty episode rows of one video in a vertical layout. Each constructor creates
 * twenty hidden row views once, wraps the episode array in an EpisodeAdapter, then calls setRange,
 * which maps a 1-based episode range onto the rows through the adapter. toggleOrder shows the same
 * range in descending or ascending order. updateItemEnabled, given a row and its episode index,
 * can disable rows whose episode already has a download record.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.service.types.VideoInfo;
import com.bravovio.imageloader.DisplayListener;

public class EpisodeListView extends LinearLayout {
    private int displayMode = 1; // 0: items are enabled only while not yet downloaded
    /**
     * 0 lists the range in ascending order and 1 in descending order. toggleOrder switches between
     * the two.
     */
    private int reversed = 0;
    /**
     * These are 1-based episode numbers that bound the range, and either one may be the larger.
     */
    private int startIndex = 0;
    private int endIndex = 0;

    Context context = null;

    private EpisodeAdapter adapter = null;
    OnItemClickCallback itemClickListener = null;

    DisplayListener eventListener = new CoverLoadCallback(this);

    private VideoInfo videoInfo;

    View.OnClickListener itemClickHandler = new ItemClickListener(this);

    public EpisodeListView(final Context context, VideoInfo videoInfo, int startIndex, int endIndex) {
        super(context);

        // Only this constructor turns on the download check in updateItemEnabled. The array
        // constructor keeps mode 1, where rows are left as they are.
        displayMode = 0;

        this.videoInfo = videoInfo;
        this.startIndex = startIndex;
        this.endIndex = endIndex;

        this.context = context;

        setOrientation(LinearLayout.VERTICAL);

        buildItems(context, this.videoInfo.episodes);

        // The adapter must exist before setRange runs, because refreshItems hands every visible
        // row to it.
        adapter = new EpisodeAdapter(this, this.videoInfo.episodes);

        setRange(startIndex, endIndex);
    }

    public EpisodeListView(final Context context, VideoInfo.Episode[] episodes, int startIndex, int endIndex) {
        super(context);

        this.startIndex = startIndex;
        this.endIndex = endIndex;

        this.context = context;

        setOrientation(LinearLayout.VERTICAL);

        buildItems(context, episodes);

        adapter = new EpisodeAdapter(this, episodes);

        setRange(startIndex, endIndex);
    }

    /**
     * Replaces all children with twenty hidden rows. Each row is styled before it is added:
     * onFinish for skin type 1, onStart2 for any other type.
     */
    private void buildItems(Context context, VideoInfo.Episode[] episodes) {
        removeAllViews();

        int skinType = AppPrefs.getSkinType(context);

        for (int i = 0; i < 20; i++) {
            EpisodeItemView item = new EpisodeItemView(this, context);

            if (skinType == 1) {
                item.onFinish();
            } else {
                item.onStart2();
            }

            addView(item, i);

            item.setVisibility(View.GONE);
        }
    }

    /**
     * Only mode 0 does anything here: the row is enabled exactly when the episode at index has no
     * download record.
     */
    void updateItemEnabled(View view, int index) {
        switch (displayMode) {
            case 0:
                Log.e("View", "" + isNotDownloaded(index));
                view.setEnabled(isNotDownloaded(index));
                break;
        }
    }

    private boolean isNotDownloaded(int index) {
        return DownloadManager.findDownloadInfo(videoInfo.id, index) == null;
    }

    /**
     * length counts both ends, so range 21..40 gives 20. In ascending order row i shows adapter
     * position min-1+i (20..39); reversed, row i shows max-1-i (39 down to 20). Rows past length
     * are hidden. Only the twenty children are walked, so a wider range shows just its first
     * twenty entries.
     */
    private void refreshItems() {
        int cnt = getChildCount();
        int index = 0;
        int start = 0;

        int length = Math.abs(startIndex - endIndex) + 1;

        if (reversed == 0) {
            start = startIndex < endIndex ? startIndex : endIndex;

            for (index = 0; index < cnt; index++) {
                if (index < length) {
                    getChildAt(index).setVisibility(View.VISIBLE);
                    adapter.getView(start - 1 + index, getChildAt(index), null);
                } else {
                    getChildAt(index).setVisibility(View.GONE);
                }
            }
        } else {
            for (index = 0; index < cnt; index++) {
                start = startIndex > endIndex ? startIndex : endIndex;

                if (index < length) {
                    getChildAt(index).setVisibility(View.VISIBLE);
                    adapter.getView(start - 1 - index, getChildAt(index), null);
                } else {
                    getChildAt(index).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Turns the download check in updateItemEnabled back on.
     */
    public void resetMode() {
        displayMode = 0;
    }

    /**
     * Set the range to be shown
     */
    public void setRange(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;

        refreshItems();
    }

    /**
     * Toggle between normal and reversed item order
     */
    public void toggleOrder() {
        if (reversed == 0) {
            reversed = 1;
            refreshItems();
        } else {
            reversed = 0;
            refreshItems();
        }
    }

    public void setOnItemClickListener(OnItemClickCallback listener) {
        itemClickListener = listener;
    }
}
