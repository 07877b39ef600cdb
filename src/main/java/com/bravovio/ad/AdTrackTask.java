/*
 * Background task that sends one HTTP request per tracking URL through HttpConnectUtils, first for
 * the array and then for the single URL.
 */
package com.bravovio.ad;

import com.bravovio.task.BackgroundTask;
import com.bravovio.web.HttpConnectUtils;
import com.bravovio.web.HttpRequest;

/**
 * 请求广告统计链接的后台任务
 */
class AdTrackTask extends BackgroundTask {

    private String url;
    private String[] urls;

    public AdTrackTask(String url) {
        this.url = url;
    }

    public AdTrackTask(String[] urls) {
        this.urls = urls;
    }

    @Override
    protected void doInBackground() {
        // Each constructor sets only one of the two fields, so only one of these branches sends
        // requests for a given task.
        if (urls != null && urls.length > 0) {
            for (String url : urls) {
                HttpConnectUtils.connect(new HttpRequest(url));
            }
        }

        if (url != null) {
            HttpConnectUtils.connect(new HttpRequest(url));
        }
    }
}
