/*
 * Reads and writes video rows through VideoDataProvider, choosing the table by the integer type
 * passed to each call. Type 1 rows form a subscription list with delete and update marks. Type 2
 * rows hold one play position per video, type 3 rows hold per-episode download progress, type 4
 * rows pair a video id with an episode number, and type 0 rows hold full video details. Most
 * writers first probe for an existing row and then choose update or insert, so the check and the
 * write are two separate provider calls. Removals from the type 1 list are mostly soft:
 * delete_mark and time_stamp are set so getSyncState can still report them, while the list and
 * count queries filter on delete_mark=0.
 */
package com.sysato.kankan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.util.AccountHelper;

import java.util.ArrayList;

/**
 * Every member is static and the class keeps no state of its own, so each call goes straight to
 * VideoDataProvider and sees whatever the provider currently stores.
 */
public class VideoDao {
	@SuppressWarnings("unused")
	private static final String TAG = VideoDao.class.getName();

	/**
	 * Upserts the type 1 row for videoInfo.id and stamps time_stamp with the current time in
	 * seconds, so 1,700,000,123 ms becomes 1,700,000. existsVideo ignores delete_mark, so saving a
	 * video whose row was soft-deleted takes the update branch and clears delete_mark, which
	 * brings the video back into getSubscribedVideos. The update branch leaves video_type,
	 * image_url, title and update_mark as stored; only a new row gets those.
	 */
	public static void saveVideo(final VideoInfo videoInfo) {
		if (videoInfo == null)
			return;

		if (existsVideo(videoInfo.id)) {
			ContentValues values = new ContentValues();

            values.put("episode_num", videoInfo.episodeCount);
            // extra_info holds either the first episode's id or, for a video with no counted
            // episodes, its duration. When episodes is null and episodeCount is positive, neither
            // is written and the stored value stays. A non-null episodes array needs a non-null
            // first element, since only index 0 is read.
            if ( videoInfo.episodes != null ) {
			    values.put("extra_info", videoInfo.episodes[0].id);
			    values.put("episode_title", videoInfo.episodes[0].title);
            }else if (videoInfo.episodeCount <= 0) {
                values.put("extra_info", videoInfo.duration);
            }
			values.put("play_count", videoInfo.playCount);
			// Writing 0 here is what undoes an earlier markVideoDeleted or markAllVideosDeleted
			// for this id.
			values.put("delete_mark", 0);
			values.put("time_stamp", System.currentTimeMillis() / 1000L);
			// The selection is built from the int id, so it matches exactly that video_id value,
			// and no selection arguments are passed.
			VideoDataProvider.updateByType(
					1, values,
					"video_id=" + videoInfo.id, null);
		} else {
			ContentValues values = new ContentValues();

			values.put("video_type", videoInfo.videoType);
			values.put("video_id", videoInfo.id);
			values.put("image_url", videoInfo.imageUrl);
			values.put("title", videoInfo.title);
            values.put("episode_num", videoInfo.episodeCount);

            if ( videoInfo.episodes != null) {
                values.put("extra_info", videoInfo.episodes[0].id);
                values.put("episode_title", videoInfo.episodes[0].title);
            }else if (videoInfo.episodeCount <= 0) {
                values.put("extra_info", videoInfo.duration);
            }
			values.put("play_count", videoInfo.playCount);
			values.put("delete_mark", 0);
			values.put("time_stamp", System.currentTimeMillis() / 1000L);
			// New rows start without an update mark; markVideoUpdated is what later sets it to 1.
			values.put("update_mark", 0);

			VideoDataProvider.insertByType(
					1, values);
		}

	}
	
	/**
	 * Same upsert as saveVideo, except that time_stamp is the caller's value stored as given, with
	 * no unit conversion. Rows from both methods sort together by time_stamp DESC in
	 * getSubscribedVideos and getSyncState, so a value in units other than seconds would misplace
	 * the row.
	 */
	public static void saveVideoWithTime(final VideoInfo videoInfo , final int time)
	{
		if (videoInfo == null)
			return;

		if (existsVideo(videoInfo.id)) {
			ContentValues values = new ContentValues();

			values.put("episode_num", videoInfo.episodeCount);
            if ( videoInfo.episodes != null) {
			    values.put("extra_info", videoInfo.episodes[0].id);
			    values.put("episode_title", videoInfo.episodes[0].title);
            }else if (videoInfo.episodeCount <= 0) {
                values.put("extra_info", videoInfo.duration);
            }
			values.put("play_count", videoInfo.playCount);
			values.put("delete_mark", 0);
			values.put("time_stamp", time);
			VideoDataProvider.updateByType(
					1, values,
					"video_id=" + videoInfo.id, null);
		} else {
			ContentValues values = new ContentValues();

			values.put("video_type", videoInfo.videoType);
			values.put("video_id", videoInfo.id);
			values.put("image_url", videoInfo.imageUrl);
			values.put("title", videoInfo.title);
			values.put("episode_num", videoInfo.episodeCount);

            if ( videoInfo.episodes != null) {
                values.put("extra_info", videoInfo.episodes[0].id);
                values.put("episode_title", videoInfo.episodes[0].title);
            }else if (videoInfo.episodeCount <= 0) {
                values.put("extra_info", videoInfo.duration);
            }

			values.put("play_count", videoInfo.playCount);
			values.put("delete_mark", 0);
			values.put("time_stamp", time);
			values.put("update_mark", 0);
			VideoDataProvider.insertByType(
					1, values);
		}
	}

