/*
 * Rewinds the activity's media player to the start each time playback completes, so the next play
 * begins from the top.
 */
package com.sysato.kankan.activity.square;

import android.media.MediaPlayer;

class ShakeCompletionListener implements MediaPlayer.OnCompletionListener {
    ShakeCompletionListener(ShakeActivity shakeactivity) {
    	activity = shakeactivity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer)
    {
        activity.mediaPlayer.seekTo(0);
    }

    final ShakeActivity activity;
}
