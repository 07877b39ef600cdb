// Stand-in for the Sina Weibo share SDK (2.x): the text of a message.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
