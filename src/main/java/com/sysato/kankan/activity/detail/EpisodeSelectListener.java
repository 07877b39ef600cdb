/*
 * Responds to picks in the episode range selector of EpisodeDetailActivity. Both callbacks run the
 * same steps. They look up the episodes for the chosen range in the video's cache. On a hit they
 * show them in view mode 1 and scroll to the first row. On a miss they start a fetch task for that
 * range, empty the adapter and switch it to view mode 0.
 */
package com.sysato.kankan.activity.detail;

import java.util.List;

import com.sysato.kankan.service.parser.EpisodeCacheKeyUtil;
import com.sysato.kankan.util.TaskFactory;
import com.sysato.kankan.view.detail.DescendItem;
import com.sysato.kankan.view.detail.DescendListener;

class EpisodeSelectListener implements DescendListener {
    final EpisodeDetailActivity activity;

    EpisodeSelectListener(EpisodeDetailActivity link) {
        super();
        activity = link;
    }

    @Override
    public void onItemSelected(DescendItem item) {
        // The cache key is built from the video together with both ends of the range, so each
        // range is looked up on its own.
        List episodes = (List) activity.videoInfo.episodeDetailsCache.get(EpisodeCacheKeyUtil
                .buildEpisodeKey(activity.videoInfo, item.startIndex, item.endIndex));

        if (episodes != null) {
            activity.episodeAdapter.setItems(episodes);
            activity.episodeAdapter.setViewMode(1);
            // Resetting the selection makes a newly shown range start at its first episode.
            activity.episodeList.setSelection(0);
        } else {
            TaskFactory.createVideoEpisodeTask(activity, activity.videoInfo,
                    item.startIndex, item.endIndex);

            // Clearing drops the previous range's rows so they are not shown while the new range
            // is fetched.
            activity.episodeAdapter.clearItems();
            activity.episodeAdapter.setViewMode(0);
        }
    }

    @Override
    public void onItemClicked(DescendItem item) {
        // Same steps as onItemSelected, so selecting and clicking a range behave alike.
        List episodes = (List) activity.videoInfo.episodeDetailsCache.get(EpisodeCacheKeyUtil
                .buildEpisodeKey(activity.videoInfo, item.startIndex, item.endIndex));

        if (episodes != null) {
            activity.episodeAdapter.setItems(episodes);
            activity.episodeAdapter.setViewMode(1);
            activity.episodeList.setSelection(0);
        } else {
            TaskFactory.createVideoEpisodeTask(activity, activity.videoInfo,
                    item.startIndex, item.endIndex);

            activity.episodeAdapter.clearItems();
            activity.episodeAdapter.setViewMode(0);
        }
    }
}
