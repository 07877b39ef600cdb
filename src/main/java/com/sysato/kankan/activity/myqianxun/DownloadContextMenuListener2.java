/*
 * Builds the long-press menu for one download. The target is the adapter's shared data slot, which
 * is either set earlier by DownloadItemListener on a tap or filled here from the pressed row's
 * position. populateMenu then adds the actions that fit the item's episode count and status.
 */
package com.sysato.kankan.activity.myqianxun;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.R;
import com.sysato.kankan.db.DownloadInfo;

class DownloadContextMenuListener2 implements View.OnCreateContextMenuListener {

    final DownloadActivity owner;

    DownloadContextMenuListener2(DownloadActivity owner) {
        this.owner = owner;
    }

    private void populateMenu(ContextMenu menu, DownloadInfo info) {
        // A video with several episodes offers only its episode list, plus delete.
        if (info.episodeCount > 1) {
            menu.add(0, 15, 0, R.string.download_enter_eps_list);
        } else {
            // playable once finished, or while downloading with some progress
            if (info.status == 2 || info.status == 1 && info.finishBlock >= 0) {
                menu.add(0, 9, 0, R.string.play);
            }

            if (info.status == 1) {// 下载中
                menu.add(0, 12, 0, R.string.stop_download);
            } else if (info.status == 0) {// 暂停
                menu.add(0, 11, 0, R.string.continue_download);
            } else if (info.status == 3 || info.status == 4) {// 下载出错，允许重新下载
                menu.add(0, 13, 0, R.string.restart_download);
                menu.add(0, 11, 0, R.string.continue_download);
            }
        }

        // Delete is offered for every item, whatever its status.
        menu.add(0, 14, 0, R.string.del_download);
        menu.setHeaderTitle(owner.formatTitle((DownloadInfo)owner.downloadAdapter.data));
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (owner.downloadAdapter != null) {
            // An item already chosen by a tap is used as is, and the pressed position is ignored.
            if (owner.downloadAdapter.data != null) {
                populateMenu(menu, (DownloadInfo)owner.downloadAdapter.data);
            } else {
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                if (info != null) {
                    // getItem returns null for the header at position 0, and then no menu items
                    // are added.
                    owner.downloadAdapter.data = owner.downloadAdapter.getItem(info.position);
                    if (owner.downloadAdapter.data != null) {
                        populateMenu(menu, (DownloadInfo)owner.downloadAdapter.data);
                    }
                }
            }
        }
    }
}
