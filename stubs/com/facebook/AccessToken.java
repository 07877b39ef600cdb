// Stand-in for the Facebook SDK (4.x): the session's token, set by the stand-in LoginManager.
package com.facebook;

import java.util.Date;

public class AccessToken {
    /**
     * Kept in memory only; the Facebook SDK also persists it.
     */
    private static AccessToken current;
    private final String token;
    private final Date expires;

    public AccessToken(String token, Date expires) {
        this.token = token;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public Date getExpires() {
        return expires;
    }
}
