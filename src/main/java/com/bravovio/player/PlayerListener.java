package com.bravovio.player;

public interface PlayerListener {
	void onPrepared();

	void onBufferingUpdate(int percent);

	void onSeekComplete();

	/**
	 * byUser is true when the switch went through a preloaded, ready player.
	 */
	void onIndexChanged(int index, boolean byUser);

	void onPlaylistEnd();

	/**
	 * Returning false blocks both switching and preloading of that index.
	 */
	boolean canSwitchTo(int index);

	/**
	 * The player is preparing source, or failed to play source
	 */
	boolean onInfo(int what, int extra);

	boolean onError(int what, int extra);

	void onVideoSizeChanged(int width, int height);
}
