/*
 * Opens a tapped app entry by handing its URL to UrlRouter with the activity as context; the value
 * the route returns is ignored.
 */
package com.sysato.kankan.activity.square;

import android.view.View;

import com.sysato.kankan.service.types.AppInfo;
import com.sysato.kankan.util.UrlRouter;

class SquareAppClickListener implements com.sysato.kankan.view.AppItemClickListener {
    SquareAppClickListener(SquareActivity squareactivity) {
        activity = squareactivity;
    }

    @Override
    public void onItemClick(View view, AppInfo appinfo)
    {
        UrlRouter.route(activity, appinfo.getUrl());
    }

    final SquareActivity activity;
}
