/*
 * Opens the SQLite file countviewsdata, which holds the views table used by CountViewsDBAdapter.
 * SQLiteOpenHelper calls onCreate when the file has no schema yet, and calls onUpgrade when the
 * stored version is lower than DATABASE_VERSION.
 */
package com.welnorel.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CountViewsDatabaseHelper extends SQLiteOpenHelper {
		
	// Db Constants
	private static final String DATABASE_NAME = "countviewsdata";
	/**
	 * Raising this number makes the next open run onUpgrade, which deletes every stored count.
	 */
	private static final int DATABASE_VERSION = 1;
	
	
	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table views (_id integer primary key autoincrement, "
	    + "date_field text not null, view_count integer not null);";



	public CountViewsDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
			int newVersion) {
		Log.w(CountViewsDatabaseHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// The table is dropped and then recreated empty, so all earlier rows are lost.
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS views");
		onCreate(sqLiteDatabase);

		
	}

}
