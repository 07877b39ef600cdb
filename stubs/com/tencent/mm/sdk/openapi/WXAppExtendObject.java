// Stand-in for the WeChat SDK (libammsdk): app data as a message's media.
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject {
    public String extInfo;
    public String filePath;
    public byte[] fileData;
}
