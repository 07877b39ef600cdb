package com.sysato.kankan.activity.player;

/**
 * Syncs the sources dialog selection to siteIndex when the dialog exists.
 */
class SourceSelectedTask implements Runnable {
    final PlayerActivity activity;
    SourceSelectedTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.sourcesDialog != null) {
            activity.sourcesDialog.setSelection(activity.siteIndex);
        }
    }
}
