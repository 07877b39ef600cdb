// Stand-in for the Sina Weibo open API models (3.x): an error body; a text that is not JSON is
// the error itself.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {
    public String error;

    public static ErrorInfo parse(String json) {
        ErrorInfo info = new ErrorInfo();
        try {
            info.error = new JSONObject(json).optString("error");
        } catch (JSONException e) {
            info.error = json;
        }
        return info;
    }
}
