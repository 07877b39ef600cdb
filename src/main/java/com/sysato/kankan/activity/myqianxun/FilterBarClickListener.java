/*
 * Turns a click on one of FilterBarView's six tabs into a filter index for its listener: all is 0,
 * movie 1, tv 2, cartoon 3, variety 4 and sport 5.
 */
package com.sysato.kankan.activity.myqianxun;

import android.view.View;

import com.sysato.kankan.R;

class FilterBarClickListener implements View.OnClickListener {

    final FilterBarView owner;

    FilterBarClickListener(FilterBarView filterBar) {
        owner = filterBar;
    }

    @Override
    public void onClick(View v) {
        // Clicks before setFilterListener is called are ignored.
        if (owner.listener != null) {
            int id = v.getId();

            // These are separate ifs, but at most one matches, since a view has a single id.
            if (id == R.id.filter_all) {
                owner.listener.onFilterSelected(0);
            }

            if (id == R.id.movie) {
                owner.listener.onFilterSelected(1);
            }

            if (id == R.id.tv) {
                owner.listener.onFilterSelected(2);
            }

            if (id == R.id.cartoon) {
                owner.listener.onFilterSelected(3);
            }

            if (id == R.id.variety) {
                owner.listener.onFilterSelected(4);
            }

            if (id == R.id.sport) {
                owner.listener.onFilterSelected(5);
            }
        }
    }

}
