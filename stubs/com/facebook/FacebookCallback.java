// Stand-in for the Facebook SDK (4.x): the listener of a sign-in or share.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
