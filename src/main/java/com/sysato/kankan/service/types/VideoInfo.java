/*
 * Models one video with its metadata, episodes, play addresses, credits, reviews, ad and related
 * videos, and passes it between components as a Parcel. writeToParcel and the Parcel constructor
 * walk the fields in one fixed order. Nested types go through ParcelHelper with their own
 * CREATORs, and related and linkedVideo reuse VideoInfo's own CREATOR. parseType and its aliases
 * turn a type name into the numeric type code. merge lets a sparser copy of the same video add to
 * a fuller one without erasing it. The episode plot cache lives only in memory and is lost when
 * the object goes through a Parcel.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;

/**
 * One video, from the XML video parsers (VideoInfoParser, VideoDetailParser), the JSON list
 * parser (VideoParser) or the local video_info table (VideoDao).
 */
public class VideoInfo implements Parcelable, ServiceTypeMarker {

	public int id;
	/** Type code 0 movie, 1 tv, 2 cartoon, 3 variety, 4 sport; -1 when unknown. See parseType. */
	public int type;
	/** Type name as sent by the server and stored in the video_type columns, e.g. "tv". */
	public String videoType;
	public String title;
	public String imageUrl;
	public String description;
	public String pubDate;
	public String year;
	public String area;
	public String language;
	public int playCount;
	/** Average score (avg_score). */
	public float rating;
	public int scoreCount;
	/** Duration in minutes. */
	public int duration;
	public int tvPlotsCount;
	public int episodeCount;
	public Episode[] episodes;
	/** The recent_episode of the videos.json list, as a one-element array. */
	public Episode[] recentEpisodes;
	public Episode episode;
	public int[] lostEpisodes;
	public PlayAddress[] playAddresses;
	public Tag[] tags;
	public Person[] directors;
	public Person[] actors;
	public Person[] writers;
	public DoubanReview[] doubanReviews;
	public String doubanCommentUrl;
	/** cartoon_picture_url: link behind the "same comic" button of cartoons. */
	public String sameComic;
	public String playUrl;
	public String detailUrl;
	public Ad ad;
	public VideoInfo[] related;
	public VideoInfo linkedVideo;
	public String updateInfo;
	public int playLimit;
	public String sourceKey;
	public String iconUrl;
	/**
	 * Episode plot pages (tvPlots.json), keyed by EpisodeCacheKeyUtil.buildEpisodeKey. An
	 * in-memory cache only; not parcelled.
	 */
	public HashMap<String, List<EpisodeDetailsResult.EpisodeInfo>> episodeDetailsCache;

	/**
	 * Raw creator, so results are cast where it is used. It is also passed for the nested related
	 * and linkedVideo values, so a parcelled video can carry other whole videos.
	 */
	public static final Parcelable.Creator CREATOR = new VideoInfoCreator();

	/**
	 * Starts type at -1 so that a freshly built video counts as "type unknown". merge relies on
	 * this, because 0 is the valid code for a movie.
	 */
	public VideoInfo() {
		type = -1;
	}

