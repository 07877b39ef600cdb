/*
 * A response model whose single nested Data carries the ad. data is null when the answer has no
 * "data" key, and every field of Data keeps its default when absent.
 */
package com.bravovio.ad.modules;

import com.bravovio.web.annotation.ResponseModel;

/**
 * One native ad for a list: the row it goes in and what it shows. A clickUrl starting with "out"
 * opens outside the app.
 */
@ResponseModel
public class ApiNativeAdsResult {
	public Data data;

	public static class Data {
		public String clickUrl;
		public int position;
		public String image;
		public String name;
		public String description;
		public String titleForClickButton;
		/** A brand ad shows its image only. */
		public boolean isBrand;
	}
}
