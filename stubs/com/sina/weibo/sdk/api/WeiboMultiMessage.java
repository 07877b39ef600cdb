// Stand-in for the Sina Weibo share SDK (2.x): a message of text and image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
