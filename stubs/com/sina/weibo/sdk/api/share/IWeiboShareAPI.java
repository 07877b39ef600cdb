// Stand-in for the Sina Weibo share SDK (2.x): the share API an app registers with.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    void registerWeiboDownloadListener(IWeiboDownloadListener listener);

    void sendRequest(SendMultiMessageToWeiboRequest request);
}
