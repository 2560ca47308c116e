package com.zaltalia.animeindonesia;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 * Bookmarked episodes (userEpisodeCheck); a tap opens selectEpisode for that episode.
 */
public class MainEpisodeBookmark extends MainFavoriteAnime {
	@Override
	protected String judul() {
		return "Bookmark Episode";
	}

	@Override
	protected Class<?> tujuan() {
		return selectEpisode.class;
	}

	@Override
	protected String[] kolom() {
		return new String[] {"anime", "episode"};
	}

	@Override
	protected void muatData() {
		SQLiteDatabase dataBase = new DbHelperCheck(this).getReadableDatabase();
		Cursor mCursor = dataBase.rawQuery("SELECT * FROM userEpisodeCheck ORDER BY iwaktu DESC", null);
		while (mCursor.moveToNext()) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("anime", mCursor.getString(mCursor.getColumnIndex("ianime")));
			row.put("episode", mCursor.getString(mCursor.getColumnIndex("iepisode")));
			row.put("link_streaming", mCursor.getString(mCursor.getColumnIndex("ipermalink")));
			row.put("keya", mCursor.getString(mCursor.getColumnIndex("ikeya")));
			rows.add(row);
		}
		mCursor.close();
		dataBase.close();
	}
}
