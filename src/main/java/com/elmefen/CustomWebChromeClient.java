package com.elmefen;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * The chrome client of the SDK's web views; it keeps WebChromeClient's behaviour.
 */
public class CustomWebChromeClient extends WebChromeClient {
	public CustomWebChromeClient(Context context) {
	}
}
