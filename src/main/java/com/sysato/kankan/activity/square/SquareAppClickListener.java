package com.sysato.kankan.activity.square;

import android.view.View;

import com.sysato.kankan.service.types.AppInfo;
import com.sysato.kankan.util.UrlRouter;
import com.sysato.kankan.view.OnAppClickListener;

/**
 * Routes the clicked app's URL; the route result is ignored.
 */
class SquareAppClickListener implements OnAppClickListener {
    SquareAppClickListener(SquareActivity squareactivity) {
        activity = squareactivity;
    }

    @Override
    public void onAppClick(View view, AppInfo appinfo)
    {
        UrlRouter.route(activity, appinfo.getUrl());
    }

    final SquareActivity activity;
}
