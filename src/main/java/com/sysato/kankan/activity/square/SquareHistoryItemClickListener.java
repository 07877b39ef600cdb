/*
 * Handles taps in the search suggestion drop-down. The clear-history row wipes stored history,
 * resets the adapter to only the clear label, empties the box and reopens the drop-down after 100
 * ms. Any other row puts its text in the box and searches it.
 */
package com.sysato.kankan.activity.square;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.db.UserDataStore;

class SquareHistoryItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    SquareHistoryItemClickListener(SquareActivity squareactivity) {
    	activity = squareactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if (activity.suggestAdapter.isClearHistoryItem(i))
        {
            UserDataStore.clearSearchHistory();
            activity.suggestAdapter.setHistory(null);
            activity.searchEdit.setText("");
            activity.handler.postDelayed(activity.showSuggestionsRunnable, 100L);
        } else
        {
            // In candidate mode this is a candidate word; null or empty items are ignored.
            String s = (String)activity.suggestAdapter.getItem(i);
            if (!TextUtils.isEmpty(s))
            {
                activity.searchEdit.setText(s);
                activity.performSearch(s);
            }
        }
    }

    final SquareActivity activity;
}
