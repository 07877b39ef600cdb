package com.sysato.kankan.activity.square;

import android.widget.AbsListView;

/**
 * Loads more search results when the list is scrolled to its end.
 */
class SquareScrollListener implements android.widget.AbsListView.OnScrollListener {
    SquareScrollListener(SquareActivity squareactivity) {
        activity = squareactivity;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        // Arguments are first visible, visible count and total; e.g. 15 + 5 >= 20 calls
        // loadNextItems, on every scroll callback at the end while hasMore holds.
        if (activity.searchAdapter != null && activity.searchAdapter.hasMore() && j <= k)
            if (i + j >= k)
                activity.loadNextItems();
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }

    final SquareActivity activity;
}