	/**
	 * Reads in the exact order writeToParcel writes. Because type is read from the stream, an
	 * unknown -1 survives the round trip.
	 */
	VideoInfo(Parcel in) {
		id = in.readInt();
		type = in.readInt();
		videoType = in.readString();
		title = in.readString();
		imageUrl = in.readString();
		description = in.readString();
		pubDate = in.readString();
		year = in.readString();
		area = in.readString();
		language = in.readString();
		playCount = in.readInt();
		rating = in.readFloat();
		scoreCount = in.readInt();
		duration = in.readInt();
		tvPlotsCount = in.readInt();
		episodeCount = in.readInt();
		// episodes and recentEpisodes are both Episode arrays, read back to back. Swapping their
		// order on one side only would swap their contents without any error.
		episodes = (Episode[]) ParcelHelper.readParcelableArray(in, Episode.CREATOR);
		recentEpisodes = (Episode[]) ParcelHelper.readParcelableArray(in, Episode.CREATOR);
		episode = (Episode) ParcelHelper.readParcelable(in, Episode.CREATOR);
		// Paired with writeIntArray in writeToParcel. The standard Parcel pair keeps a null array
		// null.
		lostEpisodes = in.createIntArray();
		playAddresses = (PlayAddress[]) ParcelHelper.readParcelableArray(in, PlayAddress.CREATOR);
		tags = (Tag[]) ParcelHelper.readParcelableArray(in, Tag.CREATOR);
		directors = (Person[]) ParcelHelper.readParcelableArray(in, Person.CREATOR);
		actors = (Person[]) ParcelHelper.readParcelableArray(in, Person.CREATOR);
		writers = (Person[]) ParcelHelper.readParcelableArray(in, Person.CREATOR);
		doubanReviews = (DoubanReview[]) ParcelHelper.readParcelableArray(in, DoubanReview.CREATOR);
		doubanCommentUrl = in.readString();
		sameComic = in.readString();
		playUrl = in.readString();
		detailUrl = in.readString();
		ad = (Ad) ParcelHelper.readParcelable(in, Ad.CREATOR);
		// Nested videos are read with this class's own CREATOR, so each one runs this whole
		// constructor again, including its own related and linkedVideo.
		related = (VideoInfo[]) ParcelHelper.readParcelableArray(in, CREATOR);
		linkedVideo = (VideoInfo) ParcelHelper.readParcelable(in, CREATOR);
		updateInfo = in.readString();
		playLimit = in.readInt();
		sourceKey = in.readString();
		// episodeDetailsCache is neither read nor written, so it is null after a Parcel round trip
		// and the plot pages must be fetched or merged again.
		iconUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(type);
		dest.writeString(videoType);
		dest.writeString(title);
		dest.writeString(imageUrl);
		dest.writeString(description);
		dest.writeString(pubDate);
		dest.writeString(year);
		dest.writeString(area);
		dest.writeString(language);
		dest.writeInt(playCount);
		dest.writeFloat(rating);
		dest.writeInt(scoreCount);
		dest.writeInt(duration);
		dest.writeInt(tvPlotsCount);
		dest.writeInt(episodeCount);
		ParcelHelper.writeParcelableArray(dest, episodes, flags);
		ParcelHelper.writeParcelableArray(dest, recentEpisodes, flags);
		ParcelHelper.writeParcelable(dest, episode, flags);
		dest.writeIntArray(lostEpisodes);
		ParcelHelper.writeParcelableArray(dest, playAddresses, flags);
		ParcelHelper.writeParcelableArray(dest, tags, flags);
		ParcelHelper.writeParcelableArray(dest, directors, flags);
		ParcelHelper.writeParcelableArray(dest, actors, flags);
		ParcelHelper.writeParcelableArray(dest, writers, flags);
		ParcelHelper.writeParcelableArray(dest, doubanReviews, flags);
		dest.writeString(doubanCommentUrl);
		dest.writeString(sameComic);
		dest.writeString(playUrl);
		dest.writeString(detailUrl);
		ParcelHelper.writeParcelable(dest, ad, flags);
		ParcelHelper.writeParcelableArray(dest, related, flags);
		ParcelHelper.writeParcelable(dest, linkedVideo, flags);
		dest.writeString(updateInfo);
		dest.writeInt(playLimit);
		dest.writeString(sourceKey);
		dest.writeString(iconUrl);
	}

	/**
	 * Maps a type name to its code: "movie" 0, "tv" 1, "cartoon" 2, "variety" 3, "sport" 4 (the
	 * plural forms of the mp4Script paths are accepted too, case is ignored). The codes are the
	 * indexes of ServiceClient's site types and of the favourite/history filter tabs. Null or
	 * unknown names give -1.
	 */
	public static int parseType(String type) {
		// A null name gives -1, the same code the no-argument constructor uses for an unknown
		// type.
		if (type == null) {
			return -1;
		}
		// Comparisons ignore case, so for example "TVs" matches the second branch and gives 1,
		// while "series" falls through to -1.
		if ("movie".equalsIgnoreCase(type) || "movies".equalsIgnoreCase(type)) {
			return 0;
		} else if ("tv".equalsIgnoreCase(type) || "tvs".equalsIgnoreCase(type)) {
			return 1;
		} else if ("cartoon".equalsIgnoreCase(type) || "cartoons".equalsIgnoreCase(type)) {
			return 2;
		} else if ("variety".equalsIgnoreCase(type) || "varieties".equalsIgnoreCase(type)) {
			return 3;
		} else if ("sport".equalsIgnoreCase(type) || "sports".equalsIgnoreCase(type)) {
			return 4;
		}
		return -1;
	}

