/*
 * Handles a pick from the download-directory list: item 0 takes the default directory and item 1
 * the directory from AppPrefs.getDownloadDir. Item 2 opens the file explorer and saves nothing
 * here. A chosen path is created if needed, then saved, shown in the path row and confirmed with a
 * toast.
 */
package com.sysato.kankan.activity.more;

import android.content.Intent;
import android.widget.Toast;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.FileExplorerActivity;
import com.sysato.kankan.dialog.ListItemListener;

import java.io.File;

class CacheDirChoiceListener implements ListItemListener {
  final MoreSystemSettingActivity activity;

  CacheDirChoiceListener(MoreSystemSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(int position) {
    String path;
    switch (position) {
      case 0:
        path = AppPrefs.getDefaultDownloadDir();
        break;
      case 1:
        path = AppPrefs.getDownloadDir();
        // A null directory means no external card is available, so nothing is saved.
        if (path == null) {
          Toast.makeText(activity, activity.getText(R.string.no_external_sdcard), Toast.LENGTH_SHORT).show();
          return;
        }
        break;
      case 2: {
        Intent i = new Intent(activity, FileExplorerActivity.class);
        activity.startActivity(i);
        return;
      }
      default:
        path = null;
    }
    if (path != null) {
      final File downloadDir = new File(path);
      // A path that names an existing plain file fails here, because mkdirs returns false when the
      // path already exists and no directory results.
      if ((!downloadDir.exists() || !downloadDir.isDirectory()) && 
        (!downloadDir.mkdirs())) {
        Toast.makeText(activity, activity.getText(R.string.set_dir_fail), Toast.LENGTH_SHORT).show();
      } else {
        AppPrefs.setDownloadPath(activity, path);
        activity.pathSetting.detailText.setText(path);
        Toast.makeText(activity, activity.getText(R.string.set_dir_succ), Toast.LENGTH_SHORT).show();
      }
    }
  }
}
