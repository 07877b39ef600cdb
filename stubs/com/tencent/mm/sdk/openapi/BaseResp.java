// Stand-in for the WeChat SDK (libammsdk): a response.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    /**
     * Always 0 here, while the WeChat SDK gives each response type its own value.
     */
    public int getType() {
        return 0;
    }
}
