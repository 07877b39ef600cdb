package com.sysato.kankan.dialog;

/**
 * Share dialog callback, called on cancel or with the typed share text.
 */
public interface ShareCallback {
    void onCancel();

    void onShare(String text);
}
