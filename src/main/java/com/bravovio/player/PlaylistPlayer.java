/*
 * Plays a list of URL segments one after another as one program, with positions kept relative to
 * the current segment index. setPlaylist and play start a segment through playAt, which releases
 * the current wrapper and then either promotes the preloaded next wrapper or builds a new one.
 * Wrappers are created with a reference to this player, and the on* methods that take a wrapper
 * ignore any wrapper other than currentPlayer (or nextPlayer in onPrepared). onPrepared starts
 * playback, applies the pending position and preloads the following segment. Positions past a
 * segment's end roll into later segments, and negative ones count back from the end of an earlier
 * one.
 */
package com.bravovio.player;

import android.annotation.SuppressLint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * 播放器封装，管理分段播放列表，屏蔽不同播放器实现的差异，并可预加载下一段
 */
public class PlaylistPlayer {
	private static final String TAG = PlaylistPlayer.class.getName();

	/**
	 * Package-visible because SurfaceCallback reads urls, headers, index and currentPlayer to set
	 * a deferred source.
	 */
	String[] urls;
	Map headers;

	/* 0: 系统播放器, 1: IJK 播放器
	 */
	private int playerType = 0;

	protected boolean preloadEnabled = false;

	/**
	 * Taken from the most recently created wrapper, current or preloaded; when true, a ready next
	 * wrapper is linked to the current one with setNextMediaPlayer.
	 */
	private boolean supportsNextMedia;
	MediaPlayerControl currentPlayer;
	private MediaPlayerControl nextPlayer;

	/**
	 * prepared covers currentPlayer only; nextReady marks a prepared nextPlayer and is cleared
	 * when playAt promotes it.
	 */
	private boolean prepared;
	private boolean nextReady;

	int index;
	/**
	 * Target position in ms within segment index, applied once it prepares; it may be negative
	 * (counted from the end) or larger than the duration (spills into later segments).
	 */
	private int position;
	/**
	 * Segment durations in ms from the playlist, overwritten with the real value when a segment
	 * prepares; 0 means unknown.
	 */
	private int[] durations;

	protected PlayerListener listener;

	private SurfaceCallback surfaceCallback = new SurfaceCallback(this);
	SurfaceHolder surfaceHolder;

	/**
	 * Set when a player was created with no surface, so its source is set later in
	 * SurfaceCallback.surfaceCreated.
	 */
	boolean displayPending;

	public PlaylistPlayer() {
	}

	/**
	 * Rebuilds the current segment with a wrapper of the new type at the playing position, or at
	 * the still-pending position if it was not prepared yet.
	 */
	public void setPlayerType(int type) {
		if (playerType != type) {
			playerType = type;

			if (urls != null) {
				if (prepared) {
					pause();
					position = getPosition();
				}

				playAt(index, position, false);
			}
		}
	}

	public void bindSurfaceView(SurfaceView surfaceView) {
		SurfaceHolder holder = surfaceView.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(surfaceCallback);
	}

	/**
	 * Example: with a 60000 ms duration, position 56000 counts as finished because 56000 >= 55000;
	 * at 50000 playback stays and onInfo(0, 0) is reported. An unknown duration counts as
	 * finished.
	 */
	public void onCompletion(MediaPlayerControl wrapper) {
		if (currentPlayer != null && currentPlayer == wrapper) {
			int position = currentPlayer.getCurrentPosition();
			int duration = durations[index];
			if (duration <= 0) {
				duration = currentPlayer.getDuration();
			}

			/* 播放位置与总时长相差不到5秒被认为是完成
			 */
			boolean completed = duration <= 0 || position >= duration - 5 * 1000;

			if (!completed) {
				/* 尚未完成播放, 可能是错误，停留
				 */
				if (listener != null) {
					listener.onInfo(0, 0);
				}

				return;
			}

			if (hasNext()) {
				playAt(index + 1, 0, true);
			} else if (listener != null) {
				listener.onPlaylistEnd();
			}
		}
	}

	/**
	 * Events from released or preloaded wrappers are dropped; the result is false when there is no
	 * listener.
	 */
	public boolean onError(MediaPlayerControl wrapper, int what, int extra) {
		return currentPlayer != null && currentPlayer == wrapper && listener != null &&
			listener.onError(what, extra);
	}

	public boolean onInfo(MediaPlayerControl wrapper, int what, int extra) {
		return currentPlayer != null && currentPlayer == wrapper && listener != null &&
			listener.onInfo(what, extra);
	}

	public void onBufferingUpdate(MediaPlayerControl wrapper, int percent) {
		if (currentPlayer != null && currentPlayer == wrapper && listener != null) {
			listener.onBufferingUpdate(percent);
		}
	}

	public void onSeekComplete(MediaPlayerControl wrapper) {
		if (currentPlayer != null && currentPlayer == wrapper && listener != null) {
			listener.onSeekComplete();
		}
	}

