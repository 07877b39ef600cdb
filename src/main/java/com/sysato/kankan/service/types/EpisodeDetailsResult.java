/*
 * Parcels only the JsonType envelope and adds no fields of its own. The nested EpisodeInfo is a
 * separate Parcelable record of one episode's id, title, description and playability, parceled in
 * that order.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of tvPlots.json. It carries only the envelope fields: EpisodeCacheKeyUtil stores the
 * parsed episodes in the VideoInfo's episodeDetailsCache instead.
 */
public class EpisodeDetailsResult extends JsonType {

	public static final Parcelable.Creator<EpisodeDetailsResult> CREATOR = new EpisodeDetailsResultCreator();

	public EpisodeDetailsResult() {
	}

	EpisodeDetailsResult(Parcel in) {
		super(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nothing beyond the superclass is written, so the Parcel constructor only calls
		// super(in); a field added here needs a matching read there.
		super.writeToParcel(dest, flags);
	}

	/**
	 * One episode plot: {@code {episode_id, title, description, can_play}}.
	 */
	public static class EpisodeInfo implements Parcelable {
		public int episodeId;
		public String title;
		public String description;
		public boolean canPlay;

		public static final Parcelable.Creator CREATOR = new EpisodeInfoCreator();

		public EpisodeInfo() {
		}

		EpisodeInfo(Parcel in) {
			episodeId = in.readInt();
			title = in.readString();
			description = in.readString();
			// canPlay goes through ParcelHelper's boolean read, paired with writeBoolean below, so
			// both sides must keep using the helper to stay in step.
			canPlay = ParcelHelper.readBoolean(in);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(episodeId);
			dest.writeString(title);
			dest.writeString(description);
			ParcelHelper.writeBoolean(dest, canPlay);
		}
	}
}
