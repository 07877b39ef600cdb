/*
 * Builds the long-press menu for a history row. It stores the pressed entry in the adapter's
 * shared data field, then adds a play item (id 1) and a delete-record item (id 3) under the
 * entry's title.
 */
package com.sysato.kankan.activity.myqianxun;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.R;
import com.sysato.kankan.db.VideoItemInfo;

class HistoryContextMenuListener implements View.OnCreateContextMenuListener {

    final HistoryActivity activity;

    HistoryContextMenuListener(HistoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        if (activity.adapter == null) {
            return;
        }
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) contextMenuInfo;

        if (menuInfo != null) {
            // When menuInfo is null, the value already in data is kept and used.
            activity.adapter.data = activity.adapter.getItem(menuInfo.position);
        }

        // The empty-history row has no entry, so no menu is built for it.
        if (activity.adapter.data == null) {
            return;
        }

        int groupId = 0;
        menu.add(groupId, 1, 0, R.string.play);
        menu.add(groupId, 3, 0, R.string.del_play_record);
        // data is shared with HistoryItemClickListener, so a later tap or long-press replaces it.
        menu.setHeaderTitle(((VideoItemInfo) activity.adapter.data).title);
    }
}
