/*
 * Receives connectivity changes through the single listener slot in Kankan.
 */
package com.sysato.kankan;

/**
 * Told by Kankan when the network changes; enabled is true on Wi-Fi.
 */
public interface NetworkStateListener {

    void onStatusUpdate();

    void onNetworkStateChanged(boolean enabled);
}
