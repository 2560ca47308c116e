/*
 * SQLite helper for the userdataAnime database, whose single userAnime table holds one row per
 * bookmarked anime; the bookmark list reads it newest first by isource.
 */
package com.zaltalia.animeindonesia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Bookmarked anime (userAnime). isource holds the time the bookmark was made.
 */
public class DbHelperAnime extends SQLiteOpenHelper {
	public static final String TABLE_NAME = "userAnime";

	public DbHelperAnime(Context ctx) {
		super(ctx, "userdataAnime", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is the only key, so nothing in the schema stops the same ipermalink from being stored
		// twice.
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ijudul TEXT, igambar TEXT, igenre TEXT, istatus TEXT, isource TEXT, ipermalink TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so raising the version passed to the constructor
		// erases every anime bookmark.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
