/*
 * Callbacks from the cast device popup: search again, device picked, popup closed.
 */
package com.sysato.kankan.activity.player;

import com.bravovio.ssdp.Device;

public interface PlayerEpisodeCallback {
    void onRetry();

    void onEpisodeSelected(Device episode);

    void onDismissed();
}
