/*
 * Plays a favorite when its play button is clicked. The clicked view's tag gives the record, and
 * the update mark of that video is cleared in the database. The badge, other update_channel
 * listeners and the list adapter are then refreshed, so the row is drawn without its mark.
 */
package com.sysato.kankan.activity.myqianxun;

import android.content.Intent;
import android.view.View;

import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.db.VideoRecord;

/**
 * Plays a favorite whose VideoRecord is carried as the clicked play button's tag.
 */
class FavoriteActionClickListener implements View.OnClickListener {
    final FavoriteActivity activity;

    FavoriteActionClickListener(final FavoriteActivity paramFavoriteActivity) {
        activity = paramFavoriteActivity;
    }

    @Override
    public void onClick(View view) {
        // The adapter must have set a VideoRecord as this view's tag, or the cast fails.
        VideoRecord videoRecord = (VideoRecord) view.getTag();
        // Playing clears the update mark and refreshes the badge, so the row no longer shows its
        // update icon.
        activity.showNotice(videoRecord.videoId);
        VideoDao.resetUpdateMark(videoRecord.videoId);
        activity.refreshFavoriteBadge();
        // Other listeners of update_channel are told the favorite set changed.
        activity.sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
        // Redraws the list so the cleared mark shows at once.
        activity.adapter.notifyDataSetChanged();
    }
}