	/** Same as parseType. */
	public static int parseTypeCode(String type) {
		return parseType(type);
	}

	/** Same as parseType; the code indexes ServiceClient's mp4Script site types. */
	public static int parseSiteType(String type) {
		return parseType(type);
	}

	/** Same as parseType. */
	public static int getTypeId(String type) {
		return parseType(type);
	}

	/** Same as parseType; compared with the filter tab index (0 movie .. 4 sport). */
	public static int getCategory(String type) {
		return parseType(type);
	}

	/** Same as parseType; 3 and 4 (variety, sport) are tracked by date rather than by episode. */
	public static int getState(String type) {
		return parseType(type);
	}

	/**
	 * Copies into this video every value that other has set (non-null, or for numbers above the
	 * default), so a partial video (e.g. a list item) does not clear what a full one holds. The
	 * episode plot caches are combined.
	 */
	public void merge(VideoInfo other) {
		// A null argument, or merging a video into itself, changes nothing.
		if (other == null || other == this) {
			return;
		}
		// id and the other counters are copied only when positive, so merge can never set a value
		// back to 0. For example, other.playCount 0 leaves a held playCount of 120 unchanged.
		if (other.id > 0) id = other.id;
		// type uses >= 0 instead of > 0 because 0 (movie) is a real code and only -1 means unset.
		if (other.type >= 0) type = other.type;
		if (other.videoType != null) videoType = other.videoType;
		if (other.title != null) title = other.title;
		if (other.imageUrl != null) imageUrl = other.imageUrl;
		if (other.description != null) description = other.description;
		if (other.pubDate != null) pubDate = other.pubDate;
		if (other.year != null) year = other.year;
		if (other.area != null) area = other.area;
		if (other.language != null) language = other.language;
		if (other.playCount > 0) playCount = other.playCount;
		if (other.rating > 0) rating = other.rating;
		if (other.scoreCount > 0) scoreCount = other.scoreCount;
		if (other.duration > 0) duration = other.duration;
		if (other.tvPlotsCount > 0) tvPlotsCount = other.tvPlotsCount;
		if (other.episodeCount > 0) episodeCount = other.episodeCount;
		// Arrays and nested objects are taken over by reference, not copied, so after merging both
		// videos share them.
		if (other.episodes != null) episodes = other.episodes;
		if (other.recentEpisodes != null) recentEpisodes = other.recentEpisodes;
		if (other.episode != null) episode = other.episode;
		if (other.lostEpisodes != null) lostEpisodes = other.lostEpisodes;
		if (other.playAddresses != null) playAddresses = other.playAddresses;
		if (other.tags != null) tags = other.tags;
		if (other.directors != null) directors = other.directors;
		if (other.actors != null) actors = other.actors;
		if (other.writers != null) writers = other.writers;
		if (other.doubanReviews != null) doubanReviews = other.doubanReviews;
		if (other.doubanCommentUrl != null) doubanCommentUrl = other.doubanCommentUrl;
		if (other.sameComic != null) sameComic = other.sameComic;
		if (other.playUrl != null) playUrl = other.playUrl;
		if (other.detailUrl != null) detailUrl = other.detailUrl;
		if (other.ad != null) ad = other.ad;
		if (other.related != null) related = other.related;
		if (other.linkedVideo != null) linkedVideo = other.linkedVideo;
		if (other.updateInfo != null) updateInfo = other.updateInfo;
		if (other.playLimit > 0) playLimit = other.playLimit;
		if (other.sourceKey != null) sourceKey = other.sourceKey;
		if (other.iconUrl != null) iconUrl = other.iconUrl;
		// Plot pages are combined instead of replaced. When both maps exist, putAll lets other's
		// entries win for keys present in both.
		if (other.episodeDetailsCache != null) {
			if (episodeDetailsCache == null) {
				// Adopts other's map object itself, so later putAll calls on this video also
				// change the map held by other.
				episodeDetailsCache = other.episodeDetailsCache;
			} else {
				episodeDetailsCache.putAll(other.episodeDetailsCache);
			}
		}
	}

