/*
 * Click handler that ignores clicks the activity judges too rapid. Otherwise it shows login dialog
 * 41 when no access token is stored, and starts the activity's download flow when one is.
 */
package com.sysato.kankan.activity.detail;

import android.content.Context;
import android.view.View;

import com.sysato.kankan.util.AccountHelper;

class PlayOrDownloadClickListener implements View.OnClickListener {
  
  final VideoDetailActivity activity;
  
  PlayOrDownloadClickListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.isRapidClick()) {
      return;
    }
    if (AccountHelper.getAccessToken((Context) activity) == null) {
      activity.showDialog(41);
    } else {
      activity.startDownloadFlow();
    }
  }
  
}
