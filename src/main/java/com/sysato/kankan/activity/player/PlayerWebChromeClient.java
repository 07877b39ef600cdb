/*
 * Keeps a player activity reference; every WebChromeClient callback keeps its default behavior.
 */
package com.sysato.kankan.activity.player;

import android.webkit.WebChromeClient;

class PlayerWebChromeClient extends WebChromeClient {
	
	final PlayerActivity activity;
	
	PlayerWebChromeClient(PlayerActivity activity) {
		this.activity = activity;
	}

}
