/*
 * Receives a request code and string result; Facebook friend lookups report code 1.
 */
package com.bravovio.thirdparty;

public interface ResultCallback {
    void onResult(int requestCode, String result);
}
