// Stand-in for the WeChat SDK (libammsdk): receives the requests and responses of an intent.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
