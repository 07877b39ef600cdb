/*
 * Lists the operations and queries shared by SystemMediaPlayer and IjkMediaPlayerWrapper, so
 * callers can drive either backend the same way. seekTo takes milliseconds, and isAutoStart and
 * isSupportNextMedia report how the backends differ.
 */
package com.bravovio.player;

import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

interface MediaPlayerControl {
    int getCurrentPosition();

    int getDuration();

    int getVideoHeight();

    int getVideoWidth();

    boolean isAutoStart();

    boolean isPlaying();

    boolean isSupportNextMedia();

    void pause();

    void prepareAsync();

    void release();

    void seekTo(int msec);

    void setDataSource(String path) throws IOException;

    void setDataSource(String path, Map headers) throws IOException;

    void setDisplay(SurfaceHolder sh);

    void setNextMediaPlayer(MediaPlayerControl next);

    void start();

    void stop();
}
