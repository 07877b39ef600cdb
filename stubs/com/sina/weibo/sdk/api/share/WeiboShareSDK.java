// Stand-in for the Sina Weibo share SDK (2.x): Weibo counts as installed, registering succeeds,
// and the last request sent is kept in `sent`.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {
    public static SendMultiMessageToWeiboRequest sent;

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            public boolean registerApp() {
                return true;
            }

            public boolean isWeiboAppInstalled() {
                return true;
            }

            public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
            }

            public void sendRequest(SendMultiMessageToWeiboRequest request) {
                // Only records it; the Weibo SDK hands requests to the Weibo app.
                sent = request;
            }
        };
    }
}