	/**
	 * 更新视频的详细信息
	 */
	public static void updateVideoInfo(final VideoInfo videoInfo) {
		if (videoInfo == null) {
			return;
		}
		// Refreshes descriptive columns of an existing type 1 row only; with no matching row the
		// update changes nothing and nothing is inserted. delete_mark, time_stamp and update_mark
		// are left alone, so the row keeps its place and its state in the list.
		ContentValues values = new ContentValues();

		values.put("video_type", videoInfo.videoType);
		// A null imageUrl leaves the stored URL in place instead of overwriting it with null.
		if (videoInfo.imageUrl != null) {
			values.put("image_url", videoInfo.imageUrl);
		}
		values.put("title", videoInfo.title);

		values.put("episode_num", videoInfo.episodeCount);
        // Unlike saveVideo, the duration is written only when positive, so a VideoInfo with
        // duration 0 does not wipe a stored one.
        if ( videoInfo.episodes != null ) {
		    values.put("extra_info", videoInfo.episodes[0].id);
		    values.put("episode_title", videoInfo.episodes[0].title);
        }else if (videoInfo.episodeCount <= 0 && videoInfo.duration > 0) {
            values.put("extra_info", videoInfo.duration);
        }

		values.put("play_count", videoInfo.playCount);

		VideoDataProvider.updateByType(
				1, values,
				"video_id=" + videoInfo.id, null);
	}

	/**
	 * Removes the row outright with no soft-delete mark, so getSyncState will not report it
	 * afterwards; ids of 0 or below are ignored.
	 */
	public static void deleteVideo(int videoId) {
		if (videoId > 0) {
			VideoDataProvider.deleteByType(
					1, "video_id="
							+ videoId, null);
		}
	}

	/**
	 * Returns VideoRecord objects for all non-deleted type 1 rows, newest time_stamp first. The
	 * list is then regrouped so rows with update_mark=1 come first, while both groups keep their
	 * relative order.
	 */
	public static ArrayList getSubscribedVideos() {
		Cursor cursor = VideoDataProvider
				.queryByType(1, null,
						"delete_mark=0", null,
						"time_stamp DESC    ");
		int size = cursor.getCount();
		ArrayList result = new ArrayList();
		int k = 0;
		cursor.moveToFirst();
		// The loop runs for the count taken up front and advances with moveToNext at the end of
		// each pass, starting from the row moveToFirst selected; with zero rows the body never
		// runs and an empty list is returned.
		for (int i = 0; i < size; ++i) {
			VideoRecord record = new VideoRecord();
			record.videoType = cursor.getString(cursor
					.getColumnIndex("video_type"));
			record.videoId = cursor.getInt(cursor
					.getColumnIndex("video_id"));
			record.imageUrl = cursor.getString(cursor
					.getColumnIndex("image_url"));
			record.title = cursor.getString(cursor
					.getColumnIndex("title"));
			record.episode = cursor.getInt(cursor
					.getColumnIndex("episode_num"));
			// status receives extra_info, which the save methods fill with either the first
			// episode id or the duration, so its meaning depends on the row.
			record.status = cursor.getInt(cursor
					.getColumnIndex("extra_info"));
			record.episodeTitle = cursor.getString(cursor
					.getColumnIndex("episode_title"));
			record.playCount = cursor.getInt(cursor
					.getColumnIndex("play_count"));
			int updateMark = cursor.getInt(cursor
					.getColumnIndex("update_mark"));
			record.updated = updateMark == 1;
			// 有更新的记录排在前面
			if (record.updated) {
				// k counts the updated records seen so far, so each one is inserted just after the
				// previous updated one. Example with rows A(0), B(1), C(1), D(0) in time order:
				// [A], then B at 0 gives [B,A], C at 1 gives [B,C,A], and D appended gives
				// [B,C,A,D].
				result.add(k, record);
				k++;
			} else {
				result.add(record);
			}
			cursor.moveToNext();
		}
		cursor.close();
		return result;
	}

    /**
     * 标记某个视频为已删除状态
     */
    public static void markVideoDeleted(Context context, VideoInfo info) {
        // Soft-deletes the row, so it disappears from getSubscribedVideos, isVideoSubscribed and
        // getUpdatedVideoCount but still appears in getSyncState with is_deleted 1. info must be
        // non-null because it is read without a guard.
        ContentValues values = new ContentValues();
        values.put( "delete_mark", 1);
        // A non-null access token from AccountHelper stamps the deletion with the current time in
        // seconds. Otherwise time_stamp is 0, which sorts the row last under time_stamp DESC and
        // shows as updated_at 0 in getSyncState.
        if ( AccountHelper.getAccessToken(context) != null ) {
            // 已登录
            values.put("time_stamp", System.currentTimeMillis() / 1000L);
        }else {
            // 未登录
            values.put("time_stamp", 0);
        }
        // Clearing update_mark also makes hasUpdatedVideo answer false for this id.
        values.put( "update_mark", 0);

        VideoDataProvider.updateByType(
                1, values,
                "video_id=" + info.id, null);
    }

    /**
     * Same soft delete as markVideoDeleted, keyed by a bare id; ids of 0 or below do nothing.
     */
    public static void markVideoDeletedById(Context context, int id) {
        if ( id > 0 ) {
            ContentValues values = new ContentValues();
            values.put( "delete_mark", 1);
            if ( AccountHelper.getAccessToken(context) != null ) {
                // 已登录
                values.put("time_stamp", System.currentTimeMillis() / 1000L);
            }else {
                // 未登录
                values.put("time_stamp", 0);
            }
            values.put( "update_mark", 0);

            VideoDataProvider.updateByType(
                    1, values,
                    "video_id=" + id, null);
        }
    }
    
