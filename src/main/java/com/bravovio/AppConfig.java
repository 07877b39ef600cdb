/*
 * Process-wide settings that any code reads and writes directly as static fields, with no locking
 * and no loading of its own. Each field holds its Java default (false or null) until start-up code
 * assigns it.
 */
package com.bravovio;

/**
 * What the app knows of this device and its state, filled in at start and kept current while it
 * runs.
 */
public class AppConfig {
	public static boolean networkAvailable;
	public static boolean wifiConnected;
	public static boolean sdcardAvailable;

	/**
	 * The four switches start on, so each stays enabled unless some code turns it off.
	 */
	public static boolean syncEnabled = true;
	public static boolean requestEnabled = true;
	public static boolean adsEnabled = true;
	public static boolean vipEnabled = true;

	public static String udid;
	public static String versionName;
	public static String packageName;
	public static String channel;
	public static String carrier;
	public static String screenResolution;
	public static String osVersion;

	/** The app's own folders, each ending with "/"; useInternalDir picks between them. */
	public static String internalDir;
	public static String externalDir;
	public static boolean useInternalDir;

	/** The storage roots downloads go under, each ending with "/"; the secondary one may be null. */
	public static String storageRoot;
	public static String secondaryStorageRoot;

	/** A link that arrived while no screen could take it. */
	public static boolean hasPendingUrl;
	public static String pendingUrl;
}
