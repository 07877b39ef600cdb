/*
 * Background task bound to the Weibo activity whose background step has an empty body, so running
 * it does no work.
 */
package com.sysato.kankan.activity;

import android.content.Context;

import com.bravovio.task.BackgroundTask;

class WeiboLoadingView extends BackgroundTask {
    final WeiboActivity activity;

    public WeiboLoadingView(WeiboActivity activity2, Context context) {
        super(context);
        this.activity = activity2;
    }

    @Override // com.bravovio.task.BackgroundTask
    public void doInBackground() {
    }
}
