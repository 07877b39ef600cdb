/*
 * Pushes the current SSDP device list into the cast panel when the panel has been created.
 */
package com.sysato.kankan.activity.player;

import com.bravovio.ssdp.SsdpService;

class CastDevicesUpdateTask implements Runnable {
    final PlayerActivity activity;
    CastDevicesUpdateTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // The null check lets this run safely before the panel is first built.
        if (activity.projectPopup != null) {
            activity.projectPopup.setEpisodes(SsdpService.getDevices());
        }
    }
}
