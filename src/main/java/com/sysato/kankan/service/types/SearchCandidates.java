/*
 * Keeps the suggested words of a search as a plain String array beside the JsonType envelope,
 * parceled with Parcel's own string-array methods.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of search/autoComplete.json: the suggested words.
 */
public class SearchCandidates extends JsonType {

	public String[] words;

	public static final Parcelable.Creator CREATOR = new SearchCandidatesCreator();

	public SearchCandidates() {
		words = null;
	}

	SearchCandidates(Parcel in) {
		super(in);
		// createStringArray pairs with writeStringArray below, and it runs only after super(in)
		// has consumed the envelope.
		words = in.createStringArray();
	}

	/**
	 * True for a successful reply with at least one word; callers then read words without a null
	 * check.
	 */
	public boolean isValid() {
		return isSuccess() && words != null && words.length > 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeStringArray(words);
	}
}