    public static void deletePlayHistory( int id )
    {
    	// Hard-deletes the type 2 play history row for the id, with no range check on the id.
    	VideoDataProvider.deleteByType(2, "video_id=" + id, null);
    }

    /**
     * 将对应的视频标记为已更新
     */
    public static void markVideoUpdated(VideoInfo info) {
        if (info == null) {
            return;
        }
        // Writes the latest title, episode and play data and sets update_mark=1. That puts the row
        // ahead of the others in getSubscribedVideos and counts it in getUpdatedVideoCount while
        // it is not deleted. time_stamp and delete_mark are unchanged, so a soft-deleted row gets
        // the mark but stays hidden from the list.
        ContentValues values = new ContentValues();

        values.put("title", info.title);

        values.put("episode_num", info.episodeCount);
        if (info.episodes != null) {
            values.put("extra_info", info.episodes[0].id);
            values.put("episode_title", info.episodes[0].title);
        } else if (info.episodeCount <= 0 && info.duration > 0) {
            values.put("extra_info", info.duration);
        }

        values.put("play_count", info.playCount);
        values.put("update_mark", 1);

        VideoDataProvider.updateByType(
                1, values,
                "video_id=" + info.id, null);
    }

    /**
     * 清除某个视频的更新标记
     */
    public static void resetUpdateMark(int videoId) {
        // Clears only update_mark and leaves the row's time_stamp position and delete state as
        // they are; an id with no row updates nothing.
        ContentValues values = new ContentValues();
        values.put("update_mark", 0);
        VideoDataProvider.updateByType(1, values, "video_id=" + videoId, null);
    }

    /**
     * 判断订阅的视频列表中是否有对应的视频
     */
    public static boolean isVideoSubscribed(int videoId) {
        // Matches only rows that are not soft-deleted, so a video removed through markVideoDeleted
        // reports false even though its row still exists. A null cursor counts as not subscribed.
        Cursor cursor = VideoDataProvider.queryByType(
                1,
                new String[] { "video_id" },
                "video_id=" + videoId + " AND delete_mark=0",
                null, null);
        boolean ret = (cursor != null && cursor.getCount() > 0);
        if (cursor != null) {
            cursor.close();
        }
        return ret;
    }
    
    public static String getPlayedEpisodes( int videoID )
    {
    	String episodes = null;
    	// Reads the played_episodes text from the type 0 row, using only the first row, and
    	// returns null when no row matches. getColumnIndexOrThrow throws IllegalArgumentException
    	// if the column is missing from the result.
    	Cursor cursor = VideoDataProvider.queryByType(0, new String[]{"played_episodes"}
    		, "video_id=" + videoID, null, null);
    	if ( cursor.getCount() > 0 )
    	{
    		cursor.moveToFirst();
    		episodes = cursor.getString(cursor.getColumnIndexOrThrow("played_episodes"));
    	}
    	cursor.close();
    	return episodes;
    }
    
    
    public static void clearPlayHistory()
    {
    	// Deletes every type 2 row, since a null selection matches all rows.
    	VideoDataProvider.deleteByType(2, null, null);
    }

    /**
     * 判断某个视频是否有更新标记
     */
    public static boolean hasUpdatedVideo(int videoId) {
        // No delete_mark filter applies here, so a soft-deleted row that still carries
        // update_mark=1 answers true; getUpdatedVideoCount below filters such rows out.
        Cursor cursor = VideoDataProvider.queryByType(1, new String[]{"video_id"}, "video_id=" + videoId + " AND update_mark=1", null, null);
        boolean ret = (cursor != null && cursor.getCount() > 0);
        if ( cursor!= null ) {
            cursor.close();
        }
        return ret;
    }

