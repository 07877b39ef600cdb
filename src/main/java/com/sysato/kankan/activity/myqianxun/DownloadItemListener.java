/*
 * Handles a tap on a download row: a video with several episodes opens its episode list, and a
 * single download gets the list's context menu.
 */
package com.sysato.kankan.activity.myqianxun;

import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.db.DownloadInfo;

class DownloadItemListener implements AdapterView.OnItemClickListener {

    final DownloadActivity owner;

    DownloadItemListener(DownloadActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (owner.downloadAdapter != null) {
            DownloadInfo downloadInfo = (DownloadInfo) owner.downloadAdapter.getItem(position);
            if (downloadInfo != null) {
                if (downloadInfo.episodeCount > 1) {
                    owner.openEpisodes(downloadInfo);
                } else {
                    // Setting data first makes DownloadContextMenuListener2 build the menu for
                    // this item.
                    owner.downloadAdapter.data = downloadInfo;
                    owner.listView.showContextMenu();
                }
            }
        }
    }

}
