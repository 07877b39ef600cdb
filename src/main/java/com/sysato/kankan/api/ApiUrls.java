/*
 * Builds endpoint addresses: the channels URL by putting the host field into a format string, and
 * the push URL as a fixed string.
 */
package com.sysato.kankan.api;

public class ApiUrls {
    private static String host = "api.example";

    public static String channelsUrl() {
        Object[] objArr = new Object[1];
        objArr[0] = host;
        return String.format("http://%s/video_tags/v2/api/videos/channels.json", objArr);
    }

    public static String pushMessagesUrl() {
        return "http://push.example/api/pushMessages/index";
    }
}
