/*
 * Handles a click on a view tagged with a result: the tag goes into searchAdapter.extra, then a
 * SearchItem opens its url through handlePushUrl and a VideoInfo starts the default player. Other
 * tags do nothing.
 */
package com.sysato.kankan.activity.square;

import android.view.View;

import com.sysato.kankan.service.types.SearchResult;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;

class SquareItemClickListener implements View.OnClickListener {
    SquareItemClickListener(SquareActivity squareactivity) {
        activity = squareactivity;
    }

    @Override
    public void onClick(View view)
    {
        // extra is overwritten on every click, even with a null tag.
        activity.searchAdapter.extra = view.getTag();
        if (activity.searchAdapter.extra != null)
            if (activity.searchAdapter.extra instanceof SearchResult.SearchItem)
                activity.handlePushUrl(((SearchResult.SearchItem)activity.searchAdapter.extra).url);
            else
            if (activity.searchAdapter.extra instanceof VideoInfo)
                AppUtils.startPlayerDefault(activity, (VideoInfo)activity.searchAdapter.extra);
    }

    final SquareActivity activity;
}
