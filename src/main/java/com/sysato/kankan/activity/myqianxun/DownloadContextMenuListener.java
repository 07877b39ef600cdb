/*
 * Builds the long-press menu for one download on the episodes screen. The chosen record is kept in
 * the adapter's shared data field. A row tap sets it before opening the menu; otherwise it is
 * looked up from the pressed position. The menu entries and the header then follow that record's
 * status.
 */
package com.sysato.kankan.activity.myqianxun;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.R;
import com.sysato.kankan.db.DownloadInfo;

class DownloadContextMenuListener implements View.OnCreateContextMenuListener {
    final DownloadEpisodesActivity activity;

    DownloadContextMenuListener(DownloadEpisodesActivity activity) {
        this.activity = activity;
    }

    private void addMenuItems(ContextMenu menu, DownloadInfo info) {
        // Play is offered when status is 2, or when status is 1 and finishBlock is zero or more;
        // the adapter shows its play button under the same test.
        if (info.status == 2 || (info.status == 1 && info.finishBlock >= 0)) {
            menu.add(0, 9, 0, R.string.play);
        }
        if (info.status == 1) {
            menu.add(0, 12, 0, R.string.stop_download);
        } else if (info.status == 0) {
            menu.add(0, 11, 0, R.string.continue_download);
        } else if (info.status == 3 || info.status == 4) {
            menu.add(0, 13, 0, R.string.restart_download);
            menu.add(0, 11, 0, R.string.continue_download);
        }

        // Delete is added for every status, including values that none of the branches above
        // match.
        menu.add(0, 14, 0, R.string.del_download);

        menu.setHeaderTitle(activity.describeInfo((DownloadInfo) activity.adapter.data));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (activity.adapter == null) {
            return;
        }

        if(activity.adapter.data != null){
        	addMenuItems(menu, (DownloadInfo) activity.adapter.data);
        }else{
        	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            if (info != null) {
            	activity.adapter.data = activity.adapter.getItem(info.position);
            	if(activity.adapter.data != null){
            		addMenuItems(menu, (DownloadInfo) activity.adapter.data);
            	}
            }
        }
    }
}
