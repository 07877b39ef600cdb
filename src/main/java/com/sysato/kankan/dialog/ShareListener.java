/*
 * Receives a share platform index and whether it is now checked.
 */
package com.sysato.kankan.dialog;

public interface ShareListener {
    void onPlatformChecked(int platform, boolean checked);
}
