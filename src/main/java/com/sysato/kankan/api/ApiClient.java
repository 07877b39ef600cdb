/*
 * Serves channel and push-message data from the network layer. getChannels answers at once with
 * whatever RequestSender has cached for ApiChannels. When nothing is cached, it builds a default
 * list of five channels with labels taken from string resources. It then starts a channels request
 * through fetchChannels on every call. fetchPushMessages sends lastId and the app's package name
 * and passes the response to the caller's callback.
 */
package com.sysato.kankan.api;

import android.content.Context;

import com.sysato.kankan.R;
import com.sysato.kankan.models.api.ApiChannels;
import com.sysato.kankan.models.api.ApiChannels$Channel;
import com.sysato.kankan.models.api.ApiPushMessages;
import com.bravovio.AppConfig;
import com.bravovio.web.HttpRequest;
import com.bravovio.web.RequestCallback;
import com.bravovio.web.RequestSender;

public class ApiClient {
    public static ApiChannels getChannels(Context context) {
        // A null here means no cached ApiChannels, which selects the built-in default list below.
        ApiChannels cachedData = (ApiChannels) RequestSender.loadCached(ApiChannels.class);
        if (cachedData == null) {
            cachedData = new ApiChannels();
            // The default is marked "success" so callers handle it like any other result.
            cachedData.status = "success";
            ApiChannels$Channel[] channelArr = new ApiChannels$Channel[5];
            channelArr[0] = new ApiChannels$Channel("movie", context.getString(R.string.movie));
            channelArr[1] = new ApiChannels$Channel("tv", context.getString(R.string.tv));
            channelArr[2] = new ApiChannels$Channel("cartoon", context.getString(R.string.cartoon));
            channelArr[3] = new ApiChannels$Channel("variety", context.getString(R.string.variety));
            channelArr[4] = new ApiChannels$Channel("sport", context.getString(R.string.sport));
            cachedData.channels = channelArr;
        }
        // Runs on both the cached and default paths, so each call to getChannels also sends a
        // channels request.
        fetchChannels();
        return cachedData;
    }

    public static void fetchChannels() {
        // No callback is passed, so no code here receives this response directly.
        RequestSender.send(com.bravovio.web.HttpRequest.create(ApiUrls.channelsUrl()), ApiChannels.class, (RequestCallback) null, 0, null);
    }

    public static void fetchPushMessages(int lastId, RequestCallback callback) {
        HttpRequest request = com.bravovio.web.HttpRequest.create(ApiUrls.pushMessagesUrl())
                .addQuery("min_id", lastId)
                .addQuery("package_name", AppConfig.packageName);
        RequestSender.send(request, ApiPushMessages.class, callback, 0, null);
    }
}
