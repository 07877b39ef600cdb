/*
 * On a row tap, stores the tapped entry in the adapter's shared data field, the same field the
 * context-menu listener fills. It then calls the activity's showMessage with the entry's video id.
 * The empty-history row yields null, so tapping it does nothing.
 */
package com.sysato.kankan.activity.myqianxun;

import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.db.VideoItemInfo;

class HistoryItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final HistoryActivity activity;

    HistoryItemClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (activity.adapter == null) {
            return;
        }
        activity.adapter.data = activity.adapter.getItem(position);
        if (activity.adapter.data == null) {
            return;
        }

        VideoItemInfo videoInfo = (VideoItemInfo) activity.adapter.data;
        activity.showMessage(videoInfo.videoId);
    }
}
