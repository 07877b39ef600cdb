/*
 * Exposes one SQLite database of five video tables both through a content provider and through
 * static helpers keyed by table index. tableNames, contentUris and the UriMatcher codes all follow
 * the same 0 to 4 order: video_info, video_cloud, play_record, video_download, played_episode.
 * Because of this, an index or a matched URI picks the same table on every path. All of these
 * paths share one static VideoDataOpenHelper, which init or onCreate must create before any static
 * helper is used. rawQuery is the one helper that skips the index check and runs the caller's SQL
 * directly.
 */
package com.sysato.kankan.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

public class VideoDataProvider extends ContentProvider {
    private static final Uri PLAYED_EPISODE_URI = Uri.parse("content://com.sysato.kankan.videodataprovider/played_episode");
    private static final Uri PLAY_RECORD_URI = Uri.parse("content://com.sysato.kankan.videodataprovider/play_record");
    private static final Uri VIDEO_CLOUD_URI = Uri.parse("content://com.sysato.kankan.videodataprovider/video_cloud");
    private static final Uri VIDEO_DOWNLOAD_URI = Uri.parse("content://com.sysato.kankan.videodataprovider/video_download");
    private static final Uri VIDEO_INFO_URI = Uri.parse("content://com.sysato.kankan.videodataprovider/video_info");
    private static final String logTag = VideoDataProvider.class.getName();
    /**
     * Indexed by match code, so entry n must be the URI of tableNames[n]; insert appends the new
     * row id to it.
     */
    private static final Uri[] contentUris = new Uri[]{VIDEO_INFO_URI, VIDEO_CLOUD_URI, PLAY_RECORD_URI, VIDEO_DOWNLOAD_URI, PLAYED_EPISODE_URI};
    static final String[] tableNames = new String[]{"video_info", "video_cloud", "play_record", "video_download", "played_episode"};
    /**
     * match returns -1 for any URI not registered below, and -1 fails every range check in this
     * class.
     */
    private static UriMatcher uriMatcher = new UriMatcher(-1);
    /**
     * Shared by the provider and the static helpers; whichever of init or onCreate runs first
     * creates it.
     */
    private static VideoDataOpenHelper dbHelper;

    static {
        // Each code equals its table's index in tableNames and contentUris.
        uriMatcher.addURI("com.sysato.kankan.videodataprovider", "video_info", 0);
        uriMatcher.addURI("com.sysato.kankan.videodataprovider", "video_cloud", 1);
        uriMatcher.addURI("com.sysato.kankan.videodataprovider", "play_record", 2);
        uriMatcher.addURI("com.sysato.kankan.videodataprovider", "video_download", 3);
        uriMatcher.addURI("com.sysato.kankan.videodataprovider", "played_episode", 4);
    }

    /**
     * Rejects any type outside 0 to 4 before indexing tableNames, then returns the number of rows
     * changed.
     */
    public static int updateByType(int type, ContentValues values, String whereClause, String[] whereArgs) {
        if (type < 0 || type >= 5) {
            throw new IllegalArgumentException("Unknown type:" + type);
        }
        return dbHelper.getWritableDatabase().update(tableNames[type], values, whereClause, whereArgs);
    }

    /**
     * A null whereClause deletes every row of the chosen table; the return value is the count
     * removed.
     */
    public static int deleteByType(int type, String whereClause, String[] whereArgs) {
        if (type < 0 || type >= 5) {
            throw new IllegalArgumentException("Unknown type:" + type);
        }
        return dbHelper.getWritableDatabase().delete(tableNames[type], whereClause, whereArgs);
    }

    /**
     * Returns the bare row id and sends no change notification, unlike insert(Uri, ...). "_id" is
     * the null-column hack that allows an empty ContentValues.
     */
    public static long insertByType(int type, ContentValues values) {
        if (type < 0 || type >= 5) {
            throw new IllegalArgumentException("Unknown type:" + type);
        }
        long rowId = dbHelper.getWritableDatabase().insert(tableNames[type], "_id", values);
        // SQLiteDatabase.insert returns -1 on failure, so only a non-negative id is returned.
        if (rowId >= 0) {
            return rowId;
        }
        throw new SQLException("Failed to insert row into " + type);
    }

    /**
     * groupBy and having are null, so only filtering and ordering come from the caller.
     */
    public static Cursor queryByType(int type, String[] projection, String whereClause, String[] whereArgs, String orderBy) {
        if (type < 0 || type >= 5) {
            throw new IllegalArgumentException("Unknown type:" + type);
        }
        return dbHelper.getReadableDatabase().query(tableNames[type], projection, whereClause, whereArgs, null, null, orderBy);
    }

    /**
     * Runs the SQL as given and fills each ? from selectionArgs in order. No table check applies,
     * so the SQL can read or join any table in this database.
     */
    public static Cursor rawQuery(String sql, String[] selectionArgs) {
        return dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    /**
     * Creates the helper only when none exists, so repeated calls keep one instance.
     */
    public static void init(Context context) {
        if (dbHelper == null) {
            dbHelper = new VideoDataOpenHelper(context);
        }
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int match = uriMatcher.match(uri);
        if (match >= 0 && match < 5) {
            return dbHelper.getWritableDatabase().delete(tableNames[match], where, whereArgs);
        }
        throw new IllegalArgumentException("Unknown URI:" + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Every registered code has a type here; code 1, video_cloud, reports a favorite type, and
        // code 3, video_download, reports a download type.
        switch (uriMatcher.match(uri)) {
            case 0:
                return "vnd.android.cursor.dir/vnd.sysato.kankan.video_info";
            case 1:
                return "vnd.android.cursor.dir/vnd.sysato.kankan.favorite";
            case 2:
                return "vnd.android.cursor.dir/vnd.sysato.kankan.play_record";
            case 3:
                return "vnd.android.cursor.dir/vnd.sysato.kankan.download";
            case 4:
                return "vnd.android.cursor.dir/vnd.sysato.kankan.played_episode";
            default:
                throw new IllegalArgumentException("Unknown URI:" + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = uriMatcher.match(uri);
        if (match < 0 || match >= 5) {
            throw new IllegalArgumentException("Unknown URI:" + uri);
        }
        long rowId = dbHelper.getWritableDatabase().insert(tableNames[match], "_id", values);
        if (rowId >= 0) {
            Uri uri2 = ContentUris.withAppendedId(contentUris[match], rowId);
            getContext().getContentResolver().notifyChange(uri2, null);
            return uri2;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        // Keeps a helper that init already created, so both paths share one instance.
        if (dbHelper == null) {
            dbHelper = new VideoDataOpenHelper(getContext());
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = uriMatcher.match(uri);
        if (match >= 0 && match < 5) {
            // groupBy and having are fixed to null for URI queries.
            return dbHelper.getReadableDatabase().query(tableNames[match], projection, selection, selectionArgs, null, null, sortOrder);
        }
        throw new IllegalArgumentException("Unknown URI:" + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        if (match >= 0 && match < 5) {
            return dbHelper.getWritableDatabase().update(tableNames[match], values, selection, selectionArgs);
        }
        throw new IllegalArgumentException("Unknown URI:" + uri);
    }
}
