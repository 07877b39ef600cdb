/*
 * On click, switches the activity back to its app container through showAppContainer.
 */
package com.sysato.kankan.activity.square;

import android.view.View;

class SquareCloseClickListener implements View.OnClickListener {
    SquareCloseClickListener(SquareActivity squareactivity) {
        activity = squareactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showAppContainer();
    }

    final SquareActivity activity;
}
