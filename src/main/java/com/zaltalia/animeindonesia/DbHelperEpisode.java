/*
 * SQLite helper for the userdataEpisode database, whose userEpisode table caches the episode list
 * of an anime so the list screen can be drawn from it.
 */
package com.zaltalia.animeindonesia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Episodes of the anime last opened in detail (userEpisode); ikeya is that anime's permalink.
 */
public class DbHelperEpisode extends SQLiteOpenHelper {
	public static final String TABLE_NAME = "userEpisode";

	public DbHelperEpisode(Context ctx) {
		super(ctx, "userdataEpisode", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// ikeya groups the rows by anime: opening Naruto in detail leaves two rows with
		// ikeya='naruto' for the two served episodes.
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ianime TEXT, iepisode TEXT, ibookmark TEXT, istatus TEXT, ipermalink TEXT, iwaktu TEXT, ikeya TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops and recreates the table, discarding every cached episode.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
