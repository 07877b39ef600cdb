/*
 * Sends the SDK's info and error messages to Android's log under one tag.
 */
package com.tornerix.android.adm.utils;

import android.util.Log;

/**
 * The SDK's log lines, under one tag.
 */
final class LogUtils {
    private static final String TAG = "tornerix";

    static void i(String message) {
        // String.valueOf turns a null message into the text "null".
        Log.i(TAG, String.valueOf(message));
    }

    static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
