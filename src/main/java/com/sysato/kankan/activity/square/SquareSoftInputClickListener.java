/*
 * On click, resets the window's soft input mode to 0, unspecified with no adjust flags, and posts
 * the suggestion popup after 100 ms.
 */
package com.sysato.kankan.activity.square;

import android.view.View;

class SquareSoftInputClickListener implements View.OnClickListener {
    SquareSoftInputClickListener(SquareActivity squareactivity) {
        activity = squareactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.getWindow().getAttributes().softInputMode = 0;
        activity.handler.postDelayed(activity.showSuggestionsRunnable, 100L);
    }

    final SquareActivity activity;
}
