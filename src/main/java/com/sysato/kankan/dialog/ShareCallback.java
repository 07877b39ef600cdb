package com.sysato.kankan.dialog;

/**
 * Completion callback for a share, called with either success or an error message.
 */
public interface ShareCallback {
    void onDone();

    void onError(String message);
}
