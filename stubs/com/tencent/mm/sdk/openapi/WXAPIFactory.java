// Stand-in for the WeChat SDK (libammsdk): WeChat counts as installed with API support unless a
// test sets `supported` false, and the last request sent is kept in `sent`.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
    public static boolean supported = true;
    public static BaseReq sent;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            public void registerApp(String appId) {
            }

            public boolean isWXAppSupportAPI() {
                return supported;
            }

            public void sendReq(BaseReq req) {
                sent = req;
            }

            // Ignores the intent, while the WeChat SDK passes its request or response to the
            // handler.
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
