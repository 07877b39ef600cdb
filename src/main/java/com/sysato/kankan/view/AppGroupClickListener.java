/*
 * Forwards a click to the owning AppGroupView's adGroupListener, passing the clicked view and the
 * AppInfo stored as its tag.
 */
package com.sysato.kankan.view;

import android.view.View;

import com.sysato.kankan.service.types.AppInfo;

class AppGroupClickListener implements View.OnClickListener {

    final AppGroupView appGroupView;

    AppGroupClickListener(AppGroupView v) {
        appGroupView = v;
    }

    @Override
    public void onClick(View v) {
        appGroupView.adGroupListener.onItemClick(v, (AppInfo) v.getTag());
    }
}
