/*
 * Static helpers that report device, network, storage and app facts: OS version, connectivity and
 * radio type, writable storage paths, a persistent unique id, the site name, SIM operator, screen
 * size, version and channel. Several methods return an empty string, null, false or a default
 * value instead of throwing when the context is null or a lookup fails. getNetworkGeneration and
 * getPackageName need a non-null context. getUniqueId keeps its identifier in both
 * DataPropertiesStore and PreferenceUtils, and getSiteName caches its result in PreferenceUtils'
 * default file.
 */
package com.bravovio.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

public class DeviceInfoUtils {
	/**
	 * No separator is added, e.g. release 9 yields Android9.
	 */
	public static String getOsVersion() {
		return "Android" + Build.VERSION.RELEASE;
	}

	/**
	 * @param context
	 *            Application context.
	 * @return true if any network is connected, false otherwise.
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean connected = false;
		if (context != null) {
			try {
				ConnectivityManager connMgr = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				// A null array or any exception gives false; otherwise the first CONNECTED entry
				// makes the result true.
				NetworkInfo[] info = connMgr.getAllNetworkInfo();
				if (info == null)
					return false;
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			} catch (Exception e) {
				return false;
			}
		}
		return connected;
	}

	/**
	 * Accepts an existing writable directory or one that mkdirs can create. It then confirms write
	 * access by creating and deleting a test_tmp subfolder.
	 */
	public static boolean isDirectoryWritable(File dir) {
		if (dir != null) {
			if (dir.exists() && dir.isDirectory()) {
				if (!dir.canWrite()) {
					return false;
				}
			} else {
				if (!dir.mkdirs()) {
					return false;
				}
			}
			String testPath = dir.getAbsolutePath() + "/test_tmp";
			File testFolder = new File(testPath);
			// A leftover test_tmp must be deleted first; otherwise mkdirs below would return false
			// and the directory would be reported unwritable.
			boolean del = !testFolder.exists() || testFolder.delete();
			return del && testFolder.mkdirs() && testFolder.delete();
		}
		return false;
	}

	public static boolean isPathWritable(String path) {
		// Null or empty paths are rejected before any File is built.
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File dir = new File(path);
		return isDirectoryWritable(dir);
	}

	/**
	 * Looks through the output of the mount command for a writable
	 * external SD card mount point.
	 */
	public static String getExternalSdCardPath() {
		String path = null;
		// The trailing slash is stripped so the root compares equal to a mount point column.
		String rootPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		if (rootPath.endsWith("/")) {
			rootPath = rootPath.substring(0, rootPath.length() - 1);
		}
		// unwritable mount point, looked up again as a device in later lines
		String sdCardPath = null;

		try {
			// Columns come from splitting each line on single spaces: column 0 is read as the
			// source and column 1 as the mount point.
			Process process = Runtime.getRuntime().exec("mount");
			InputStream inputStream = process.getInputStream();
			InputStreamReader isReader = new InputStreamReader(inputStream);
			BufferedReader bReader = new BufferedReader(isReader);

			String line = null;
			while ((line = bReader.readLine()) != null) {
				if (line.contains("secure") || line.contains("asec")) {
					continue;
				}
				// When an earlier unwritable mount point appears as the first column of a later
				// line, that line's mount point becomes the result.
				if (sdCardPath != null && line.contains(sdCardPath)) {
					String[] columns = line.split(" ");
					if (columns.length > 1) {
						if (sdCardPath.equals(columns[0].trim())) {
							path = columns[1];
						}
					}
				}
				// fat lines, and otherwise fuse lines, are candidates if they are under /mnt/ or
				// /storage/, not emulated and not the primary root. Writable ones become the
				// result; unwritable ones are remembered for the check above.
				if (line.contains("fat") &&
						(line.contains("/mnt/") || line.contains("/storage/") ) && !line.contains("emulated")) {
					String columns[] = line.split(" ");
					if (columns.length > 1) {
						if (!rootPath.trim().equals(columns[1].trim())) {
							File file = new File(columns[1]);
							if (file.canWrite()) {
								path = columns[1];
							} else {
								sdCardPath = columns[1];
							}
						}
					}
				}
				else if ( line.contains("fuse") &&
						(line.contains("/mnt/") || line.contains("/storage/") ) && !line.contains("emulated")) {
					String columns[] = line.split(" ");
					if (columns.length > 1) {
						if (!rootPath.trim().equals(columns[1].trim())) {
							File file = new File(columns[1]);
							if (file.canWrite()) {
								path = columns[1];
							} else {
								sdCardPath = columns[1];
							}
						}
					}
				}
			}

		} catch (Exception ex) {
		}
		// Later matches overwrite earlier ones, so the last qualifying line wins; the result is
		// null if nothing matched or the command failed.
		return path;
	}

	/**
	 * @param context
	 *            Application or Activity context.
	 * @return true if the current network is wifi, false otherwise.
	 */
	public static boolean isWifiConnected(Context context) {
		boolean wifi = false;
		if (context != null) {
			try {
				ConnectivityManager connMgr = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifiInfo = connMgr
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				// A missing wifi entry counts as disconnected, and exceptions fall through to
				// false.
				if (wifiInfo == null
						|| wifiInfo.getState() != NetworkInfo.State.CONNECTED) {
					return false;
				} else {
					return true;
				}
			} catch (Exception e) {
			}
		}

		return wifi;
	}

