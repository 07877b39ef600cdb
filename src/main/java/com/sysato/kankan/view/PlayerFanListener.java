/*
 * Notified with the value computed from a touch on the given fan view.
 */
package com.sysato.kankan.view;

public interface PlayerFanListener {
    void onFanChanged(PlayerFanView view, float value);
}
