/*
 * Replaces the video surface with a new full-size SurfaceView, binds it to the player controller,
 * and asks the player thread to start the player through message 38.
 */
package com.sysato.kankan.activity.player;

import android.view.SurfaceView;
import android.widget.FrameLayout;

class SurfaceViewSetupTask implements Runnable {
    final PlayerActivity activity;
    SurfaceViewSetupTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clearing the container first keeps at most one surface in it, so earlier surfaces are
        // not stacked under the new one.
        activity.surfaceContainer.removeAllViews();
        SurfaceView sv = new SurfaceView(activity);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        activity.surfaceContainer.addView(sv, lp);
        // The surface is bound before message 38 is sent, so startPlayer on the player thread runs
        // against the new surface.
        activity.playerController.bindSurfaceView(sv);

        // Removing then sending 38 leaves a single pending surface-changed message however often
        // this runs.
        activity.playerHandler.removeMessages(38);
        activity.playerHandler.sendEmptyMessage(38);
    }
}
