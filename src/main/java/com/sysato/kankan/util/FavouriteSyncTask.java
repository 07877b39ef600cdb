/*
 * Merges cloud favourites into the local video store on a background task, starting from the sync
 * state kept by VideoDao, then always queues a channel update check. Items with state 0 are saved
 * with their cloud timestamp if not yet subscribed, items with state 1 are deleted, and
 * update_favorite is broadcast whenever any items came back.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.CloudFavourites;
import com.sysato.kankan.service.types.CloudFavourites.CloudFavouriteItem;
import com.bravovio.task.BackgroundTask;

class FavouriteSyncTask extends BackgroundTask {
    public FavouriteSyncTask(Context context) {
        super(context);
    }

    @Override
    protected void doInBackground() {
        CloudFavourites cloudSubs = null;
        try {
            String lastId = VideoDao.getSyncState();
            cloudSubs = ServiceClient.getInstance().mergeFavourites(lastId);
        } catch (ServiceException e) {

        }

        // A ServiceException leaves cloudSubs null, so the merge is skipped but the update check
        // below still runs.
        if (cloudSubs != null && cloudSubs.items != null && cloudSubs.items.length > 0) {
            for (CloudFavouriteItem item : cloudSubs.items) {
                // 0：收藏，1：取消收藏
                if (item.state == 0) {
                    if (!VideoDao.isVideoSubscribed(item.videoId)) {
                        // Already-subscribed videos are skipped; updatedAt is narrowed to int for
                        // the save call.
                        VideoDao.saveVideoWithTime(TaskFactory.getVideoInfo(item.videoId), (int) item.updatedAt);
                    }
                } else if (item.state == 1) {
                    VideoDao.deleteVideo(item.videoId);
                }
            }
            
            Intent intent = new Intent("com.sysato.kankan.intent.action.update_favorite");
            context.sendBroadcast(intent);
        }
        
        // Queued after the merge has finished, so the update check sees the favourites just added
        // or removed.
        UpdateHelper.syncChannelUpdates(context);
    }

}
