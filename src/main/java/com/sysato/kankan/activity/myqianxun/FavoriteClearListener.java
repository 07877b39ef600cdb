/*
 * On confirm, marks every video in the video store as deleted and refreshes the favorites list so
 * it shows the change; cancel does nothing.
 */
package com.sysato.kankan.activity.myqianxun;

import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.dialog.MessageActionListener;

class FavoriteClearListener implements MessageActionListener {
    final FavoriteActivity activity;

    FavoriteClearListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        VideoDao.markAllVideosDeleted(activity);

        activity.adapter.refresh();
    }

    @Override
    public void onCancel() {

    }
}
