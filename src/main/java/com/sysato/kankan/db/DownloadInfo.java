/*
 * Holds one download's state as public fields and moves it two ways: as a Parcelable between
 * components, and as a JSON object for the backup file. The Parcel constructor and writeToParcel
 * must list the fields in the same order and types. The task field is in neither, so a parcelled
 * copy never carries the running task. writeJson writes a subset of the fields: notificationId and
 * episodeCount are left out, numbers are always written, and null strings are skipped.
 */
package com.sysato.kankan.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysato.download.services.DownloadTask;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;

/**
 * One downloaded episode: a row of video_download. The episode is stored as numbered segment
 * files (localPath + index + "." + suffix); finishBlock is the index of the last finished segment
 * and currentSize/currentBlockSize the bytes of the segment in progress.
 */
public class DownloadInfo implements Parcelable {
	public String videoType;

	public int videoId;

	public String imageUrl;

	public String title;

	public int episode;

	public String episodeTitle;

	/** Site type of the source the episode is downloaded from. */
	public String source;

	public String sourceImage;

	/** Directory of the segment files, with a trailing slash. */
	public String localPath;

	/** Extension of the segment files. */
	public String suffix;

	/** 0 paused, 1 downloading, 2 finished, 3 failed, 4 files missing or incomplete. */
	public int status;

	/**
	 * Total number of segment files of the episode, or -1 while unknown.
	 */
	public int blockNum;

	/**
	 * -1 means no segment has finished yet.
	 */
	public int finishBlock;

	public int finishSize;

	public int currentSize;

	public int currentBlockSize;

	public long timestamp;

	/**
	 * Parcelled, but not part of writeJson, so the backup never records it.
	 */
	public int notificationId;

	/** Episodes of the same video counted by DownloadManager.queryDownloads. */
	public int episodeCount;

	/** The running task, set by the download service. */
	public DownloadTask task;

	public static final Parcelable.Creator CREATOR = new DownloadInfoCreator();

	/**
	 * -1 marks the block count, finished block and block size as unknown, and no notification.
	 */
	public DownloadInfo() {
		// videoId and episode also start at -1, and status starts at 0 (paused), so a fresh record
		// reads as an unknown, paused episode.
		videoId = -1;
		episode = -1;
		status = 0;
		blockNum = -1;
		finishBlock = -1;
		currentBlockSize = -1;
		notificationId = -1;
	}

	/**
	 * Reads in exactly the order writeToParcel writes. A field added on one side only shifts every
	 * later read; timestamp is the only long, and reading it as an int would misalign all that
	 * follows.
	 */
	DownloadInfo(Parcel in) {
		videoType = in.readString();
		videoId = in.readInt();
		imageUrl = in.readString();
		title = in.readString();
		episode = in.readInt();
		episodeTitle = in.readString();
		source = in.readString();
		sourceImage = in.readString();
		localPath = in.readString();
		suffix = in.readString();
		status = in.readInt();
		blockNum = in.readInt();
		finishBlock = in.readInt();
		finishSize = in.readInt();
		currentSize = in.readInt();
		currentBlockSize = in.readInt();
		timestamp = in.readLong();
		notificationId = in.readInt();
		episodeCount = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(videoType);
		dest.writeInt(videoId);
		dest.writeString(imageUrl);
		dest.writeString(title);
		dest.writeInt(episode);
		dest.writeString(episodeTitle);
		dest.writeString(source);
		dest.writeString(sourceImage);
		dest.writeString(localPath);
		dest.writeString(suffix);
		dest.writeInt(status);
		dest.writeInt(blockNum);
		dest.writeInt(finishBlock);
		dest.writeInt(finishSize);
		dest.writeInt(currentSize);
		dest.writeInt(currentBlockSize);
		dest.writeLong(timestamp);
		dest.writeInt(notificationId);
		dest.writeInt(episodeCount);
	}

	/**
	 * One object of the SD backup, with the keys DownloadDbManager.loadBackupDownloads reads.
	 * Null texts are left out, so the reader sees them as missing.
	 */
	public void writeJson(JsonGenerator gen) throws IOException {
		// Example: a record with videoId 12, a null title and blockNum -1 gives "video_id":12 and
		// "block_num":-1, with no "title" key at all.
		gen.writeStartObject();
		writeText(gen, "video_type", videoType);
		gen.writeNumberField("video_id", videoId);
		gen.writeNumberField("episode", episode);
		writeText(gen, "image_url", imageUrl);
		writeText(gen, "title", title);
		writeText(gen, "episode_title", episodeTitle);
		writeText(gen, "source", source);
		writeText(gen, "source_image", sourceImage);
		writeText(gen, "local_path", localPath);
		writeText(gen, "suffix", suffix);
		gen.writeNumberField("status", status);
		gen.writeNumberField("block_num", blockNum);
		gen.writeNumberField("finish_block", finishBlock);
		gen.writeNumberField("finish_size", finishSize);
		gen.writeNumberField("cur_size", currentSize);
		gen.writeNumberField("cur_block_size", currentBlockSize);
		gen.writeNumberField("timestamp", timestamp);
		gen.writeEndObject();
	}

	/**
	 * Skips nulls only; an empty string is still written as a field.
	 */
	private static void writeText(JsonGenerator gen, String name, String value) throws IOException {
		if (value != null) {
			gen.writeStringField(name, value);
		}
	}
}
