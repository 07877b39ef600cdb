/*
 * Keeps PlaylistPlayer's surfaceHolder in step with the surface lifecycle and attaches the current
 * wrapper once a surface exists. If playAt deferred the source for lack of a surface,
 * surfaceCreated sets it now and clears displayPending, or reports onInfo(0, 0) on failure.
 */
package com.bravovio.player;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
	final PlaylistPlayer player;

	SurfaceCallback(PlaylistPlayer player) {
		this.player = player;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		player.surfaceHolder = surfaceHolder;
		if (player.currentPlayer != null) {
			player.currentPlayer.setDisplay(surfaceHolder);
			if (player.displayPending) {
				if (player.setSource(player.currentPlayer, player.urls[player.index],
						player.headers)) {
					player.displayPending = false;
				} else if (player.listener != null) {
					player.listener.onInfo(0, 0);
				}
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		player.surfaceHolder = null;
	}
}
