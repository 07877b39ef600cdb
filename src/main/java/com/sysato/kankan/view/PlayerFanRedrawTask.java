package com.sysato.kankan.view;

/**
 * Clears the fan view's highlight and asks it to redraw.
 */
class PlayerFanRedrawTask implements Runnable {
	final PlayerFanView fanView;

	PlayerFanRedrawTask(PlayerFanView view) {
		this.fanView = view;
	}

	@Override
	public void run() {
		this.fanView.isHighlighted = false;
		this.fanView.invalidate();
	}
}
