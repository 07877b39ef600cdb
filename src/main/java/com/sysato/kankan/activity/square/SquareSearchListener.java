/*
 * Reacts to the search box: cancel backs out one layer per call, and text changes switch the
 * suggestion adapter between history and new candidates.
 */
package com.sysato.kankan.activity.square;

import android.text.TextUtils;
import android.view.View;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.util.TaskFactory;
import com.sysato.kankan.view.SearchEditListener;

class SquareSearchListener implements SearchEditListener {
    SquareSearchListener(SquareActivity squareactivity) {
        activity = squareactivity;
    }

    @Override
    public void onSearchCancel()
    {
        // Order matters: close the drop-down first, then leave visible (0) search results for the
        // app container, and only then show a dialog. The dialog is id 1 while downloads run, else
        // 0, and notifyShown is set for either.
        if (activity.searchEdit.isPopupShowing())
            activity.searchEdit.dismissDropDown();
        else
        if (activity.searchContainer.getVisibility() == 0)
            activity.showAppContainer();
        else
        if (DownloadManager.hasDownloading())
        {
            activity.notifyShown = true;
            activity.showDialog(1);
        } else
        {
            activity.notifyShown = true;
            activity.showDialog(0);
        }
    }

    @Override
    public void onSearchTextChanged(String s)
    {
        // Empty text clears candidates, so the adapter shows history, reopens the drop-down after
        // 100 ms and hides the clear button. Non-empty text starts a keyword task for s.
        if (TextUtils.isEmpty(s))
        {
            activity.suggestAdapter.setCandidates(null);
            activity.handler.postDelayed(activity.showSuggestionsRunnable, 100L);
            activity.clearSearchButton.setVisibility(View.GONE);
        } else
        {
            TaskFactory.createKeywordTask(activity, s);
            activity.clearSearchButton.setVisibility(View.VISIBLE);
        }
    }

    final SquareActivity activity;
}
