/*
 * Load task for DetailFeedActivity's feed that sends both paging questions to DetailFeedCache.
 * hasMore and loadMore are keyed by the activity's videoId as it stands at the moment of each
 * call, so they follow whichever video the activity holds.
 */
package com.sysato.kankan.activity.detail;

import android.content.Context;

import com.sysato.kankan.BaseFeedAdapter;
import com.sysato.kankan.BaseLoadTask;
import com.sysato.kankan.cache.DetailFeedCache;

class DetailFeedHelper extends BaseLoadTask {
  
  final DetailFeedActivity activity;

  DetailFeedHelper(DetailFeedActivity activity, Context context,
                   BaseFeedAdapter adapter) {
    super(context, adapter);
    this.activity = activity;
  }

  @Override
  public boolean hasMore() {
    return DetailFeedCache.hasMore(activity.videoId);
  }

  @Override
  public void loadMore() {
    DetailFeedCache.refresh(activity.getApplicationContext(), activity.videoId);
  }

}
