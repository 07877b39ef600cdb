/*
 * Keeps the latest battery level by registering a BatteryReceiver at construction, which writes
 * into the shared batteryLevel field; unregister removes that receiver through the same stored
 * context.
 */
package com.sysato.kankan.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.Calendar;

/** 
 * 监控电池信息的工具类
 */
public class BatteryMonitor {
	int batteryLevel = 0;
	private Context context;
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	
	public BatteryMonitor(Context context) {
		this.context = context;
		this.registerBatteryReceiver();
	}
	
	private void registerBatteryReceiver() {
		IntentFilter batteryIntent = new IntentFilter("android.intent.action.BATTERY_CHANGED");
		context.registerReceiver(batteryReceiver, batteryIntent);
	}
	
	public int getBatteryLevel() {
		return batteryLevel;
	}
	
	public String getTimeString() {
		Calendar now = Calendar.getInstance();
		// Formats the current local time on a 24-hour clock, so 9:05 pm gives "21:05".
		String t = String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		return t;
	}
	
	public void unregister() {
		context.unregisterReceiver(batteryReceiver);
	}

}
