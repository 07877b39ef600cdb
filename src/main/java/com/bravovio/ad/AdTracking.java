/*
 * Builds a JSON event body describing the device and an ad event, deflate-compresses it and posts
 * it through RequestSender with no callback. The public track methods differ only in the event
 * type string and in which of video id, play time and extra data they pass. trackUrl and trackUrls
 * instead hand plain tracking URLs to an AdTrackTask on the "other" executor queue.
 */
package com.bravovio.ad;

import android.content.Context;
import android.text.TextUtils;

import com.bravovio.task.TaskExecutor;
import com.bravovio.util.DeflateUtils;
import com.bravovio.web.RequestSender;
import com.bravovio.web.HttpRequest;
import com.bravovio.web.RequestCallback;

/**
 * 定义广告的各种统计事件 及 通用统计 json 格式
 */
public class AdTracking {

    /**
     * Optional fields are written only when they carry a value: videoId when non-negative, adsId
     * when non-null, playTime when positive and data when non-null. timestamp always comes last,
     * so every earlier field can end with a comma. Example: videoId 7, adsId null, playTime 0 and
     * data null give the device entry, "video_id":"7" and the timestamp. adsId is written without
     * escaping, and data is inserted as a raw JSON value.
     */
    public static String buildTrackingJson(Context context, int videoId,
                                            String adsId, int playTime, String data) {
        StringBuilder builder = new StringBuilder();

        builder.append("{");
        builder.append("\"device\":").append(AdDeviceInfo.getDeviceJson(context))
                .append(",");
        if (videoId >= 0) {
            // Ids and play time are written as JSON strings, while timestamp is a bare number.
            builder.append("\"video_id\":\"").append(videoId).append("\",");
        }
        if (adsId != null) {
            builder.append("\"ad_id\":\"").append(adsId).append("\",");
        }
        if (playTime > 0) {
            builder.append("\"time\":\"").append(playTime).append("\",");
        }
        if (data != null) {
            builder.append("\"data\":").append(data).append(",");
        }
        builder.append("\"timestamp\":")
                .append((int) (System.currentTimeMillis() / 1000L)).append("}");
        String result = builder.toString();
        return result;
    }

    public static void trackClick(Context context, String adsId) {
        sendSimpleTracking(context, "click", adsId);
    }

    public static void trackClickAt(Context context, int videoId, String adsId,
                                     int playTime) {
        sendTracking(context, videoId, "click", adsId, playTime, null);
    }

    public static void trackClosed(Context context, int videoId, String adsId,
                                    int playTime) {
        sendTracking(context, videoId, "closed", adsId, playTime, null);
    }

    public static void trackCompleted(Context context, String adsId) {
        sendSimpleTracking(context, "completed", adsId);
    }

    public static void trackCompletedAt(Context context, int videoId,
                                         String adsId, int playTime) {
        sendTracking(context, videoId, "completed", adsId, playTime, null);
    }

    public static void trackError(Context context, int videoId, String adsId,
                                   String errorInfo) {
        // A play time of -1 leaves the time field out, and errorInfo goes in as the raw data
        // value.
        sendTracking(context, videoId, "error_track", adsId, -1, errorInfo);
    }

    public static void trackShow(Context context, int videoId, String adsId) {
        sendTracking(context, videoId, "show", adsId, -1, null);
    }

    public static void trackSkipped(Context context, int videoId,
                                     String adsId, int playTime) {
        sendTracking(context, videoId, "skipped", adsId, playTime, null);
    }

    /**
     * Sends a video ad's event log, a JSON object, as data.
     */
    public static void sendStats(Context context, int videoId, String adsId,
                                 String data) {
        // data is embedded as a JSON value, not as a quoted string, so it must already be valid
        // JSON.
        sendTracking(context, videoId, "stats", adsId, -1, data);
    }

    private static void sendSimpleTracking(Context context, String type,
                                           String adsId) {
        // Passing -1 for video id and play time leaves both fields out.
        String json = buildTrackingJson(context, -1, adsId, -1, null);

        HttpRequest request = HttpRequest.post(
                "" + type)
                .setBody(DeflateUtils.compress(json));
        RequestSender.send(request, null, (RequestCallback) null,
                0, null);
    }

    private static void sendTracking(Context context, int videoId, String type,
                                     String adsId, int playTime, String data) {
        String json = buildTrackingJson(context, -1, adsId, playTime, data);

        HttpRequest request = HttpRequest.post(
                "" + type)
                .setBody(DeflateUtils.compress(json));
        // Nothing is returned to the caller: with no callback, the outcome of the request is not
        // observed here.
        RequestSender.send(request, null, (RequestCallback) null,
                0, null);
    }

    /**
     * 请求统计链接
     */
    public static void trackUrl(String url) {
        // Null or empty URLs are dropped before any task is queued.
        if (!TextUtils.isEmpty(url)) {
            TaskExecutor.submit("other", new AdTrackTask(url));
        }
    }

    /**
     * 请求多个统计链接
     */
    public static void trackUrls(String[] urls) {
        // Null or empty arrays are dropped; null entries inside a non-empty array still reach
        // AdTrackTask.
        if (urls != null && urls.length > 0) {
            TaskExecutor.submit("other", new AdTrackTask(urls));
        }
    }
}