	public void onVideoSizeChanged(MediaPlayerControl wrapper, int width, int height) {
		if (currentPlayer != null && currentPlayer == wrapper && listener != null) {
			listener.onVideoSizeChanged(width, height);
		}
	}

	/**
	 * For the current wrapper, a position past the known duration skips ahead, e.g. 70000 in a
	 * 60000 ms segment plays the next one from 10000, and a negative position counts from the end,
	 * so -10000 becomes 50000. For the preloaded wrapper it only marks it ready, links it when
	 * chaining is supported and pauses it if it started by itself.
	 */
	@SuppressLint("NewApi")
	public void onPrepared(MediaPlayerControl wrapper) {
		if (currentPlayer == wrapper) {
			prepared = true;
			try {
				int width = currentPlayer.getVideoWidth();
				int height = currentPlayer.getVideoHeight();

				if (listener != null) {
					listener.onVideoSizeChanged(width, height);
				}
			} catch (IllegalStateException e) {
			}

			int duration = getDuration();
			if (duration > 0) {
				durations[index] = duration;

				if (position > duration) {
					playAt(index + 1, position - duration, true);
					return;
				}
			}

			currentPlayer.start();

			if (duration > 0 && position < 0) {
				/* 倒数时间
				 */
				position += duration;
			}

			seekTo(position);

			if (listener != null) {
				listener.onPrepared();
			}

			preloadNextPlayer();
		} else if (nextPlayer == wrapper) {
			nextReady = true;

			if (supportsNextMedia) {
				currentPlayer.setNextMediaPlayer(nextPlayer);
			}

			if (nextPlayer.isAutoStart()) {
				// nextPlayer 被自动播放了，调用 pause
				nextPlayer.pause();
			}
		}
	}

	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	public void setPreloadEnabled(boolean enabled) {
		preloadEnabled = enabled;
	}

	public boolean hasNext() {
		return urls != null && index < urls.length - 1;
	}

	public boolean hasPrevious() {
		return urls != null && index > 0;
	}

	/**
	 * The preloaded wrapper is reused only for a step to index + 1; any other jump builds a fresh
	 * wrapper, which the listener can veto with canSwitchTo. seek makes the listener hear
	 * onIndexChanged.
	 */
	private void playAt(final int nextIndex, int nextPosition, boolean seek) {
		releasePlayer(currentPlayer);

		if (nextIndex >= urls.length) {
			prepared = false;

			if (listener != null) {
				listener.onPlaylistEnd();
			}

			return;
		}

		int oldIndex = index;

		index = nextIndex;
		position = nextPosition;

		// setPlaylist sets index to -1, so starting at 0 passes this test, but stopAll has already
		// cleared nextPlayer and a fresh wrapper is built.
		boolean playFromNext = (nextIndex == oldIndex + 1 && nextPlayer != null);

		if (playFromNext) {
			currentPlayer = nextPlayer;
			nextPlayer = null;
			currentPlayer.setDisplay(surfaceHolder);

			// A ready wrapper is finished here because its onPrepared already ran; if not ready,
			// onPrepared does this work later since it is now currentPlayer.
			if (nextReady) {
				prepared = true;

				try {
					int width = currentPlayer.getVideoWidth();
					int height = currentPlayer.getVideoHeight();

					if (listener != null) {
						listener.onVideoSizeChanged(width, height);
					}
				} catch (IllegalStateException e) {
				}

				int duration = getDuration();
				if (duration > 0) {
					durations[nextIndex] = duration;
				}

				if (seek && listener != null) {
					listener.onIndexChanged(nextIndex, true);
				}

				// start is skipped only when the wrapper chains media and seek is set; onPrepared
				// links such a wrapper with setNextMediaPlayer.
				if (!supportsNextMedia || !seek) {
					currentPlayer.start();
				}

				if (listener != null) {
					listener.onPrepared();
				}

				nextReady = false;

				preloadNextPlayer();
				return;
			}
		} else {
			if (listener == null || listener.canSwitchTo(nextIndex)) {
				prepared = false;

				currentPlayer = createPlayer();

				if (surfaceHolder != null) {
					displayPending = false;

					currentPlayer.setDisplay(surfaceHolder);

					// A failed source leaves the segment stalled and is signalled as onInfo(0, 0),
					// as with an early completion.
					if (setSource(currentPlayer, urls[nextIndex], headers)) {
					} else {
						if (listener != null) {
							listener.onInfo(0, 0);
						}
					}
				} else {
					displayPending = true;
				}

				nextReady = false;
			}
		}

		if (seek && listener != null) {
			listener.onIndexChanged(nextIndex, false);
		}
	}

	public boolean play(int index, int position) {
		if (urls == null || index < 0 || index >= urls.length) {
			return false;
		}

		playAt(index, position, false);
		return true;
	}

	public void ensurePreloaded() {
		if (nextPlayer == null) {
			preloadNextPlayer();
		}
	}

