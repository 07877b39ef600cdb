/*
 * Receives the clicked view together with the AppInfo it represents.
 */
package com.sysato.kankan.view;

import android.view.View;

import com.sysato.kankan.service.types.AppInfo;

public interface AppItemClickListener {
    void onItemClick(View v, AppInfo app);
}
