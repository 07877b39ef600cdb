/*
 * On click, sends empty message 40 to the activity's handler, leaving the work to the handler's
 * thread.
 */
package com.sysato.kankan.activity.square;

import android.view.View;

class SquareMessageClickListener implements View.OnClickListener {
    SquareMessageClickListener(SquareActivity squareactivity) {
        activity = squareactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.handler.sendEmptyMessage(40);
    }

    final SquareActivity activity;
}
