/*
 * Runs after a cast command succeeds: it always hides the dialog, and it only confirms and ends
 * local playback when the cast panel exists.
 */
package com.sysato.kankan.activity.player;

import android.widget.Toast;

import com.sysato.kankan.R;

class CastCommandSuccessTask implements Runnable {
    final PlayerActivity activity;
    CastCommandSuccessTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideDialog();

        // Without a cast panel only the dialog is hidden, so playback is not finished.
        if (activity.projectPopup != null) {
            Toast.makeText(activity,
                    R.string.project_sending_command_success,
                    Toast.LENGTH_SHORT).show();
            activity.projectPopup.dismiss();

            activity.finishPlayback();
        }
    }
}