	/**
	 * A director, actor or writer (XML attributes id, name, weibo_id); role comes from the local
	 * database only.
	 */
	public static class Person implements Parcelable {
		public int id;
		public String name;
		public String weiboId;
		public String role;

		public static final Parcelable.Creator CREATOR = new PersonCreator();

		public Person() {
		}

		/**
		 * Reads id, name, weiboId and role in the order writeToParcel writes them. role travels
		 * with the Parcel even though it comes only from the local database.
		 */
		Person(Parcel in) {
			id = in.readInt();
			name = in.readString();
			weiboId = in.readString();
			role = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(name);
			dest.writeString(weiboId);
			dest.writeString(role);
		}
	}

	/**
	 * An episode entry. The same type fills the episodes list, the one-element recentEpisodes
	 * array and the single episode field, and all of them are parcelled with Episode.CREATOR.
	 */
	public static class Episode implements Parcelable {
		public int id;
		public String title;
		public String image;
		public String description;
		public int weight;
		public int number;
		public String url;

		public static final Parcelable.Creator CREATOR = new EpisodeCreator();

		public Episode() {
		}

		/**
		 * Field order is id, title, image, description, weight, number, url, the same order
		 * writeToParcel uses.
		 */
		Episode(Parcel in) {
			id = in.readInt();
			title = in.readString();
			image = in.readString();
			description = in.readString();
			weight = in.readInt();
			number = in.readInt();
			url = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(title);
			dest.writeString(image);
			dest.writeString(description);
			dest.writeInt(weight);
			dest.writeInt(number);
			dest.writeString(url);
		}
	}

	/**
	 * A tag with its id and name, parcelled as an int followed by a string.
	 */
	public static class Tag implements Parcelable {
		public int id;
		public String name;

		public static final Parcelable.Creator CREATOR = new TagCreator();

		public Tag() {
		}

		Tag(Parcel in) {
			id = in.readInt();
			name = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(name);
		}
	}

	/**
	 * One review with author, date, integer rating, title and summary. The Parcel constructor and
	 * writeToParcel keep the same seven-field order.
	 */
	public static class DoubanReview implements Parcelable {
		public int id;
		public String authorIcon;
		public String authorName;
		public String updateAt;
		public int rating;
		public String title;
		public String summary;

		public static final Parcelable.Creator CREATOR = new DoubanReviewCreator();

		public DoubanReview() {
		}

		DoubanReview(Parcel in) {
			id = in.readInt();
			authorIcon = in.readString();
			authorName = in.readString();
			updateAt = in.readString();
			rating = in.readInt();
			title = in.readString();
			summary = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(authorIcon);
			dest.writeString(authorName);
			dest.writeString(updateAt);
			dest.writeInt(rating);
			dest.writeString(title);
			dest.writeString(summary);
		}
	}

	/**
	 * A play address (XML attributes type, name, url); type is the source key, as passed to the
	 * player as its site type.
	 */
	public static class PlayAddress implements Parcelable {
		public String type;
		public String name;
		public String url;
		public String siteIcon;

		public static final Parcelable.Creator CREATOR = new PlayAddressCreator();

		public PlayAddress() {
		}

		/**
		 * All four values are strings, so a change of order between read and write would go
		 * unnoticed and swap values rather than fail.
		 */
		PlayAddress(Parcel in) {
			type = in.readString();
			name = in.readString();
			url = in.readString();
			siteIcon = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(type);
			dest.writeString(name);
			dest.writeString(url);
			dest.writeString(siteIcon);
		}
	}

	/**
	 * An ad attached to a video, holding its name, link and image, parcelled in that order.
	 */
	public static class Ad implements Parcelable {
		public String name;
		public String url;
		public String image;

		public static final Parcelable.Creator CREATOR = new VideoAdCreator();

		public Ad() {
		}

		Ad(Parcel in) {
			name = in.readString();
			url = in.readString();
			image = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeString(url);
			dest.writeString(image);
		}
	}
}
