/*
 * Keeps a local SQLite store of three event logs (ad requests, shows and clicks), with each row
 * stamped with a creation time in seconds and an uploaded flag. Upgrading from schema version 1 or
 * 2 drops all three tables and recreates them, so rows not yet sent are lost.
 */
package com.bravovio.ad;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AdDatabaseHelper extends SQLiteOpenHelper {
	
	AdDatabaseHelper(Context context) {
		// Version 3 is the schema onCreate builds; raising this number sends existing databases
		// through onUpgrade.
		super(context, "tcad.db", null, 3);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE ad_request (_id INTEGER PRIMARY KEY,vendor TEXT,type INTEGER,position TEXT,success INTEGER,created_at INTEGER,uploaded INTEGER);";
		db.execSQL(sql);
		sql = "CREATE TABLE ad_show (_id INTEGER PRIMARY KEY,vendor TEXT,type INTEGER,position TEXT,item_id INTEGER,created_at INTEGER,uploaded INTEGER);";
		db.execSQL(sql);
		sql = "CREATE TABLE ad_click (_id INTEGER PRIMARY KEY,vendor TEXT,type INTEGER,position TEXT,item_id INTEGER,created_at INTEGER,uploaded INTEGER);";
		db.execSQL(sql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		switch (oldVersion) {
			case 1:
				db.execSQL("DROP TABLE ad_request;");
				db.execSQL("DROP TABLE ad_show;");
				db.execSQL("DROP TABLE ad_click;");
				onCreate(db);
				break;
			case 2:
				db.execSQL("DROP TABLE ad_request;");
				db.execSQL("DROP TABLE ad_show;");
				db.execSQL("DROP TABLE ad_click;");
				onCreate(db);
				break;
			default:
				break;
		}
	}
	
}
