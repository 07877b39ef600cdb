package com.sysato.kankan.activity.square;

import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.service.types.SearchResult;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;

/**
 * Handles taps on rows of the search result list. The row's item from searchAdapter goes into
 * extra. A SearchItem then opens its url through handlePushUrl, and a VideoInfo opens the video
 * detail screen; null or other items do nothing. Unlike SquareItemClickListener's tagged views, a
 * video here goes to the detail screen rather than straight to the player.
 */
class SquareSearchItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    SquareSearchItemClickListener(SquareActivity squareactivity) {
        activity = squareactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if (activity.searchAdapter != null)
        {
            // The position is passed unchanged to the adapter, so the adapter's rows must line up
            // with the list's positions.
            activity.searchAdapter.extra = activity.searchAdapter.getItem(i);
            if (activity.searchAdapter.extra != null)
                if (activity.searchAdapter.extra instanceof SearchResult.SearchItem)
                    activity.handlePushUrl(((SearchResult.SearchItem)activity.searchAdapter.extra).url);
                else
                if (activity.searchAdapter.extra instanceof VideoInfo)
                    AppUtils.startVideoDetail(activity, (VideoInfo)activity.searchAdapter.extra);
        }
    }

    final SquareActivity activity;
}
