/*
 * When the clear-history dialog is confirmed, deletes the play history through VideoDao, then asks
 * the activity's adapter to refresh; cancelling does nothing.
 */
package com.sysato.kankan.activity.myqianxun;

import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.dialog.MessageActionListener;

class HistoryClearConfirmListener implements MessageActionListener {

    final HistoryActivity activity;

    HistoryClearConfirmListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        VideoDao.clearPlayHistory();
        activity.adapter.refresh();
    }
}
