/*
 * Runnable that shows the activity's dialog with id 4.
 */
package com.sysato.kankan.activity.player;

class ShowErrorDialogTask implements Runnable {
    final PlayerActivity activity;
    ShowErrorDialogTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDialog(4);
    }
}
