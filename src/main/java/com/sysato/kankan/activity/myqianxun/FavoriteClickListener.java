/*
 * Opens dialog 12 on the favorites screen, but only when the adapter exists and has items, so an
 * empty list never asks for it.
 */
package com.sysato.kankan.activity.myqianxun;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {
    final FavoriteActivity activity;

    FavoriteClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (activity.adapter == null || activity.adapter.hasNoItems()) {
            return;
        }
        activity.showDialog(12);
    }
}
