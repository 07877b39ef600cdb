/*
 * Exposes one SQLite database of five tables both through a content provider and through static
 * helpers that take a table index instead of a URI. Both paths share the static dbHelper and the
 * tableNames array. Index 0 to 4 is at once the UriMatcher code, the position in tableNames and
 * the position in CONTENT_URIS, so the three lists must keep the same order. The static helpers
 * need init or onCreate to have set dbHelper first. An unknown index or URI raises
 * IllegalArgumentException, and a failed insert raises SQLException.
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

public class UserDataProvider extends ContentProvider {
    /**
     * Indexed by match code, so entry n must be the URI of tableNames[n]; insert builds the
     * returned row URI from it.
     */
    public static final Uri[] CONTENT_URIS = new Uri[]{Uri.parse("content://com.sysato.kankan.userdataprovider/search_record"), Uri.parse("content://com.sysato.kankan.userdataprovider/chats"), Uri.parse("content://com.sysato.kankan.userdataprovider/message"), Uri.parse("content://com.sysato.kankan.userdataprovider/user"), Uri.parse("content://com.sysato.kankan.userdataprovider/orders")};
    private static final String logTag = UserDataProvider.class.getName();
    static final String[] tableNames = new String[]{"search_record", "chats", "message", "user", "orders"};
    /**
     * match returns -1 for any URI not registered below, and -1 fails every range check in this
     * class.
     */
    private static UriMatcher uriMatcher = new UriMatcher(-1);
    /**
     * Shared by the provider instance and every static helper; null until init or onCreate runs.
     */
    private static UserDataHelper dbHelper;

    static {
        // The registration order differs from the arrays, but each code still equals its table's
        // index in tableNames.
        uriMatcher.addURI("com.sysato.kankan.userdataprovider", "search_record", 0);
        uriMatcher.addURI("com.sysato.kankan.userdataprovider", "message", 2);
        uriMatcher.addURI("com.sysato.kankan.userdataprovider", "chats", 1);
        uriMatcher.addURI("com.sysato.kankan.userdataprovider", "user", 3);
        uriMatcher.addURI("com.sysato.kankan.userdataprovider", "orders", 4);
    }

    /**
     * Checks type against the five tables before indexing tableNames, then returns how many rows
     * the update changed.
     */
    public static int updateByType(int type, ContentValues values, String whereClause, String[] whereArgs) {
        if (type < 0 || type >= 5) {
            throw new IllegalArgumentException("Unknown type:" + type);
        }
        return dbHelper.getWritableDatabase().update(tableNames[type], values, whereClause, whereArgs);
    }

    /**
     * A null whereClause deletes every row of the table; the return value is the number of rows
     * removed.
     */
    public static int deleteByType(int type, String whereClause, String[] whereArgs) {
        if (type < 0 || type >= 5) {
            throw new IllegalArgumentException("Unknown type:" + type);
        }
        return dbHelper.getWritableDatabase().delete(tableNames[type], whereClause, whereArgs);
    }

    /**
     * Unlike insert(Uri, ...), this returns the bare row id and sends no change notification.
     * "_id" is the null-column hack, which lets an empty ContentValues still insert a row.
     */
    public static long insertByType(int type, ContentValues values) {
        if (type < 0 || type >= 5) {
            throw new IllegalArgumentException("Unknown type:" + type);
        }
        long rowId = dbHelper.getWritableDatabase().insert(tableNames[type], "_id", values);
        // SQLiteDatabase.insert returns -1 when it fails, so only a non-negative id counts as
        // success.
        if (rowId >= 0) {
            return rowId;
        }
        throw new SQLException("Failed to insert row into " + type);
    }

    public static Cursor queryByType(int type, String[] projection, String whereClause, String[] whereArgs, String orderBy) {
        if (type < 0 || type >= 5) {
            throw new IllegalArgumentException("Unknown type:" + type);
        }
        return dbHelper.getReadableDatabase().query(tableNames[type], projection, whereClause, whereArgs, null, null, orderBy);
    }

    /**
     * limit is passed through as SQL text, for example "20", or "10,20" to skip 10 rows and return
     * 20.
     */
    public static Cursor queryWithLimit(int type, String[] projection, String whereClause, String[] whereArgs, String orderBy, String limit) {
        if (type < 0 || type >= 5) {
            throw new IllegalArgumentException("Unknown type:" + type);
        }
        return dbHelper.getReadableDatabase().query(tableNames[type], projection, whereClause, whereArgs, null, null, orderBy, limit);
    }

    /**
     * With distinct true, duplicate result rows are dropped; groupBy, having and limit are all
     * null here.
     */
    public static Cursor queryDistinct(boolean distinct, int type, String[] projection, String whereClause, String[] whereArgs, String orderBy) {
        if (type < 0 || type >= 5) {
            throw new IllegalArgumentException("Unknown type:" + type);
        }
        return dbHelper.getReadableDatabase().query(distinct, tableNames[type], projection, whereClause, whereArgs, null, null, orderBy, null);
    }

    /**
     * Creates the helper only when none exists, so calling it again, or after onCreate, keeps the
     * current instance.
     */
    public static void init(Context context) {
        if (dbHelper == null) {
            dbHelper = new UserDataHelper(context);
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
        // Only search_record and message have a MIME type; the other three registered URIs fall to
        // the default case and throw.
        switch (uriMatcher.match(uri)) {
            case 0:
                return "vnd.android.cursor.dir/vnd.sysato.kankan.search_record";
            case 2:
                return "vnd.android.cursor.dir/vnd.sysato.kankan.message";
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
            Uri uri2 = ContentUris.withAppendedId(CONTENT_URIS[match], rowId);
            getContext().getContentResolver().notifyChange(uri2, null);
            return uri2;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        // Always replaces the helper, even one that init already created.
        dbHelper = new UserDataHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = uriMatcher.match(uri);
        if (match >= 0 && match < 5) {
            // groupBy and having are fixed to null, so only filtering and sorting come from the
            // caller.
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
