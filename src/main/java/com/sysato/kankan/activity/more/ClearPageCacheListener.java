/*
 * On click, clears page data from both CacheManager and AppResultCache, disables the page-cache
 * row and shows a confirmation toast. The row stays disabled until something re-enables it.
 */
package com.sysato.kankan.activity.more;

import android.view.View;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.cache.CacheManager;
import com.sysato.kankan.util.AppResultCache;

class ClearPageCacheListener implements View.OnClickListener {
  final MoreSystemSettingActivity activity;

  ClearPageCacheListener(MoreSystemSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    CacheManager.clearAll();
    AppResultCache.clearCache();
    activity.pageSetting.setEnabled(false);
    Toast.makeText(activity, R.string.clean_page_ok, Toast.LENGTH_SHORT).show();
  }
}
