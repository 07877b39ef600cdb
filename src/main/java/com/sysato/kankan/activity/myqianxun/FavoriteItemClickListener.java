/*
 * Handles taps in the favorites list. Without a user, row 0 switches to tab 4. Any other row that
 * maps to a record calls showMessage with its video id, clears its update mark, refreshes the
 * favorite badge, broadcasts a channel update and redraws the list.
 */
package com.sysato.kankan.activity.myqianxun;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.db.VideoRecord;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final FavoriteActivity activity;

    FavoriteItemClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        if (activity.adapter == null) {
            return;
        }
        if (!activity.hasUser && pos == 0) {
            activity.switchTab(4);
        } else {
            activity.adapter.data = activity.adapter.getItem(pos);
            if (activity.adapter.data != null) {
                VideoRecord record = (VideoRecord) activity.adapter.data;
                activity.showMessage(record.videoId);
                // The mark is reset before the badge refresh so the badge reads the new count of
                // updated videos.
                VideoDao.resetUpdateMark(record.videoId);
                activity.refreshFavoriteBadge();
                activity.sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));

                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
