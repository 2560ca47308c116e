/*
 * SQLite helper for the userdataEpisodeCheck database, whose userEpisodeCheck table holds one row
 * per bookmarked episode, read newest first by iwaktu.
 */
package com.zaltalia.animeindonesia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Bookmarked episodes (userEpisodeCheck); ipermalink is the episode page, iwaktu the bookmark time.
 */
public class DbHelperCheck extends SQLiteOpenHelper {
	public static final String TABLE_NAME = "userEpisodeCheck";

	public DbHelperCheck(Context ctx) {
		super(ctx, "userdataEpisodeCheck", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// ikeya holds the anime's permalink, so rows can be matched to their anime with a filter
		// such as ikeya='naruto'.
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ianime TEXT, iepisode TEXT, ipermalink TEXT, ikeya TEXT, iwaktu TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops and recreates the table, losing every episode bookmark.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
