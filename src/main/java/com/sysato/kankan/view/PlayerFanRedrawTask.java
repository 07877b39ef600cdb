package com.sysato.kankan.view;

/**
 * Hides the fan view and asks it to redraw.
 */
class PlayerFanRedrawTask implements Runnable {
	final PlayerFanView fanView;

	PlayerFanRedrawTask(PlayerFanView view) {
		this.fanView = view;
	}

	@Override
	public void run() {
		this.fanView.showing = false;
		this.fanView.invalidate();
	}
}