	/**
	 * Any existing preloaded wrapper is dropped first; segment index + 1 is then prepared ahead if
	 * preloading is on and the listener allows it.
	 */
	private void preloadNextPlayer() {
		if (nextPlayer != null) {
			nextPlayer.release();
			nextPlayer = null;
		}

		if (preloadEnabled && hasNext() && (listener == null || listener.canSwitchTo(index + 1))) {
			nextPlayer = createPlayer();

			if (setSource(nextPlayer, urls[index + 1], headers)) {
			} else {
				nextPlayer.release();
				nextPlayer = null;
			}
		}
	}

	public void resume() {
		if (currentPlayer == null || !prepared) {
			return;
		}

		try {
			if (!currentPlayer.isPlaying()) {
				currentPlayer.start();
			}
		} catch (IllegalStateException e) {
		}
	}

	public void pause() {
		if (currentPlayer == null || !prepared) {
			return;
		}

		try {
			if (currentPlayer.isPlaying()) {
				currentPlayer.pause();
			}
		} catch (IllegalStateException e) {
		}
	}

	/**
	 * Example with durations[index] = 60000: 65000 moves to the next segment at 5000; -3000 moves
	 * to the previous segment, where onPrepared counts it from the end. At index 0 a negative
	 * target becomes 0.
	 */
	public void seekTo(int position) {
		if (currentPlayer == null || !prepared) {
			return;
		}

		int duration = durations[index];
		if (position > duration) {
			playAt(index + 1, position - duration, true);
			return;
		} else if (position < 0) {
			if (urls != null && index > 0) {
				playAt(index - 1, position, true);
				return;
			}

			position = 0;
		}

		try {
			currentPlayer.seekTo(position);
		} catch (IllegalStateException e) {
		}
	}

	/**
	 * currentPlayer is cleared before release so the wrapper checks ignore callbacks arriving
	 * meanwhile.
	 */
	public synchronized void stopAll() {
		MediaPlayerControl wrapper = currentPlayer;
		currentPlayer = null;
		releasePlayer(wrapper);

		if (nextPlayer != null) {
			wrapper = nextPlayer;
			nextPlayer = null;
			try {
				wrapper.release();
			} catch (IllegalStateException e) {
			}
		}
	}

	public int getDuration() {
		if (currentPlayer != null && prepared) {
			try {
				return currentPlayer.getDuration();
			} catch (IllegalStateException e) {
			}
		}

		return 0;
	}

	public int getPosition() {
		if (currentPlayer != null) {
			try {
				return currentPlayer.getCurrentPosition();
			} catch (IllegalStateException e) {
			}
		}

		return 0;
	}

	/**
	 * Null or empty lists are ignored; a short duration list is replaced by zeros, and an
	 * out-of-range start index falls back to 0.
	 */
	public void setPlaylist(String[] urlList, int[] durationList, int nextIndex, int nextPosition,
		Map headers) {
		if (urlList == null || urlList.length <= 0) {
			return;
		}

		stopAll();

		urls = urlList;
		durations = (durationList == null || durationList.length < urls.length
			? new int[urls.length]
			: durationList);
		this.headers = headers;
		index = -1;

		if (nextIndex < 0 || nextIndex >= urls.length) {
			/* 播放位置无效，直接从头开始播
			 */
			nextIndex = 0;
		}

		playAt(nextIndex, nextPosition, false);
	}

	/**
	 * Type 1 loads a wrapper class by reflection through a constructor taking this player; any
	 * reflection failure falls back to SystemMediaPlayer.
	 */
	private MediaPlayerControl createPlayer() {
		MediaPlayerControl wrapper = null;

		/* 类型 1 使用 IJK 播放器（按类名反射加载，不存在时退回系统播放器）
		 */
		if (playerType == 1) {
			try {
				Class class1 = Class.forName("com.bravovio.player.IjkMediaPlayerWrapper");
				Constructor constructor = class1.getConstructor(PlaylistPlayer.class);
				wrapper = (MediaPlayerControl)constructor.newInstance(this);
			} catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException |
				IllegalAccessException | InstantiationException e) {
			}
		}

		if (wrapper == null) {
			wrapper = new SystemMediaPlayer(this);
		}

		supportsNextMedia = wrapper.isSupportNextMedia();

		return wrapper;
	}

	private void releasePlayer(MediaPlayerControl wrapper) {
		if (wrapper == null) {
			return;
		}

		try {
			wrapper.stop();
			wrapper.release();
		} catch (IllegalStateException e) {
		}
	}

	/**
	 * true means the source is set and asynchronous preparation began; readiness comes later
	 * through onPrepared, and exceptions become false.
	 */
	boolean setSource(MediaPlayerControl wrapper, String source, Map headers) {
		boolean ok = false;

		if (wrapper != null && source != null) {
			try {
				if (headers == null) {
					wrapper.setDataSource(source);
				} else {
					wrapper.setDataSource(source, headers);
				}

				wrapper.prepareAsync();
				ok = true;
			} catch (IOException | IllegalArgumentException | IllegalStateException e) {
			}
		}

		return ok;
	}
}
