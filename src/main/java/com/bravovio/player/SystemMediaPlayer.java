/*
 * Adapts the platform android.media.MediaPlayer to MediaPlayerControl and forwards its events to a
 * PlaylistPlayer, passing itself as the source. Unlike the ijkplayer adapter, it keeps no size
 * cache and asks the player directly for width and height. It also routes audio to the music
 * stream. Each control call is forwarded unchanged whenever the player exists.
 */
package com.bravovio.player;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public class SystemMediaPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayerControl {
    private MediaPlayer player;
    private PlaylistPlayer listener;
    /**
     * Only ever assigned false, in the constructor, so isSupportNextMedia reports false and
     * setNextMediaPlayer never links two players.
     */
    private boolean supportNextMedia;

    public SystemMediaPlayer(PlaylistPlayer listener) {
        this.listener = listener;
        MediaPlayer player = new MediaPlayer();
        player.setScreenOnWhilePlaying(true);
        // Set before any source is loaded, because the platform player applies the stream type
        // only when it is set ahead of preparing.
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnInfoListener(this);
        player.setOnSeekCompleteListener(this);
        this.player = player;
        this.supportNextMedia = false;
    }

    @Override
    public int getCurrentPosition() {
        return player!=null ? player.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return player!=null ? player.getDuration() : 0;
    }

    @Override
    public int getVideoHeight() {
        // Read straight from the platform player, so this returns whatever the player last
        // reported, or 0 when there is no player.
        return player!=null ? player.getVideoHeight() : 0;
    }

    @Override
    public int getVideoWidth() {
        return player!=null ? player.getVideoWidth() : 0;
    }

    @Override
    public boolean isAutoStart() {
        // Returns false, while the ijkplayer adapter returns true.
        return false;
    }

    @Override
    public boolean isPlaying() {
        return player!=null ? player.isPlaying() : false;
    }

    @Override
    public boolean isSupportNextMedia() {
        return supportNextMedia;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Only events from the owned player are forwarded, and only when a listener is present;
        // every callback below uses the same check.
        if (player!=null && player==mp && listener!=null) {
            listener.onBufferingUpdate(this, percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (player!=null && player==mp && listener!=null) {
            listener.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false when the check fails tells the platform player the error was not
        // handled, after which the platform player goes on to call onCompletion.
        return player!=null && player==mp && listener!=null ? listener.onError(this, what, extra) : false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return player!=null && player==mp && listener!=null ? listener.onInfo(this, what, extra) : false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (player!=null && player==mp && listener!=null) {
            listener.onPrepared(this);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (player!=null && player==mp && listener!=null) {
            listener.onSeekComplete(this);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (player!=null && player==mp && listener!=null) {
            listener.onVideoSizeChanged(this, width, height);
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void prepareAsync() {
        if (player != null) {
            player.prepareAsync();
        }
    }

    @Override
    public void release() {
        if (player != null) {
            // Releases the native player first, then unhooks the error, completion, prepared,
            // buffering and size listeners.
            player.release();
            player.setOnErrorListener(null);
            player.setOnCompletionListener(null);
            player.setOnPreparedListener(null);
            player.setOnBufferingUpdateListener(null);
            player.setOnVideoSizeChangedListener(null);
        }
    }

    @Override
    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if(player!=null) {
            player.setDataSource(path);
        }
    }

    @Override
    public void setDataSource(String path, Map headers) throws IOException {
        if (player != null) {
            player.setDataSource(path, headers);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // An IllegalStateException from the player is caught and dropped, so attaching or
        // detaching a surface does not pass that exception to the caller.
        try {
            if (player != null) {
                player.setDisplay(sh);
            }
        } catch (IllegalStateException e) {
            // NOT HANDLE
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void setNextMediaPlayer(MediaPlayerControl next) {
        // Linking needs the other object's platform MediaPlayer, so only another SystemMediaPlayer
        // qualifies; a null or ijkplayer-backed next is ignored.
        if(supportNextMedia && player!=null && next!=null && next instanceof SystemMediaPlayer) {
            // Reads next's private player field, which Java allows because both objects are of the
            // same class.
            player.setNextMediaPlayer(((SystemMediaPlayer)next).player);
        }
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }
}
