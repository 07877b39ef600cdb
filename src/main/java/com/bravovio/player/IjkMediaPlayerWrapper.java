/*
 * Adapts an ijkplayer IjkMediaPlayer to MediaPlayerControl and relays its events to a
 * PlaylistPlayer. The constructor registers this object for all seven player callbacks. Each
 * callback passes the wrapper itself, not the raw player, so the listener only deals with
 * MediaPlayerControl. Control calls are forwarded one to one. Video size, however, is cached here
 * from size-change events instead of being read from the player.
 */
package com.bravovio.player;

import android.annotation.SuppressLint;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkMediaPlayerWrapper implements MediaPlayerControl, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener {
    /**
     * Assigned once, in the constructor; every forwarding method checks it for null before use.
     */
    private IjkMediaPlayer mMediaPlayer;
    private PlaylistPlayer mVideoPlayer;
    /**
     * Width and height come only from onVideoSizeChanged. They are reset to 0 whenever a new
     * source is set or the player is released, so 0 means no size has been reported yet.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    public IjkMediaPlayerWrapper(PlaylistPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setScreenOnWhilePlaying(true);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnInfoListener(this);
        mMediaPlayer = player;
    }

    @Override
    public int getCurrentPosition() {
        // ijkplayer reports position as a long count of milliseconds; it is narrowed to int to fit
        // the interface, and 0 is returned when there is no player.
        return mMediaPlayer != null ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mMediaPlayer != null ? (int) mMediaPlayer.getDuration() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    /**
     * Returns true, while SystemMediaPlayer's isAutoStart returns false.
     */
    @Override
    public boolean isAutoStart() {
        return true;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }

    /**
     * Consistent with setNextMediaPlayer below, which ignores its argument.
     */
    @Override
    public boolean isSupportNextMedia() {
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        // Events are forwarded only when they come from the player this wrapper owns and a
        // listener is set; the same check guards every callback below.
        if (mMediaPlayer != null && mMediaPlayer == iMediaPlayer && mVideoPlayer != null) {
            mVideoPlayer.onBufferingUpdate(this, percent);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if (mMediaPlayer != null && mMediaPlayer == iMediaPlayer && mVideoPlayer != null) {
            mVideoPlayer.onCompletion(this);
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // When the check fails, returning false reports the error as unhandled; otherwise
        // PlaylistPlayer's answer is passed back to ijkplayer.
        return mMediaPlayer != null && mMediaPlayer == iMediaPlayer && mVideoPlayer != null ? mVideoPlayer.onError(this, what, extra) : false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        return mMediaPlayer != null && mMediaPlayer == iMediaPlayer && mVideoPlayer != null ? mVideoPlayer.onInfo(this, what, extra) : false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (mMediaPlayer != null && mMediaPlayer == iMediaPlayer && mVideoPlayer != null) {
            mVideoPlayer.onPrepared(this);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        if (mMediaPlayer != null && mMediaPlayer == iMediaPlayer && mVideoPlayer != null) {
            mVideoPlayer.onSeekComplete(this);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
        // Size is stored even with no listener attached, so the getters stay current, while
        // sar_num and sar_den are dropped. For example, an event of 1280 by 720 leaves
        // getVideoWidth returning 1280 and getVideoHeight returning 720.
        if (mMediaPlayer != null && mMediaPlayer == iMediaPlayer) {
            mVideoWidth = width;
            mVideoHeight = height;
            if (mVideoPlayer != null) {
                mVideoPlayer.onVideoSizeChanged(this, width, height);
            }
        }
    }

    @Override
    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void prepareAsync() {
        if (mMediaPlayer != null) {
            mMediaPlayer.prepareAsync();
        }
    }

    @Override
    public void release() {
        if (mMediaPlayer != null) {
            // Size is reset before the native release, so size queries made afterwards return 0.
            mVideoWidth = 0;
            mVideoHeight = 0;
            mMediaPlayer.release();
            // Clearing all seven listeners after release removes the player's references back to
            // this wrapper.
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnBufferingUpdateListener(null);
            mMediaPlayer.setOnSeekCompleteListener(null);
            mMediaPlayer.setOnVideoSizeChangedListener(null);
            mMediaPlayer.setOnInfoListener(null);
        }
    }

    @Override
    public void seekTo(int msec) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (mMediaPlayer != null) {
            // Zeroing the cached size first stops the previous source's dimensions from being
            // reported for the new one before its first size event arrives.
            mVideoWidth = 0;
            mVideoHeight = 0;
            mMediaPlayer.setDataSource(path);
        }
    }

    @Override
    public void setDataSource(String path, Map headers) throws IOException {
        if (mMediaPlayer != null) {
            mVideoWidth = 0;
            mVideoHeight = 0;
            mMediaPlayer.setDataSource(path, headers);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(sh);
        }
    }

    /**
     * Does nothing, since this backend does not chain a following source; isSupportNextMedia
     * reports the same by returning false.
     */
    @Override
    @SuppressLint("NewApi")
    public void setNextMediaPlayer(MediaPlayerControl next) {
        // NOT SUPPORT
    }

    @Override
    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }
}
