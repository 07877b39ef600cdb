/*
 * Handles taps on the recommendation list by parsing the tapped item's intent URI and starting it.
 * If parsing or starting throws, the app is downloaded from the item's url, with a notification
 * text that names its title.
 */
package com.sysato.kankan.activity.more;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.RecommendationList.RecommendationInfo;
import com.bravovio.family.InstallNotifier;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final MoreRecommendActivity activity;

    RecommendItemClickListener(MoreRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        RecommendationInfo recommend = (RecommendationInfo) this.activity.adapter.getItem(position);
        // Loading, error and empty rows return null from getItem, so tapping them does nothing.
        if (recommend != null) {
            Intent intent = null;
            try {
                intent = Intent.parseUri(recommend.intent, 0);
                this.activity.startActivity(intent);
            } catch (Exception e) {
                InstallNotifier.downloadAndInstall(this.activity, recommend.url, null, this.activity.getString(R.string.app_notification, new Object[]{recommend.title}));
            }
        }
    }
}
