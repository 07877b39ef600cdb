/*
 * Ends SSDP discovery and switches the cast panel to its no-device view if discovery listed
 * nothing.
 */
package com.sysato.kankan.activity.player;

import com.bravovio.ssdp.SsdpService;

class CastPanelRefreshTask implements Runnable {
    final PlayerActivity activity;
    CastPanelRefreshTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        SsdpService.stopBroadcast();
        activity.projectPopup.showEmptyStateIfNone();
    }
}
