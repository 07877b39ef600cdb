// Stand-in for the WeChat SDK (libammsdk): a request.
package com.tencent.mm.sdk.openapi;

public class BaseReq {
    /**
     * Always 0 here, while the WeChat SDK gives each request type its own value.
     */
    public int getType() {
        return 0;
    }
}
