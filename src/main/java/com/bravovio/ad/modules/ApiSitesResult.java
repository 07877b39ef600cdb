/*
 * A response model whose Vendors and Intervals use one key per ad type: banner, interstitial,
 * splash and miniInterstitial. wall has vendors but no interval. Any array or object missing from
 * the answer stays null.
 */
package com.bravovio.ad.modules;

import com.bravovio.web.annotation.ResponseModel;

/**
 * The ad sites config: the weighted vendors of each ad type and the least seconds between two
 * shows of a type.
 */
@ResponseModel
public class ApiSitesResult {
	public Vendors vendors;
	public Intervals intervals;

	public static class Vendors {
		public TCApiSitesResultVendorConfigItem[] banner;
		public TCApiSitesResultVendorConfigItem[] interstitial;
		public TCApiSitesResultVendorConfigItem[] splash;
		public TCApiSitesResultVendorConfigItem[] wall;
		public TCApiSitesResultVendorConfigItem[] miniInterstitial;
	}

	/** In seconds. */
	public static class Intervals {
		/**
		 * An interval that is missing from the answer reads as 0 seconds.
		 */
		public int banner;
		public int interstitial;
		public int splash;
		public int miniInterstitial;
	}

	/**
	 * One vendor of a type: its key in AdManager's vendor names, its seat for that vendor, and
	 * its weight in the pick.
	 */
	public static class TCApiSitesResultVendorConfigItem {
		public String vendor;
		public String key;
		public int weight;
	}
}
