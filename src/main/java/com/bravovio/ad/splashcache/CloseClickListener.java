/*
 * Hides the owning ReadyCheckAd when the close button it is attached to is clicked.
 */
package com.bravovio.ad.splashcache;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final ReadyCheckAd view;

	CloseClickListener(ReadyCheckAd view) {
		this.view = view;
	}

	public void onClick(View aview) {
		view.hide();
	}
}
