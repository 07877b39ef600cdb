// Stand-in for the WeChat SDK (libammsdk): music as a message's media.
package com.tencent.mm.sdk.openapi;

public class WXMusicObject {
    public String musicUrl;
}
