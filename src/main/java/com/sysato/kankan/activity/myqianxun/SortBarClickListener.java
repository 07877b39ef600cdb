/*
 * Maps a click on one of SortBarView's four options to an index for its listener: time descending
 * is 0, time ascending 1, title descending 2 and title ascending 3.
 */
package com.sysato.kankan.activity.myqianxun;

import android.view.View;

import com.sysato.kankan.R;

class SortBarClickListener implements View.OnClickListener {

    final SortBarView owner;

    SortBarClickListener(SortBarView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click is dropped.
        if (owner.listener != null) {
            int id = v.getId();

            if (id == R.id.sort_by_time_desc) {
                owner.listener.onSortSelected(0);
            }

            if (id == R.id.sort_by_time_asc) {
                owner.listener.onSortSelected(1);
            }

            if (id == R.id.sort_by_title_desc) {
                owner.listener.onSortSelected(2);
            }

            if (id == R.id.sort_by_title_asc) {
                owner.listener.onSortSelected(3);
            }
        }
    }

}
