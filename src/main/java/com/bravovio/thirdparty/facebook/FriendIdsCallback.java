/*
 * Turns a Graph friends list into a comma-joined id string and hands it to the ResultCallback with
 * request code 1. Ids are read in order, and reading stops at the first entry without an id,
 * keeping those already read. Ids 11 and 22 build ",11,22", which is trimmed to "11,22". If the
 * array is null or no id was read, the callback is not called.
 */
package com.bravovio.thirdparty.facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bravovio.thirdparty.ResultCallback;

class FriendIdsCallback implements GraphRequest.GraphJSONArrayCallback {
    private ResultCallback callback;
    final FacebookVendor vendor;

    FriendIdsCallback(FacebookVendor vendor, ResultCallback callback) {
        this.vendor = vendor;
        this.callback = callback;
    }

    @Override
    public void onCompleted(JSONArray array, GraphResponse response) {
        if (array != null) {
            int count = array.length();
            StringBuilder uids = new StringBuilder();
            int i = 0;
            while (i < count) {
                try {
                    JSONObject friend = array.getJSONObject(i);
                    String id = friend.getString("id");
                    uids.append(",").append(id);
                    // The index moves only on success, and the break on an exception stops the
                    // loop from retrying the same entry forever.
                    i += 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            }
            if (callback != null && uids.length() > 0) {
                // substring(1) drops the comma added before the first id.
                callback.onResult(1, uids.substring(1));
            }
        }
    }
}
