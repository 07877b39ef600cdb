/*
 * Creates and migrates the SQLite file videodata.db at schema version 11; the five table names
 * come from VideoDataProvider.tableNames. onCreate builds all five tables with their full column
 * sets for a new file. onUpgrade brings an older file forward by running each migration step from
 * the stored version onward. Table index 3 holds file progress columns such as local_path,
 * block_num and finish_size, and index 2 holds last playback positions. Index 1 is first filled
 * from the favorites of table 0, and index 4 holds video and episode pairs.
 */
package com.sysato.kankan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class VideoDataOpenHelper extends SQLiteOpenHelper {
	VideoDataOpenHelper(Context context) {
		// SQLiteOpenHelper compares 11 with the version stored in the file: a new file runs
		// onCreate, and a lower stored version runs onUpgrade.
		super(context, "videodata.db", null, 11);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A new install never runs onUpgrade, so these column lists have to hold every column that
		// the migration steps add.
		db.execSQL("CREATE TABLE " + VideoDataProvider.tableNames[0] + " (_id INTEGER PRIMARY KEY,category INTEGER,video_id INTEGER,"
				+ "video_type TEXT,is_favorite INTEGER,title TEXT,image_url TEXT,comment_url TEXT,description TEXT,public_date TEXT,"
				+ "play_count INTEGER,average_score FLOAT,score_count INTEGER,duration INTEGER,language TEXT,region TEXT,tags TEXT,"
				+ "directors TEXT,writers TEXT,actors TEXT,episode_num INTEGER,episodes TEXT,lost_episodes TEXT,played_episodes TEXT);");
		db.execSQL("CREATE TABLE " + VideoDataProvider.tableNames[1] + " (_id INTEGER PRIMARY KEY,"
				+ "video_type TEXT,video_id INTEGER,image_url TEXT,title TEXT,episode_num INTEGER,extra_info INTEGER,episode_title TEXT,play_count INTEGER,delete_mark INTEGER,time_stamp INTEGER,update_mark INTEGER);");
		db.execSQL("CREATE TABLE " + VideoDataProvider.tableNames[2] + " (_id INTEGER PRIMARY KEY,"
				+ "video_type TEXT,video_id INTEGER,image_url TEXT,title TEXT,episode_index INTEGER,episode_title TEXT,source_type TEXT,source_image TEXT,"
				+ "last_position INTEGER,last_path_index INTEGER,last_sub_position INTEGER,last_play_date INTEGER);");
		db.execSQL("CREATE TABLE " + VideoDataProvider.tableNames[3] + " (_id INTEGER PRIMARY KEY,"
				+ "video_type TEXT,video_id INTEGER,image_url TEXT,title TEXT,episode INTEGER,episode_title TEXT,source TEXT,source_image TEXT,"
				+ "local_path TEXT,suffix TEXT,status INTEGER,block_num INTEGER,finish_block INTEGER,finish_size INTEGER,current_size INTEGER,"
				+ "current_block_size INTEGER,checksum TEXT,valid INTEGER,timestamp LONG);");
		db.execSQL("CREATE TABLE " + VideoDataProvider.tableNames[4] + " (_id INTEGER PRIMARY KEY,video_id INTEGER,episode INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// cases fall through so every later migration step runs as well
		switch (oldVersion) {
		case 1:
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[0] + " ADD COLUMN lost_episodes TEXT;");
		case 2:
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[3] + " ADD COLUMN episode INTEGER;");
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[3] + " ADD COLUMN source TEXT;");
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[3] + " ADD COLUMN local_path TEXT;");
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[3] + " ADD COLUMN block_num INTEGER;");
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[3] + " ADD COLUMN current_size INTEGER;");
		case 3:
		case 4:
			// Versions 3 and 4 share this step, and every earlier version reaches it by
			// fall-through.
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[3] + " ADD COLUMN current_block_size INTEGER;");
		case 5:
			// Table 1 is created only if it is missing, then filled with one row per favorite of
			// table 0 (is_favorite > 0), with time_stamp -1 and both marks at 0.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + VideoDataProvider.tableNames[1]
					+ " (_id INTEGER PRIMARY KEY,video_id INTEGER,delete_mark INTEGER,time_stamp TEXT,update_mark INTEGER);");
			db.execSQL("INSERT INTO "
					+ VideoDataProvider.tableNames[1]
					+ "(video_id,delete_mark,time_stamp,update_mark) SELECT video_id,0,-1,0 FROM "
					+ VideoDataProvider.tableNames[0] + " where is_favorite >0");
		case 6:
		case 7:
			// IF NOT EXISTS leaves an existing table 2 untouched; the two ALTERs below still add
			// valid and timestamp to table 3.
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ VideoDataProvider.tableNames[2]
					+ " (_id INTEGER PRIMARY KEY,video_id INTEGER,source_type TEXT,episode_index INTEGER,"
					+ "last_position INTEGER,last_path_index INTEGER,last_sub_position INTEGER,last_play_date INTEGER);");
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[3] + " ADD COLUMN valid INTEGER;");
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[3] + " ADD COLUMN timestamp LONG;");
		case 8:
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[0] + " ADD COLUMN played_episodes TEXT;");
		case 9:
			// Adds the display columns video_type, image_url, title and episode_title to tables 1,
			// 2 and 3, and further columns to tables 1, 2 and 3 as listed.
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[1] + " ADD COLUMN video_type TEXT;");
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[1] + " ADD COLUMN image_url TEXT;");
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[1] + " ADD COLUMN title TEXT;");
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[1] + " ADD COLUMN episode_num INTEGER;");
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[1] + " ADD COLUMN extra_info INTEGER;");
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[1] + " ADD COLUMN episode_title TEXT;");
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[1] + " ADD COLUMN play_count INTEGER;");
			
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[2] + " ADD COLUMN video_type TEXT;");
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[2] + " ADD COLUMN image_url TEXT;");
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[2] + " ADD COLUMN title TEXT;");
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[2] + " ADD COLUMN episode_title TEXT;");
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[2] + " ADD COLUMN source_image TEXT;");
			
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[3] + " ADD COLUMN video_type TEXT;");
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[3] + " ADD COLUMN image_url TEXT;");
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[3] + " ADD COLUMN title TEXT;");
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[3] + " ADD COLUMN episode_title TEXT;");
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[3] + " ADD COLUMN source_image TEXT;");
			
			// Table 4 is first created here, with a plain CREATE TABLE.
			db.execSQL("CREATE TABLE " + VideoDataProvider.tableNames[4] + " (_id INTEGER PRIMARY KEY,video_id INTEGER,episode INTEGER);");
		case 10:
			// A file at version 10 runs only this step; a file at version 8 runs the steps of
			// cases 8, 9 and 10 in turn.
			db.execSQL("ALTER TABLE " + VideoDataProvider.tableNames[3] + " ADD COLUMN suffix TEXT;");
		// Any other stored version, including 11, changes nothing.
		default:
			break;
		}
	}
}