    /**
     * 有更新且未删除的订阅视频数量
     */
    public static int getUpdatedVideoCount() {
        int count = 0;
        // Only the row count is used, so the projection asks for a single column.
        Cursor cursor = VideoDataProvider.queryByType(1, new String[]{"video_id"}, "update_mark=1 AND delete_mark=0", null, null);
        if ( cursor != null ) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * 清除所有的订阅列表
     */
    public static void clearVideos() {
        // Hard-deletes every type 1 row, leaving nothing for getSyncState to report.
        VideoDataProvider.deleteByType(1, null, null);
    }

    /**
     * 将所有的订阅列表标记为删除，未登录时直接删除
     */
    public static void markAllVideosDeleted(Context context) {
        // With no access token the rows are dropped outright. With one, every row, already deleted
        // or not, gets delete_mark=1, the same current time in seconds and a cleared update mark,
        // so a later getSyncState reports all of them as deleted at one instant.
        if ( AccountHelper.getAccessToken(context) == null ) {
            // 没有登录
            VideoDataProvider.deleteByType(1, null, null);
        }else {
            ContentValues values = new ContentValues();
            values.put("delete_mark", 1);
            values.put("time_stamp", System.currentTimeMillis() / 1000L);
            values.put("update_mark", 0);
            VideoDataProvider.updateByType(1, values, null, null);
        }

    }

    /**
     * 1.保存播放记录
     */
    public static void savePlayHistory(final String videoType, final int videoId, final  int episodeIndex, final String imageUrl, final String title
    , final String episodeTitle, final String sourceType, final String sourceImage, int lastPos, int lastPath, int lastSubPos) {
        // last_play_date is milliseconds shifted right by 10, which is division by 1024 with
        // truncation: 1,024,000 ms gives 1000. It is only compared with other values built the
        // same way when sorting, so the unit only has to stay consistent.
        final int date = (int) (System.currentTimeMillis() >> 10);
        // Rows are keyed only by video_id, so the table keeps one row per video, and playing
        // another episode overwrites the stored episode and positions rather than adding a row.
        if ( hasPlayHistory(videoId) ) {
            // The number given to ContentValues is only an initial capacity, and more values can
            // still be put. This update leaves video_type, image_url and title as they were at
            // insert; updateVideoEpisodeTitle refreshes those.
            ContentValues values = new ContentValues(7);
            values.put("episode_index", episodeIndex);
            values.put("episode_title", episodeTitle);
            values.put("source_type", sourceType);
            values.put("source_image", sourceImage);
            values.put("last_position", lastPos);
            values.put("last_path_index", lastPath);
            values.put("last_sub_position", lastSubPos);
            values.put("last_play_date", date);
            VideoDataProvider.updateByType(2, values, "video_id=" + videoId, null);
        }else {
            ContentValues values = new ContentValues(10);
            values.put("video_type", videoType);
            values.put("video_id", videoId);
            values.put("image_url", imageUrl);
            values.put("title", title);
            values.put("episode_index", episodeIndex);
            values.put("episode_title", episodeTitle);
            values.put("source_type", sourceType);
            values.put("source_image", sourceImage);
            values.put("last_position", lastPos);
            values.put("last_path_index", lastPath);
            values.put("last_sub_position", lastSubPos);
            values.put("last_play_date", date);
            VideoDataProvider.insertByType(2, values);
        }
    }

    /**
     *  2.最近播放列表
     */
    public static ArrayList<VideoItemInfo> getRecentPlayHistory() {
        // Returns at most the 50 most recent rows. The cursor is sorted by last_play_date DESC and
        // the loop stops after count rows, so older rows stay in the table but are not read.
        final int MAX_COUNT = 50;
        Cursor cursor = VideoDataProvider.queryByType(2, null, null, null, "last_play_date DESC");
        int count = cursor.getCount();
        if ( count > MAX_COUNT ) {
            count = MAX_COUNT;
        }
        ArrayList<VideoItemInfo> result = new ArrayList<VideoItemInfo>();
        cursor.moveToFirst();
        for ( int i = 0 ; i < count ; i++ ) {
        	VideoItemInfo info = new VideoItemInfo();
            info.videoType = cursor.getString(cursor.getColumnIndex("video_type"));
            info.videoId = cursor.getInt(cursor.getColumnIndex("video_id"));
            info.imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
            info.title = cursor.getString(cursor.getColumnIndex("title"));
            info.episode = cursor.getInt(cursor.getColumnIndex("episode_index"));
            info.episodeTitle = cursor.getString(cursor.getColumnIndex("episode_title"));
            // Columns do not map to fields by name: source_type goes to localPath, last_position
            // to status and last_sub_position to finishBlock. getPlayHistory uses the same
            // mapping, and readers of VideoItemInfo must follow it.
            info.localPath = cursor.getString(cursor.getColumnIndex("source_type"));
            info.sourceImage = cursor.getString(cursor.getColumnIndex("source_image"));
            info.status = cursor.getInt(cursor.getColumnIndex("last_position"));
            info.lastPathIndex = cursor.getInt(cursor.getColumnIndex("last_path_index"));
            info.finishBlock = cursor.getInt(cursor.getColumnIndex("last_sub_position"));
            info.lastPlayDate = cursor.getInt(cursor.getColumnIndex("last_play_date"));
            result.add(info);
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    /**
     * 判断某个视频是否在播放历史表内
     */
    public static boolean hasPlayHistory(int videoId) {
        boolean ret = false;
        // All columns are requested although only the count is used; a null cursor counts as no
        // history.
        Cursor cursor = VideoDataProvider.queryByType(2, null, "video_id=" + videoId, null, null);
        if ( cursor != null ) {
            if ( cursor.getCount() > 0 ) {
                ret = true;
            }
            cursor.close();
        }
        return ret;
    }

    /**
     * 3.获取某个视频对应的播放历史信息
     */
    public static VideoItemInfo getPlayHistory(int videoId, int episodeInedx) {
        VideoItemInfo info = null;
        
        // A negative episodeInedx means any episode; a non-negative one must also match the stored
        // episode_index. Because savePlayHistory keeps one row per video, asking for episode 3
        // when the last played episode was 2 returns null.
        String selection = "video_id=" + videoId;
        if ( episodeInedx >= 0 ) {
        	selection += (" AND episode_index=" + episodeInedx );
        }
        
        Cursor cursor = VideoDataProvider.queryByType(2, null, selection, null, null);
        if ( cursor != null ) {
            if ( cursor.getCount() > 0 ) {
                // Only the first matching row is read; with no match, info stays null.
                cursor.moveToFirst();
                info = new VideoItemInfo();
                info.videoType = cursor.getString(cursor.getColumnIndex("video_type"));
                info.videoId = cursor.getInt(cursor.getColumnIndex("video_id"));
                info.imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
                info.title = cursor.getString(cursor.getColumnIndex("title"));
                info.episode = cursor.getInt(cursor.getColumnIndex("episode_index"));
                info.episodeTitle = cursor.getString(cursor.getColumnIndex("episode_title"));
                info.localPath = cursor.getString(cursor.getColumnIndex("source_type"));
                info.sourceImage = cursor.getString(cursor.getColumnIndex("source_image"));
                info.status = cursor.getInt(cursor.getColumnIndex("last_position"));
                info.lastPathIndex = cursor.getInt(cursor.getColumnIndex("last_path_index"));
                info.finishBlock = cursor.getInt(cursor.getColumnIndex("last_sub_position"));
                info.lastPlayDate = cursor.getInt(cursor.getColumnIndex("last_play_date"));
            }
            cursor.close();
        }
        return info;
    }
    
    public static VideoInfo getVideoInfo(int videoId) {
        VideoInfo videoInfo = null;
        // Loads the full type 0 row for the id through videoFromCursor. The result is null when no
        // row matches, when the cursor is null, or when videoFromCursor gives up during reading.
        Cursor cursor = VideoDataProvider.queryByType(
                0,
                null, "video_id=" + videoId , null,
                null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                videoInfo = videoFromCursor(cursor);
            }
            cursor.close();
        }
        return videoInfo;
    }
    
    /**
     * Unlike isVideoSubscribed, this ignores delete_mark, so soft-deleted rows count as existing.
     * The save methods rely on that to update such rows instead of inserting a second row for the
     * same id.
     */
    private static boolean existsVideo(int videoID)
    {
    	boolean ret = true;
    	Cursor cursor = VideoDataProvider.queryByType(1, new String[]{"video_id"}
            , "video_id=" + videoID, null, null);
    	 if ( cursor == null || cursor.getCount() <= 0 ) {
    		 ret = false;
    	 }
    	 
         if (cursor != null) {
             cursor.close();
         }
         return ret;
    }

    /**
     * Never returns null: with no matching type 3 row, or a null cursor, the caller gets a freshly
     * constructed DownloadInfo with default field values. This result alone cannot tell absence
     * apart, which is why saveDownload checks hasDownload before calling it.
     */
    public static DownloadInfo getDownload(int videoId, int episode) {
        DownloadInfo info = new DownloadInfo();
        Cursor cursor = VideoDataProvider.queryByType(3,
                null, "video_id=" + videoId + " AND episode=" + episode, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                info = downloadInfoFromCursor(cursor);
            }
            cursor.close();
        }
        return info;
    }

    public static boolean hasDownload(int videoId, int episode) {
        boolean ret = false;
        Cursor cursor = VideoDataProvider.queryByType(
                3, new String[] { "video_id" },
                "video_id=" + videoId + " AND episode=" + episode, null, null);
        ret = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return ret;
    }

    /**
     * The stored timestamp is the current time in milliseconds when alwaysNew is set, and
     * info.timestamp otherwise. These are milliseconds, unlike the seconds used for time_stamp in
     * type 1 rows.
     */
    public static void saveDownload(DownloadInfo info, boolean alwaysNew) {

        if (info == null) {
            return;
        }

        long timeStamp = alwaysNew ? System.currentTimeMillis() : info.timestamp;

        if (hasDownload(info.videoId, info.episode)) {
            DownloadInfo oldInfo = getDownload(info.videoId, info.episode);
            // An existing row is overwritten only when the incoming info.timestamp is strictly
            // newer than the stored one, and the comparison uses info.timestamp even when
            // alwaysNew chose the current time. Example: stored 500 and incoming 400 with
            // alwaysNew leaves the row unchanged, while incoming 600 replaces every column and
            // stores the current time.
            if (oldInfo.timestamp < info.timestamp) {
                ContentValues values = new ContentValues(16);

                values.put("video_type", info.videoType);
                values.put("video_id", info.videoId);
                values.put("image_url", info.imageUrl);
                values.put("title", info.title);
                values.put("episode", info.episode);
                values.put("episode_title", info.episodeTitle);
                values.put("source", info.source);
                values.put("source_image", info.sourceImage);
                values.put("local_path", info.localPath);
                // A null suffix is stored as an empty string, so downloadInfoFromCursor later
                // reads back "" rather than null.
                values.put("suffix",
                        info.suffix == null ? "" : info.suffix);
                values.put("status", info.status);
                values.put("block_num", info.blockNum);
                values.put("finish_block", info.finishBlock);
                values.put("finish_size", info.finishSize);
                values.put("current_size", info.currentSize);
                values.put("current_block_size", info.currentBlockSize);
                values.put("timestamp", timeStamp);

                VideoDataProvider.updateByType(
                        3, values, "video_id=" + info.videoId
                                + " AND episode=" + info.episode, null);
            }
        } else {

            ContentValues values = new ContentValues(16);

            values.put("video_type", info.videoType);
            values.put("video_id", info.videoId);
            values.put("image_url", info.imageUrl);
            values.put("title", info.title);
            values.put("episode", info.episode);
            values.put("episode_title", info.episodeTitle);
            values.put("source", info.source);
            values.put("source_image", info.sourceImage);
            values.put("local_path", info.localPath);
            values.put("suffix", info.suffix == null ? ""
                    : info.suffix);
            values.put("status", info.status);
            values.put("block_num", info.blockNum);
            values.put("finish_block", info.finishBlock);
            values.put("finish_size", info.finishSize);
            values.put("current_size", info.currentSize);
            values.put("current_block_size", info.currentBlockSize);
            values.put("timestamp", timeStamp);

            VideoDataProvider.insertByType(
                    3,
                    values);
        }

    }

    /**
     * Inserts only when no row exists for the video and episode pair, keeping info.timestamp as
     * given. Unlike saveDownload, an existing row is left alone whatever its timestamp.
     */
    public static void insertDownload(final DownloadInfo info) {
        if (info == null || hasDownload(info.videoId, info.episode)) {
            return;
        }

        ContentValues values = new ContentValues(15);

        values.put("video_type", info.videoType);
        values.put("video_id", info.videoId);
        values.put("image_url", info.imageUrl);
        values.put("title", info.title);
        values.put("episode", info.episode);
        values.put("episode_title", info.episodeTitle);
        values.put("source", info.source);
        values.put("source_image", info.sourceImage);
        values.put("local_path", info.localPath);
        values.put("suffix", info.suffix == null ? "" : info.suffix);
        values.put("status", info.status);
        values.put("block_num", info.blockNum);
        values.put("finish_block", info.finishBlock);
        values.put("finish_size", info.finishSize);
        values.put("current_size", info.currentSize);
        values.put("current_block_size", info.currentBlockSize);
        values.put("timestamp", info.timestamp);

        VideoDataProvider.insertByType(3, values);

    }

    public static void updateDownloadEpisodeTitle(final Context context, final VideoInfo videoInfo, final int episode) {
        if ( videoInfo == null ) {
            return ;
        }

        // Rewrites the display columns of one type 3 row. The episode title comes from
        // AppUtils.getEpisodeTitle for the given episode number, and the progress columns stay
        // untouched.
        ContentValues values = new ContentValues(4);
        values.put("video_type", videoInfo.videoType);
        values.put("image_url", videoInfo.imageUrl);
        values.put("title", videoInfo.title);

        values.put("episode_title", AppUtils.getEpisodeTitle(context, videoInfo, episode));
        VideoDataProvider.updateByType(3, values, "video_id=" + videoInfo.id + " AND episode=" + episode , null);
    }

    public static void deleteDownload(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }

        VideoDataProvider.deleteByType(
                3,
                "video_id="
                        + downloadInfo.videoId + " AND episode="
                        + downloadInfo.episode, null);
    }

