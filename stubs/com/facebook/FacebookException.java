// Stand-in for the Facebook SDK (4.x): the error a sign-in or share reports.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
