package com.sysato.kankan.activity.myqianxun;

import android.content.Intent;
import android.view.View;

import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.db.VideoRecord;

/**
 * Removes a favorite whose VideoRecord is carried as the clicked view's tag.
 */
class FavoriteRemoveListener implements View.OnClickListener {
    final FavoriteActivity activity;

    FavoriteRemoveListener(final FavoriteActivity paramFavoriteActivity) {
        activity = paramFavoriteActivity;
    }

    @Override
    public void onClick(View view) {
        VideoRecord videoRecord = (VideoRecord) view.getTag();
        // The subscription is removed and its update mark reset before the list is refreshed, so
        // the rebuilt list no longer contains it or shows its update icon.
        activity.removeSubscribeVideo(videoRecord.videoId);
        VideoDao.resetUpdateMark(videoRecord.videoId);
        activity.refreshList();
        // Other listeners of update_channel are told the favorite set changed.
        activity.sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
        activity.adapter.notifyDataSetChanged();
    }
}
