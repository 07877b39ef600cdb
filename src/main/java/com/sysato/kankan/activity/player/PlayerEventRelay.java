package com.sysato.kankan.activity.player;

import com.bravovio.ssdp.DeviceListener;

/**
 * SSDP events may arrive off the UI thread, so each one is posted to handler instead of touching
 * views here.
 */
class PlayerEventRelay implements DeviceListener {
    final PlayerActivity activity;

    PlayerEventRelay(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDevicesChanged() {
        activity.handler.post(activity.exitTask);
    }

    @Override
    public void onCommand(String uuid, String ip, String message) {
    }

    @Override
    public void onCommandAcked(String uuid) {
        activity.handler.post(activity.showErrorTask);
    }

    @Override
    public void onCommandTimeout(String uuid) {
        activity.handler.post(activity.downloadingTask);
    }
}
