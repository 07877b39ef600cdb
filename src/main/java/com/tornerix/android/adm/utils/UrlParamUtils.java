/*
 * Appends each Bundle entry as a query parameter using Uri.Builder, which encodes keys and values;
 * a null or empty bundle only rebuilds the parsed URL.
 */
package com.tornerix.android.adm.utils;

import android.net.Uri;
import android.os.Bundle;

public final class UrlParamUtils {

    public static String buildUrlWithParams(String url, Bundle params) {
        String finalURL;
        Uri.Builder ub = Uri.parse(url)
                .buildUpon();

        if (params != null && params.keySet().size() > 0) {
            for (String key : params.keySet()) {
                // A null value in the bundle throws here, because toString is called on it.
                ub.appendQueryParameter(key, params.get(key).toString());
            }
        }

        finalURL = ub.build().toString();
        return finalURL;
    }
}
