/*
 * Opens the context menu when a download row is tapped. The tapped record is first stored in the
 * adapter's data, so DownloadContextMenuListener builds the menu for it; taps on the tip or empty
 * rows get null and do nothing.
 */
package com.sysato.kankan.activity.myqianxun;

import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.db.DownloadInfo;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadEpisodesActivity activity;

    DownloadItemClickListener(DownloadEpisodesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        if (activity.adapter == null) {
            return;
        }
        DownloadInfo info = (DownloadInfo) activity.adapter.getItem(pos);
        if (info != null) {
            activity.adapter.data = info;
            activity.listView.showContextMenu();
        }
    }
}