    public static void updateDownloadProgress(DownloadInfo info) {

        // info must be non-null because it is read without a check. Only transfer state is
        // written; video_type, title, local_path and timestamp keep their stored values, so the
        // row keeps its place in getDownloadCursor's order.
        ContentValues values = new ContentValues(8);

        values.put("suffix",
                info.suffix == null ? "" : info.suffix);
        values.put("source", info.source);
        values.put("source_image", info.sourceImage);
        values.put("status", info.status);
        values.put("block_num", info.blockNum);
        values.put("finish_block", info.finishBlock);
        values.put("finish_size", info.finishSize);
        values.put("current_size", info.currentSize);
        values.put("current_block_size", info.currentBlockSize);

        VideoDataProvider.updateByType(3,
                values, "video_id=" + info.videoId + " AND episode=" + info.episode, null);
    }

    public static Cursor getDownloadCursor() {
        // Returns the open cursor over all type 3 rows, newest timestamp first. The caller owns
        // it, must close it, and can turn each row into a DownloadInfo with
        // downloadInfoFromCursor.
        Cursor cursor = VideoDataProvider.queryByType(3, null, null, null, "timestamp DESC");
        return cursor;
    }

    public static DownloadInfo downloadInfoFromCursor(Cursor cursor) {

        if (cursor == null) {
            return null;
        }

        // Reads the row the cursor currently points at, so the caller must position it first.
        // video_type uses getColumnIndex while the rest use getColumnIndexOrThrow, whose
        // IllegalArgumentException on a missing column stops the reads: fields read before that
        // column keep their values and later ones stay at their defaults.
        DownloadInfo info = new DownloadInfo();
        try {
            info.videoType = cursor.getString(cursor.getColumnIndex("video_type"));
            info.videoId = cursor.getInt(cursor.getColumnIndexOrThrow("video_id"));
            info.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("image_url"));
            info.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            info.episode = cursor.getInt(cursor.getColumnIndexOrThrow("episode"));
            info.episodeTitle = cursor.getString(cursor.getColumnIndexOrThrow("episode_title"));
            info.source = cursor.getString(cursor.getColumnIndexOrThrow("source"));
            info.sourceImage = cursor.getString(cursor.getColumnIndexOrThrow("source_image"));
            info.localPath = cursor.getString(cursor.getColumnIndexOrThrow("local_path"));
            info.suffix = cursor.getString(cursor.getColumnIndexOrThrow("suffix"));
            info.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            info.blockNum = cursor.getInt(cursor.getColumnIndexOrThrow("block_num"));
            info.finishBlock = cursor.getInt(cursor.getColumnIndexOrThrow("finish_block"));
            info.finishSize = cursor.getInt(cursor.getColumnIndexOrThrow("finish_size"));
            info.currentSize = cursor.getInt(cursor.getColumnIndexOrThrow("current_size"));
            info.currentBlockSize = cursor.getInt(cursor.getColumnIndexOrThrow("current_block_size"));
            info.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            info.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
        } catch (IllegalArgumentException ie) {
            // 缺少列时返回已读取的部分
        }

