package com.bravovio.web;

import android.os.Bundle;

/**
 * Gets the answer of a request sent through RequestSender, on the main thread.
 */
public interface RequestCallback {
	/**
	 * @param requestId the id the request was sent with
	 * @param extras the extras it was sent with
	 * @param data the answer as the requested model, or null when the request failed
	 */
	void onResult(int requestId, Bundle extras, Object data);
}
