/*
 * Shows the clean-cache progress and starts the asynchronous image cache clean. The callback later
 * hides the progress and reloads the size.
 */
package com.sysato.kankan.activity.more;

import android.view.View;

import com.sysato.kankan.R;
import com.bravovio.imageloader.CacheCleaner;

class ClearCacheListener implements View.OnClickListener {
  final MoreSystemSettingActivity activity;

  ClearCacheListener(MoreSystemSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.showProgress(R.string.clean_cache, true);
    CacheCleaner.clearCacheAsync(new ClearCacheCallback(this));
  }
}
