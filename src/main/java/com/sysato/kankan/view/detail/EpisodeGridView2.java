/*
 * Shows a window of up to 20 episodes from an array as vertical rows. The rows are built once in
 * populateItems and refilled through EpisodeAdapter2 whenever the range or order changes. In click
 * mode 0, a row is disabled once DownloadManager holds download info for that video and episode.
 * Clicks go through clickListener to the OnItemClickListener set here.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.sysato.kankan.AppPrefs;
import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.service.types.VideoInfo.Episode;

public class EpisodeGridView2 extends LinearLayout {
    private VideoInfo videoInfo;

    /**
     * 0 lists the range ascending and 1 lists it descending; reverse toggles it.
     */
    private int reversed = 0;
    private int rangeStart = 0;
    private int rangeEnd = 0;
    Context context = null;

    private EpisodeAdapter2 adapter = null;
    OnItemClickListener itemClickListener = null;
    /**
     * Only mode 0 changes the enabled state of rows. The VideoInfo constructor sets 0, and the
     * Episode[] constructor leaves it at 1.
     */
    private int clickMode = 1;
    View.OnClickListener clickListener = new EpisodeClickListener(this);

    /**
     * The adapter must exist before setRange, because setRange calls refreshItems, which hands
     * rows to the adapter.
     */
    public EpisodeGridView2(Context context, VideoInfo videoInfo, int start, int end) {
        super(context);
        this.videoInfo = videoInfo;
        this.clickMode = 0;

        rangeStart = start;
        rangeEnd = end;

        this.context = context;
        setOrientation(LinearLayout.VERTICAL);

        populateItems(context, videoInfo.episodes);

        adapter = new EpisodeAdapter2(this, videoInfo.episodes);
        setRange(start, end);
    }

    public EpisodeGridView2(Context context, Episode[] episodes, int start, int end) {
        super(context);

        rangeStart = start;
        rangeEnd = end;

        this.context = context;
        setOrientation(LinearLayout.VERTICAL);

        populateItems(context, episodes);

        adapter = new EpisodeAdapter2(this, episodes);
        setRange(start, end);
    }

    /**
     * Builds exactly 20 hidden rows, so at most 20 episodes ever show. Skin type 1 gives dark
     * title text and any other value gives light.
     */
    private void populateItems(Context context, Episode[] episodes) {
        int skin = AppPrefs.getSkinType(context);
        removeAllViews();
        for (int i = 0; i < 20; ++i) {
            EpisodeItemView2 item = new EpisodeItemView2(this, context);
            if (skin == 1) {
                item.onFinish();
            } else {
                item.onStart2();
            }
            this.addView(item, i);
            item.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the adapter for each row it fills, using the row view and the episode id.
     */
    void updateItemState(View view, int episodeId) {
        switch (clickMode) {
            case 0:
                view.setEnabled(isItemEnabled(episodeId));
                break;

            default:
                break;
        }

    }

    /**
     * A row is enabled only when no download info exists for this video and episode.
     */
    private boolean isItemEnabled(int episodeId) {
        return DownloadManager.findDownloadInfo(videoInfo.id, episodeId) == null;
    }

    public void resetClickMode() {
        clickMode = 0;
    }

    public void setRange(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
        refreshItems();
    }

    public void reverse() {
        if (reversed == 0) {
            reversed = 1;
            refreshItems();
        } else {
            reversed = 0;
            refreshItems();
        }
    }

    protected void refreshItems() {
        int size = getChildCount();
        // The range is 1-based and inclusive, so start 21 and end 40 give a count of 20.
        int count = Math.abs(rangeStart - rangeEnd) + 1;

        if (reversed == 0) {
            // Ascending order starts at the smaller bound, so 21..40 fills rows from adapter
            // indices 20 through 39. Rows beyond the count are hidden.
            int startIndex = rangeStart < rangeEnd ? rangeStart : rangeEnd;
            for (int i = 0; i < size; ++i) {
                if (i < count) {
                    getChildAt(i).setVisibility(View.VISIBLE);
                    adapter.getView(startIndex - 1 + i, getChildAt(i), null);
                } else {
                    getChildAt(i).setVisibility(View.GONE);
                }
            }
        } else {
            for (int i = 0; i < size; ++i) {
                // Descending order starts at the larger bound, so 21..40 fills rows from adapter
                // indices 39 down to 20.
                int startIndex = rangeStart > rangeEnd ? rangeStart : rangeEnd;
                if (i < count) {
                    getChildAt(i).setVisibility(View.VISIBLE);
                    adapter.getView(startIndex - 1 - i, getChildAt(i), null);
                } else {
                    getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

}
