// Stand-in for the Facebook SDK (4.x): /me and /me/friends answer with the local test account of
// LoginManager, or with an error when there is no token.
package com.facebook;

import com.facebook.login.LoginManager;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private static final GraphResponse NO_SESSION = new GraphResponse(new FacebookRequestError("no session"));
    private static final GraphResponse OK = new GraphResponse(null);
    private final Runnable answer;

    private GraphRequest(Runnable answer) {
        this.answer = answer;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(() -> {
            if (token == null) {
                callback.onCompleted(null, NO_SESSION);
            } else {
                callback.onCompleted(new JSONObject(Map.of("id", LoginManager.id, "name", LoginManager.name)), OK);
            }
        });
    }

    public static GraphRequest newMyFriendsRequest(AccessToken token, GraphJSONArrayCallback callback) {
        return new GraphRequest(() -> {
            if (token == null) {
                callback.onCompleted(null, NO_SESSION);
            } else {
                JSONArray friends = new JSONArray();
                for (String id : LoginManager.friendIds.split(",")) {
                    friends.put(new JSONObject(Map.of("id", id)));
                }
                callback.onCompleted(friends, OK);
            }
        });
    }

    public void executeAsync() {
        // Runs the answer on the calling thread before returning; the Facebook SDK sends the
        // request in the background and calls back later.
        answer.run();
    }
}
