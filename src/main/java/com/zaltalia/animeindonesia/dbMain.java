/*
 * Creates and versions the local SQLite table that the list screens read, using one autoincrement
 * id, ten text columns named by the KEY constants, and a unique index over title and URL.
 * Upgrading drops the table and rebuilds it, so all stored rows are lost.
 */
package com.zaltalia.animeindonesia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class dbMain extends SQLiteOpenHelper {
	public static final String TABLE_NAME = "userAnimeIndonesia";
	public static final String KEY_ID = "id";
	public static final String KEY_JUDUL = "ijudul";
	public static final String KEY_GAMBAR = "igambar";
	public static final String KEY_GENRE = "igenre";
	public static final String KEY_SUTRADARA = "isutradara";
	public static final String KEY_TIPE = "itipe";
	public static final String KEY_STATUS = "istatus";
	public static final String KEY_RILIS = "irilis";
	public static final String KEY_TERBIT = "iterbit";
	public static final String KEY_URL = "iurl";
	public static final String KEY_EPISODE = "iepisode";

	static String DATABASE_NAME = "userdataAnimeIndonesia";

	public dbMain(Context ctx) {
		// Version 1; raising it makes onUpgrade run on existing installs.
		super(ctx, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table name is written out here, so it has to stay equal to TABLE_NAME that the
		// queries use.
		String CREATE_TABLE = "CREATE TABLE userAnimeIndonesia ("
				+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ KEY_JUDUL + " TEXT, "
				+ KEY_GAMBAR + " TEXT,"
				+ KEY_GENRE+ " TEXT, "
				+ KEY_SUTRADARA+ " TEXT, "
				+ KEY_TIPE+ " TEXT,"
				+ KEY_STATUS + " TEXT, "
				+ KEY_RILIS + " TEXT, "
				+ KEY_TERBIT + " TEXT, "
				+ KEY_URL + " TEXT, "
				+ KEY_EPISODE + " TEXT)";
		db.execSQL(CREATE_TABLE);

		// A second row with the same title and URL pair is rejected by this index.
		String INDEX = "CREATE UNIQUE INDEX pName ON " + TABLE_NAME + " ("
					+ KEY_JUDUL + "," + KEY_URL + ")";
		db.execSQL(INDEX);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Everything in the table is discarded before onCreate rebuilds the empty schema.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
