package com.sysato.kankan.activity.square;

import android.view.View;

import com.sysato.kankan.util.AppResultCache;

/**
 * On click, puts the activity into STATE_LOADING, swaps the error view for the loading view, and
 * asks AppResultCache to build the other cache, starting the load again.
 */
class SquareResetClickListener implements View.OnClickListener {
    SquareResetClickListener(SquareActivity squareactivity) {
        activity = squareactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.viewState = SquareActivity.STATE_LOADING;
        activity.errorView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        AppResultCache.createOtherCache(activity);
    }

    final SquareActivity activity;
}
