/*
 * Copies the level extra of each battery broadcast into its BatteryMonitor's batteryLevel field,
 * using 0 when the extra is absent.
 */
package com.sysato.kankan.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryReceiver extends BroadcastReceiver {
	
	final BatteryMonitor monitor;
	
	BatteryReceiver(BatteryMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		monitor.batteryLevel = intent.getIntExtra("level", 0);
	}

}
