/*
 * Click handler that checks the global AppConfig.networkAvailable flag: with no network it shows a
 * short no-network toast, otherwise it shows dialog 32.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.bravovio.AppConfig;

class NetworkCheckClickListener implements View.OnClickListener {
  
  final VideoDetailActivity activity;
  
  NetworkCheckClickListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (!AppConfig.networkAvailable) {
      Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
    } else {
      activity.showDialog(32);
    }
  }
  
}
