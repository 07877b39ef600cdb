/*
 * Opens userdata.db at schema version 6. A fresh install creates all five tables, and an older
 * schema is upgraded one version at a time.
 */
package com.sysato.kankan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class UserDataHelper extends SQLiteOpenHelper {

	UserDataHelper(Context context) {
		super(context, "userdata.db", null, 6);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every table has an integer primary key in _id. tableNames indexes 0 to 4 each get one
		// table here.
		db.execSQL("CREATE TABLE " + UserDataProvider.tableNames[0]
				+ " (_id INTEGER PRIMARY KEY,key_word TEXT,recent_date INTEGER,search_num INTEGER);");
		db.execSQL("CREATE TABLE " + UserDataProvider.tableNames[2]
				+ " (_id INTEGER PRIMARY KEY,id INTEGER,type INTEGER,name TEXT,title TEXT,url TEXT,create_time TEXT,status INTEGER);");
		db.execSQL("CREATE TABLE " + UserDataProvider.tableNames[1]
				+ " (_id INTEGER PRIMARY KEY,message_id INTEGER,from_id TEXT,to_id TEXT,message TEXT,timestamp TEXT,is_read INTEGER);");
		db.execSQL("CREATE TABLE " + UserDataProvider.tableNames[3]
				+ " (_id INTEGER PRIMARY KEY,userid TEXT,image TEXT,nickname TEXT,vip INTEGER);");
		db.execSQL("CREATE TABLE " + UserDataProvider.tableNames[4]
				+ " (_id INTEGER PRIMARY KEY,orderid TEXT,name TEXT,status INTEGER,timestamp TEXT,sign BLOB,obj BLOB);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Relies on case fall-through: each case applies the changes from that version onward. For
		// example, old version 3 creates tables[1] and tables[3], adds vip, then creates
		// tables[4]. Versions 1 and 2 both begin with tables[2], and version 5 only creates
		// tables[4].
		switch (oldVersion) {
		case 1:
		case 2:
			db.execSQL("CREATE TABLE " + UserDataProvider.tableNames[2]
					+ " (_id INTEGER PRIMARY KEY,id INTEGER,type INTEGER,name TEXT,title TEXT,url TEXT,create_time TEXT,status INTEGER);");
		case 3:
			db.execSQL("CREATE TABLE " + UserDataProvider.tableNames[1]
					+ " (_id INTEGER PRIMARY KEY,message_id INTEGER,from_id TEXT,to_id TEXT,message TEXT,timestamp TEXT,is_read INTEGER);");
			db.execSQL("CREATE TABLE " + UserDataProvider.tableNames[3]
					+ " (_id INTEGER PRIMARY KEY,userid TEXT,image TEXT,nickname TEXT);");
		case 4:
			db.execSQL("ALTER TABLE " + UserDataProvider.tableNames[3] + " ADD vip INTEGER ;");
		case 5:
			db.execSQL("CREATE TABLE " + UserDataProvider.tableNames[4]
					+ " (_id INTEGER PRIMARY KEY,orderid TEXT,name TEXT,status INTEGER,timestamp TEXT,sign BLOB,obj BLOB);");
			break;
		default:
			break;
		}
	}
}
