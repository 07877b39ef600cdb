package com.sysato.kankan;

import android.content.Context;
import android.widget.AbsListView;

/**
 * Scroll listener that asks for the next page once the last row of a shown list (state 3) comes
 * into view, shows the adapter's loading row meanwhile, and waits for finishLoading.
 */
public abstract class BaseLoadTask implements AbsListView.OnScrollListener {
    protected Context context;
    protected BaseFeedAdapter adapter;
    private boolean loading = false;

    public BaseLoadTask(Context context, BaseFeedAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public abstract boolean hasMore();

    public abstract void loadMore();

    public void finishLoading() {
        loading = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!loading && adapter.getState() == 3 && firstVisibleItem + visibleItemCount >= totalItemCount
                && hasMore()) {
            loading = true;
            adapter.setState(1);
            loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