	/**
	 * @param context
	 *            Application or Activity context.
	 * @return "2G", "3G", "4G" or "Unknown".
	 */
	public static String getNetworkGeneration(Context context) {
		// Raw type codes are matched here, and the context must be non-null.
		TelephonyManager teleMan = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = teleMan.getNetworkType();
		String type = "";
		// Codes fall into 2G, 3G or 4G groups; 0 and any unlisted code give Unknown. For example,
		// 13 gives 4G and 3 gives 3G.
		switch (networkType) {
		// 2G
		case 7: // NETWORK_TYPE_1xRTT
		case 4: // NETWORK_TYPE_CDMA
		case 2: // NETWORK_TYPE_EDGE
		case 1: // NETWORK_TYPE_GPRS
		case 11: // NETWORK_TYPE_IDEN
			type = "2G";
			break;
		// 3G
		case 14: // NETWORK_TYPE_EHRPD
		case 5: // NETWORK_TYPE_EVDO_0
		case 6: // NETWORK_TYPE_EVDO_A
		case 12: // NETWORK_TYPE_EVDO_B
		case 8: // NETWORK_TYPE_HSDPA
		case 10:// NETWORK_TYPE_HSPA
		case 15:// NETWORK_TYPE_HSPAP
		case 9: // NETWORK_TYPE_HSUPA
		case 3: // NETWORK_TYPE_UMTS
			type = "3G";
			break;
		// Unknown
		case 0: // NETWORK_TYPE_UNKNOWN
			type = "Unknown";
			break;
		// Next generation
		case 13: // NETWORK_TYPE_LTE
			type = "4G";
			break;
		default:
			type = "Unknown";
			break;
		}
		return type;
	}

	/**
	 * Checks data.properties first, then the preferences, and generates a random UUID only when
	 * both lack an id.
	 */
	public static String getUniqueId(Context context) {
		String uniqueId = DataPropertiesStore.getProperty("uid");
		// The text NULL in data.properties counts as absent.
		if (uniqueId == null || "NULL".equals(uniqueId)) {
			uniqueId = PreferenceUtils.getString(context, "uid", null);
			if (uniqueId == null) {
				UUID uuid = UUID.randomUUID();
				uniqueId = uuid.toString();
				// Saved before the properties write, so the id persists in preferences even if
				// data.properties is not loaded.
				PreferenceUtils.putString(context, "uid", uniqueId);
			}
			// This writes only if data.properties was loaded by the lookup above.
			DataPropertiesStore.setProperty("uid", uniqueId);
		}
		return uniqueId;
	}

	/**
	 * Resolves the name from the qx_site_name preference, then from the com.sysato.site manifest
	 * metadata, and falls back to 1kxun.
	 */
	public static String getSiteName(Context context) {
		String siteName = "1kxun"; // default site name
		if (context == null) {
			return siteName;
		}
		// Reads through PreferenceUtils' stored application context, so setAppContext must have
		// run or this throws.
		siteName = PreferenceUtils.getString("qx_site_name", null);
		if (siteName == null) {
			try {
				PackageManager pm = context.getPackageManager();
				ApplicationInfo info = pm.getApplicationInfo(context
						.getPackageName(), PackageManager.GET_META_DATA);
				Bundle meta = info.metaData;
				if (meta != null) {
					siteName = meta.getString("com.sysato.site");
					if (siteName != null) {
						// Only a metadata value is cached; the fallback is returned but not
						// stored, so the lookup repeats on later calls.
						PreferenceUtils.putString("qx_site_name", siteName);
					} else {
						siteName =  "1kxun";
					}
				} else {
					siteName = "1kxun";
				}
			} catch (PackageManager.NameNotFoundException e) {
				siteName = "1kxun";
			}
		}
		return siteName;
	}

	public static String getSimOperator(Context context) {
		if (context == null) {
			return "";
		}
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns null, not an empty string, when the telephony service is unavailable.
		if (manager != null) {
			String simOperator = manager.getSimOperator();
			return simOperator;
		}
		return null;
	}

	public static String getScreenResolution(Context context) {
		if (context == null) {
			return "";
		}
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Width then height in pixels, e.g. 1080,1920.
		return displayMetrics.widthPixels + "," + displayMetrics.heightPixels;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}


	public static String getVersionName(Context context) {
		String version = "";
		try {
			if (context == null) {
				return version;
			}
			// An empty string comes back when the context is null or the package is not found.
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// keep default value
		}
		return version;
	}

	public static String getNetworkType(Context context) {
		String netType = "";
		if (context == null) {
			return netType;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo;
		// Wifi takes precedence, and only a connected mobile network is broken down by radio type.
		// With no connection the result is an empty string.
		networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo != null
				&& NetworkInfo.State.CONNECTED == networkInfo.getState()) {
			netType = "wifi";
		} else {
			networkInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (networkInfo != null
					&& NetworkInfo.State.CONNECTED == networkInfo.getState()) {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Unlike getNetworkGeneration, this uses named constants and returns a lowercase
				// label for each radio type.
				switch (telephonyManager.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
					netType = "gprs";
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					netType = "edge";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					netType = "umts";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					netType = "hspa";
					break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					netType = "hsupa";
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					netType = "hsdpa";
					break;
				case TelephonyManager.NETWORK_TYPE_CDMA:
					netType = "cdma";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					netType = "evdo_0";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					netType = "evdo_A";
					break;
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					netType = "1xrtt";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					netType = "lte";
					break;
				// EHRPD shares the other label with unlisted types.
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					netType = "other";
					break;
				case TelephonyManager.NETWORK_TYPE_IDEN:
					netType = "iden";
					break;
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					netType = "unknow";
					break;
				default: {
					netType = "other";
				}
					break;
				}
			}
		}

		return netType;
	}

	public static String getChannel(Context context) {
		String channel = null;
		try {
			// Any failure, including a null ChannelInfo, leaves channel null.
			ChannelInfo channelInfo = ChannelLoader.load(context);
			channel = channelInfo.getChannel();
		} catch (Exception e) {
			// ignore
		}
		return channel;
	}
}
