/*
 * On click, calls loadNextPage on the activity; the listener keeps only the activity reference.
 */
package com.sysato.kankan.activity.square;

import android.view.View;

/**
 * Retries loading the search results on click.
 */
class SquareRefreshClickListener implements View.OnClickListener {
    SquareRefreshClickListener(SquareActivity squareactivity) {
        activity = squareactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.loadNextPage();
    }

    final SquareActivity activity;
}
