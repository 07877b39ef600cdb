/*
 * Feeds the episode list with one of three kinds of rows: episode items, a single loading row or a
 * single error row. The mode set through setViewMode decides the kind for every position, while
 * setItems and clearItems swap the backing list. Episode rows are EpisodeItemView instances wired
 * to the activity's click listeners, and every row kind takes its colours from the activity's
 * themeMode.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.EpisodeDetailsResult.EpisodeInfo;
import com.sysato.kankan.view.item.ErrorItemView2;
import com.sysato.kankan.view.item.LoadingItemView2;

import java.util.List;

class EpisodeListAdapter extends BaseAdapter {
    
    final EpisodeDetailActivity activity;
    /**
     * 0 shows loading, 1 shows episodes, 2 shows the error row; see getItemViewType.
     */
    private int viewMode;
    /**
     * Size of the list captured by setItems; it is not refreshed if the list changes afterwards.
     */
    private int count;
    private List items;
    
    public EpisodeListAdapter(EpisodeDetailActivity episodedetailact) {
        super();
        this.activity = episodedetailact;
        this.viewMode = 0;
        this.items = null;
    }
    
    final void clearItems() {
        // Dropping the list makes getCount report a single row, the loading or error placeholder.
        this.items = null;
        this.count = 0;
        notifyDataSetChanged();
    }
    
    void setItems(List list) {
        // A null list is ignored and the previous items remain.
        if(list != null) {
            this.items = list;
            this.count = this.items.size();
            notifyDataSetChanged();
        }
    }
    
    public void setViewMode(int i) {
        this.viewMode = i;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        // No list yields exactly one row for a placeholder; e.g. after clearItems with mode 0 the
        // list shows one loading row.
        return this.items == null ? 1 : this.count;
    }
    
    @Override
    public Object getItem(int i) {
        return this.items == null || i >= this.items.size() ? null : this.items.get(i);
    }
    
    @Override
    public long getItemId(int i) {
        return i;
    }
    
    @Override
    public int getItemViewType(int i) {
        // Mode and view type are numbered differently: mode 0 maps to type 1 (loading), mode 1 to
        // type 0 (episode), mode 2 to type 2 (error) and any other mode to type 0.
        switch(this.viewMode) {
        case 0:
            return 1;
            
        case 1:
            return 0;
            
        case 2:
            return 2;
        }
        return 0;
    }
    
    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        switch(this.getItemViewType(i)) {
        case 0:
            EpisodeInfo episodeinfo;
            EpisodeItemView episodeitemview;
            // A recycled view can be cast directly because the list only hands back views of the
            // same type, which getViewTypeCount keeps in range.
            if(view == null) {
                episodeitemview = new EpisodeItemView(this.activity, this.activity);
            } else {
                episodeitemview = (EpisodeItemView) view;
            }
            episodeinfo = (EpisodeInfo) this.getItem(i);
            episodeitemview.title.setText(episodeinfo.title);
            episodeitemview.subtitle.setText(episodeinfo.description);
            // The button of an unplayable episode becomes INVISIBLE rather than GONE, so the row
            // keeps its height; a recycled row keeps its old tag and listener but cannot be
            // clicked while hidden.
            if(episodeinfo.canPlay) {
                episodeitemview.playBtn.setVisibility(View.VISIBLE);
                episodeitemview.playBtn.setOnClickListener(this.activity.prevClickListener);
                episodeitemview.playBtn.setTag(episodeinfo);
            } else {
                episodeitemview.playBtn.setVisibility(View.INVISIBLE);
            }
            if(this.activity.themeMode == 1) {
                episodeitemview.onFinish();
            } else {
                episodeitemview.onStart2();
            }
            // The text was just replaced, and prepareLayout measures the row height from that
            // text.
            episodeitemview.invalidateLayout();
            return episodeitemview;
            
        case 1:
            LoadingItemView2 loadingitemview;
            if(view != null) {
                loadingitemview = (LoadingItemView2) view;
            } else {
                loadingitemview = new LoadingItemView2(this.activity);
            }
            if(this.activity.themeMode == 1) {
                loadingitemview.onFinish();
            } else {
                loadingitemview.onStart2();
            }
            return loadingitemview;
            
        case 2:
            ErrorItemView2 erroritemview;
            if(view != null) {
                erroritemview = (ErrorItemView2) view;
            } else {
                erroritemview = new ErrorItemView2(this.activity);
            }
            // The error row is clickable as a whole and handled by the activity's
            // nextClickListener.
            erroritemview.titleView.setText(R.string.episode_detail_error);
            erroritemview.setOnClickListener(this.activity.nextClickListener);
            if(this.activity.themeMode == 1) {
                erroritemview.onFinish();
            } else {
                erroritemview.onStart2();
            }
            return erroritemview;
            
        default:
            break;
        }
        return null;
    }
    
    @Override
    public int getViewTypeCount() {
        return 3;
    }
}
