package com.sysato.kankan.activity.square;

import android.view.View;

/**
 * Reloads the square content on click.
 */
class SquareRefreshClickListener implements View.OnClickListener {
    SquareRefreshClickListener(SquareActivity squareactivity) {
        activity = squareactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.refresh();
    }

    final SquareActivity activity;
}