        return info;
    }
    
    private static VideoInfo videoFromCursor(Cursor cursor) {

        if (cursor == null) {
            return null;
        }

        // Reads the current row of a type 0 cursor. Unlike downloadInfoFromCursor, an
        // IllegalArgumentException during reading discards the whole object and returns null.
        // List-valued columns are stored as text and rebuilt by parseTags, parsePersons,
        // parseEpisodes and parseIntArray.
        VideoInfo videoInfo = new VideoInfo();
        try {
            videoInfo.id = cursor.getInt(
                    cursor.getColumnIndex("video_id"));
            videoInfo.videoType = cursor.getString(
                    cursor.getColumnIndex("video_type"));
            // type is derived from the video_type string through VideoInfo.parseTypeCode, so it
            // has to be computed after videoType is set.
            videoInfo.type = VideoInfo.parseTypeCode(videoInfo.videoType);

            videoInfo.title = cursor.getString(
                    cursor.getColumnIndex("title"));
            videoInfo.imageUrl = cursor.getString(
                    cursor.getColumnIndex("image_url"));
            videoInfo.doubanCommentUrl = cursor.getString(
                    cursor.getColumnIndex("comment_url"));

            videoInfo.description = cursor.getString(
                    cursor.getColumnIndex("description"));
            videoInfo.pubDate = cursor.getString(
                    cursor.getColumnIndex("public_date"));
            videoInfo.playCount = cursor.getInt(
                    cursor.getColumnIndex("play_count"));
            videoInfo.rating = cursor.getFloat(
                    cursor.getColumnIndex("average_score"));
            videoInfo.scoreCount = cursor.getInt(
                    cursor.getColumnIndex("score_count"));
            videoInfo.duration = cursor.getInt(
                    cursor.getColumnIndex("duration"));
            videoInfo.language = cursor.getString(
                    cursor.getColumnIndex("language"));
            videoInfo.area = cursor.getString(
                    cursor.getColumnIndex("region"));

            videoInfo.tags = parseTags(
                    cursor.getString(cursor.getColumnIndex("tags")));
            videoInfo.directors = parsePersons(
                    cursor.getString(cursor.getColumnIndex("directors")));
            videoInfo.writers = parsePersons(
                    cursor.getString(cursor.getColumnIndex("writers")));
            videoInfo.actors = parsePersons(
                    cursor.getString(cursor.getColumnIndex("actors")));
            videoInfo.episodeCount = cursor.getInt(cursor.getColumnIndex("episode_num"));

            videoInfo.episodes = parseEpisodes(
                    cursor.getString(cursor.getColumnIndex("episodes")));
            videoInfo.lostEpisodes = parseIntArray(
                    cursor.getString(cursor.getColumnIndex("lost_episodes")));
        } catch (IllegalArgumentException iae) {
            videoInfo = null;
        }

        return videoInfo;
    }

    /**
     * The favourites as the JSON array the cloud merge takes, one object per row, including rows
     * marked deleted, with the names the merge answers with. For example, two rows give
     * [{"video_id":12,"is_deleted":0,"updated_at":1700},{"video_id":9,"is_deleted":1,"updated_at":0}].
     */
    public static String getSyncState() {
        // Reads every type 1 row with no selection, sorted the same way as getSubscribedVideos; an
        // empty table yields just the two characters [].
        Cursor cursor = VideoDataProvider.queryByType(
                1, null, null, null,
                "time_stamp DESC    ");
        StringBuilder sb = new StringBuilder("[");
        int size = cursor.getCount();
        cursor.moveToFirst();
        for (int i = 0; i < size; ++i) {
            int videoId = cursor
                    .getInt(cursor.getColumnIndex("video_id"));
            int deleteMark = cursor
                    .getInt(cursor.getColumnIndex("delete_mark"));
            // time_stamp is read as an int holding seconds, or 0 for rows that were deleted while
            // signed out.
            int timeStamp = cursor
                    .getInt(cursor.getColumnIndex("time_stamp"));
            // A comma goes before every object except the first, so the output never ends an array
            // with a comma.
            if (i > 0) {
                sb.append(',');
            }
            sb.append("{\"video_id\":").append(videoId).append(",\"is_deleted\":").append(deleteMark)
                    .append(",\"updated_at\":").append(timeStamp).append('}');
            cursor.moveToNext();
        }
        cursor.close();
        return sb.append(']').toString();
    }
    
    /**
     * Parses one entry of the form id;name;role, where the role is optional. Fewer than two fields
     * gives null, and an empty name or role, or the text null in any case, becomes a Java null.
     * Example: "7;someone" gives id 7, name someone and role null.
     */
    private static VideoInfo.Person parsePerson(String str) {
        VideoInfo.Person person = null;
        if (str != null && str.length() > 0) {
            // String.split drops trailing empty strings, so "7;;" yields only ["7"] and the entry
            // is rejected for having fewer than two fields.
            String[] pres = str.split(";");
            if (pres.length >= 2) {
                person = new VideoInfo.Person();
                person.id = AppUtils.parseInt(pres[0]);
                person.name = pres[1];
                if (person.name != null) {
                    if (person.name.length() <= 0
                            || person.name.equalsIgnoreCase("null")) {
                        person.name = null;
                    }
                }
                if (pres.length >= 3) {
                    person.role = pres[2];
                    if (person.role != null) {
                        if (person.role.length() <= 0
                                || person.role.equalsIgnoreCase("null")) {
                            person.role = null;
                        }
                    }
                }
            }
        }
        return person;
    }

    /**
     * Uses the same id;name format as parsePerson but has no role; any fields after the name are
     * ignored.
     */
    private static VideoInfo.Tag parseTag(String str) {
        VideoInfo.Tag tag = null;
        if (str != null && str.length() > 0) {
            String[] tags = str.split(";");
            if (tags.length >= 2) {
                tag = new VideoInfo.Tag();
                tag.id = AppUtils.parseInt(tags[0]);
                tag.name = tags[1];
                if (tag.name != null) {
                    if (tag.name.length() <= 0
                            || tag.name.equalsIgnoreCase("null")) {
                        tag.name = null;
                    }
                }
            }
        }
        return tag;
    }

    /**
     * Needs five fields: id;title;description;url;number. split drops trailing empties, so an
     * entry whose last fields are empty fails, as "3;t;;;" becomes ["3","t"], while inner empties
     * survive: "3;t;;u;4" gives description "" and number 4. A NumberFormatException while filling
     * the fields turns the whole episode into null.
     */
    private static VideoInfo.Episode parseEpisode(String str) {
        VideoInfo.Episode episode = null;

        if (str != null && str.length() > 0) {
            String[] episodes = str.split(";");
            if (episodes.length >= 5) {
                episode = new VideoInfo.Episode();

                try {
                    episode.id = AppUtils.parseInt(episodes[0]);
                    episode.title = episodes[1];
                    episode.description = episodes[2];
                    episode.url = episodes[3];
                    episode.number = AppUtils.parseInt(episodes[4]);
                } catch (NumberFormatException nfe) {
                    episode = null;
                }
            }
        }

        return episode;
    }

    /**
     * Splits on the regex "##" and parses each piece, keeping a null entry for any piece that does
     * not parse, so the array length equals the number of pieces. The length test matters: "##"
     * splits to an empty array and yields null rather than an empty array, and null or empty input
     * also yields null.
     */
    public static VideoInfo.Person[] parsePersons(String str) {
        final String personSep = "##";
        VideoInfo.Person[] persons = null;

        if (str != null && str.length() > 0) {
            String[] personStrs = str.split(personSep);

            if (personStrs.length > 0) {
                persons = new VideoInfo.Person[personStrs.length];

                for (int i = 0; i < personStrs.length; ++i) {
                    persons[i] = parsePerson(personStrs[i]);
                }
            }
        }

        return persons;
    }

    /**
     * Uses the same splitting as parsePersons. Entries are null where an episode string is
     * malformed, and the save methods read episodes[0], so that element must parse.
     */
    public static VideoInfo.Episode[] parseEpisodes(String str) {
        final String episodeSep = "##";
        VideoInfo.Episode[] episodes = null;

        if (str != null && str.length() > 0) {
            String[] episodeStrs = str.split(episodeSep);

            if (episodeStrs.length > 0) {
                episodes = new VideoInfo.Episode[episodeStrs.length];

                for (int i = 0; i < episodeStrs.length; ++i) {
                    episodes[i] = parseEpisode(episodeStrs[i]);
                }
            }
        }

        return episodes;
    }

    /**
     * Applies the same "##" splitting and null rules as parsePersons, with one Tag per piece.
     */
    public static VideoInfo.Tag[] parseTags(String str) {
        final String tagSep = "##";
        VideoInfo.Tag[] tags = null;

        if (str != null && str.length() > 0) {
            String[] tagStrs = str.split(tagSep);

            if (tagStrs.length > 0) {
                tags = new VideoInfo.Tag[tagStrs.length];

                for (int i = 0; i < tagStrs.length; ++i) {
                    tags[i] = parseTag(tagStrs[i]);
                }
            }
        }

        return tags;
    }

    /**
     * Converts each "##"-separated piece with AppUtils.parseInt, so "4##7" gives {4, 7}. Null,
     * empty or separator-only input gives null.
     */
    public static int[] parseIntArray(String str) {
        int[] ints = null;
        final String intSep = "##";
        if (str != null && str.length() > 0) {
            String[] intStrs = str.split(intSep);

            if (intStrs.length > 0) {
                ints = new int[intStrs.length];

                for (int i = 0; i < intStrs.length; ++i) {
                    ints[i] = AppUtils.parseInt(intStrs[i]);
                }
            }
        }

        return ints;
    }

    /**
     * Refreshes the display columns that savePlayHistory leaves alone on update, in the type 2 row
     * for the video. videoInfo must be non-null. No episode filter is applied, which fits the one
     * row per video that table keeps.
     */
    public static void updateVideoEpisodeTitle(final Context context, final VideoInfo videoInfo, final int episode) {
        ContentValues values = new ContentValues(7);
        values.put("video_type", videoInfo.videoType);
        values.put("image_url", videoInfo.imageUrl);
        values.put("title", videoInfo.title);
        values.put("episode_title", AppUtils.getEpisodeTitle(context, videoInfo, episode));
        VideoDataProvider.updateByType(2, values, "video_id=" + videoInfo.id, null);
    }
    
    /**
     * 	记录某个视频的某一集，已存在时不重复添加
     */
    public static void addEpisodeRecord( int videoId , int episode )
    {
    	// The check and the insert are separate provider calls, so the pair stays unique only if
    	// calls for the same pair do not interleave.
    	if ( !hasEpisodeRecord(videoId,episode) )
    	{
    		ContentValues cv = new ContentValues(1);
    		cv.put("video_id", videoId);
    		cv.put("episode", episode);
    		VideoDataProvider.insertByType(4, cv);
    	}
    }
    
    public static boolean hasEpisodeRecord( int videoId , int episode )
    {
    	// All columns are fetched although only the count matters. The cursor is read without a
    	// null test, so the provider is expected to return one.
    	Cursor c = VideoDataProvider.queryByType(4, null, "video_id=" + videoId + " AND episode=" + episode,
                null, null);
    	boolean has = c.getCount() > 0;
    	c.close();
    	return has;
    }

}
