/*
 * Keeps the Application passed to init in a static field; getInstance returns null until init has
 * run.
 */
package com.bravovio;

import android.app.Application;

/**
 * The running application, for code that has no Context of its own.
 */
public class AppContext {
	private static Application instance;

	public static void init(Application application) {
		instance = application;
	}

	public static Application getInstance() {
		return instance;
	}
}
