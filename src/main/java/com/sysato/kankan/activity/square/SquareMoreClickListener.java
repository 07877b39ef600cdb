/*
 * On click, runs the same searchFromInput path that the keyboard's search and done actions use.
 */
package com.sysato.kankan.activity.square;

import android.view.View;

class SquareMoreClickListener implements View.OnClickListener {
    SquareMoreClickListener(SquareActivity squareactivity) {
        activity = squareactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.searchFromInput();
    }

    final SquareActivity activity;
}
