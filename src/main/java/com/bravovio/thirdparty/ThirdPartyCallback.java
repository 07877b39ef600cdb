/*
 * Reports login or share outcomes; Facebook code always reports vendor 1, error code -1.
 */
package com.bravovio.thirdparty;

public interface ThirdPartyCallback {
    void onSuccess(int vendor, Object object);
    void onCancel();
    void onError(int vendor, int code, String message);
}
