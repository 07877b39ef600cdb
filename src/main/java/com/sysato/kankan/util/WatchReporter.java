/*
 * Starts a heartbeat thread for one video; stopReport stops the one from the latest startReport
 * call.
 */
package com.sysato.kankan.util;

public class WatchReporter {
	private static WatchHeartbeatTask reporter;
	public static void startReport(int vid) {
		reporter = new WatchHeartbeatTask(vid);
		new Thread(reporter).start();
	}
	
	public static void stopReport() {
		if (reporter != null) {
			reporter.stop();
			reporter = null;
		}
	}
}
