/*
 * Returns a ChannelInfo holding the channel string and whether one was found. A manifest with no
 * meta-data, or without the key, gives null and false. getApplicationInfo's NameNotFoundException
 * goes to the caller.
 */
package com.bravovio.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the distribution channel this build was made for from the manifest's meta-data
 * "com.sysato.channel".
 */
class ChannelLoader {
	static ChannelInfo load(Context context) throws PackageManager.NameNotFoundException {
		ApplicationInfo info = context.getPackageManager().getApplicationInfo(
				context.getPackageName(), PackageManager.GET_META_DATA);
		String channel = info.metaData == null ? null : info.metaData.getString("com.sysato.channel");
		return new ChannelInfo(channel, channel != null);
	}
}
