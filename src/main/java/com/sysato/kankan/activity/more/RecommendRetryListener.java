/*
 * Click listener whose every click calls the activity's refreshRecommendations.
 */
package com.sysato.kankan.activity.more;

import android.view.View;

class RecommendRetryListener implements View.OnClickListener {
    final MoreRecommendActivity activity;

    RecommendRetryListener(MoreRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.refreshRecommendations();
    }
}
