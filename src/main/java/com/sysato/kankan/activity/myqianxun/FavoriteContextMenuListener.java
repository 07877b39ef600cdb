/*
 * Builds the long-press menu for a favorite. The pressed row's record is stored in the adapter's
 * data, and when it is non-null the menu gets play and remove entries under the record's title.
 */
package com.sysato.kankan.activity.myqianxun;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.R;
import com.sysato.kankan.db.VideoRecord;

class FavoriteContextMenuListener implements View.OnCreateContextMenuListener {
    final FavoriteActivity activity;

    FavoriteContextMenuListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        if (activity.adapter == null) {
            return;
        }
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Without position info, the menu falls back to whatever record data already holds, such
        // as one chosen by an earlier tap.
        if (info != null) {
            activity.adapter.data = activity.adapter.getItem(info.position);
        }
        if (activity.adapter.data != null) {
            menu.add(0, 1, 0, R.string.play);
            menu.add(0, 2, 0, R.string.del_from_favorite);

            menu.setHeaderTitle(((VideoRecord) activity.adapter.data).title);
        }
    }
}
