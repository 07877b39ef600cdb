/*
 * On click, opens the activity's dialog 11 only when an adapter exists and has filtered entries.
 * Because hasNoItems checks the filtered list, a category with no entries blocks the dialog.
 */
package com.sysato.kankan.activity.myqianxun;

import android.view.View;

class HistoryClearListener implements android.view.View.OnClickListener {

    final HistoryActivity activity;

    HistoryClearListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.adapter == null || activity.adapter.hasNoItems()) {
            return;
        } else {
            activity.showDialog(11);
            return;
        }
    }
}
