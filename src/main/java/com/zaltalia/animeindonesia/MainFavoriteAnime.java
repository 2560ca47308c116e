/*
 * Base list screen: onCreate sets up the views and the tap handler once, and onResume rebuilds the
 * rows by calling muatData, then counts them and binds them to a two-line list. Subclasses change
 * what is listed by overriding judul for the title, muatData for the rows, kolom for the two shown
 * keys and tujuan for the screen a tap opens. Every key of a row becomes an extra of that screen's
 * Intent, so row keys must match the extra names the target reads.
 */
package com.zaltalia.animeindonesia;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Bookmarked anime (userAnime); a tap opens detail, where the bookmark can be removed again.
 * Each row holds the extras its tap hands on; kolom() names the two of them that are shown.
 * MainEpisodeBookmark and MainDownloaded are the same list over other rows.
 */
public class MainFavoriteAnime extends Activity {
	/**
	 * Shared between muatData, which fills it, the adapter, which draws it, and the tap handler,
	 * which reads a row by position; it is the adapter's own list, not a copy.
	 */
	ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	private ListView userList;
	private TextView isEmpety;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indo_all);
		isEmpety = findViewById(R.id.textView1);
		userList = findViewById(R.id.listView);
		getActionBar().setTitle(judul());
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E53935")));
		// Taps can only arrive after onResume has filled rows, so position always indexes the list
		// now shown.
		userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(MainFavoriteAnime.this, tujuan());
				// All keys are copied, including those not shown, such as status and gambar for
				// detail.
				for (Map.Entry<String, String> e : rows.get(position).entrySet()) {
					i.putExtra(e.getKey(), e.getValue());
				}
				startActivity(i);
			}
		});
	}

	/** Reloaded on every resume, so bookmarks changed on another screen show on return. */
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared first so rows from the previous resume are not shown twice.
		rows.clear();
		muatData();
		getActionBar().setSubtitle("Total: " + rows.size());
		isEmpety.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		// kolom supplies the two keys and the ids map them in order: the first key goes to text1
		// and the second to text2.
		userList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				kolom(), new int[] {android.R.id.text1, android.R.id.text2}));
	}

	protected String judul() {
		return "Bookmark Anime";
	}

	protected Class<?> tujuan() {
		return detail.class;
	}

	protected String[] kolom() {
		return new String[] {"title", "genre"};
	}

	protected void muatData() {
		// The aliases rename the userAnime columns to the extra names detail reads, and isource
		// DESC puts the most recent bookmark first as long as isource values sort as text in time
		// order.
		baca(new DbHelperAnime(this), "SELECT ijudul AS title, igenre AS genre, istatus AS status, igambar AS gambar, "
				+ "ipermalink AS permalink FROM userAnime ORDER BY isource DESC");
	}

	/** Adds a row per result, each column under its name. */
	void baca(SQLiteOpenHelper helper, String sql) {
		// Each call opens its own helper and closes the database when done, so no connection
		// outlives the load.
		SQLiteDatabase dataBase = helper.getReadableDatabase();
		Cursor mCursor = dataBase.rawQuery(sql, null);
		while (mCursor.moveToNext()) {
			HashMap<String, String> row = new HashMap<String, String>();
			for (int c = 0; c < mCursor.getColumnCount(); c++) {
				// Column names come from the query, so an alias becomes the row key; a NULL column
				// is stored as null.
				row.put(mCursor.getColumnName(c), mCursor.getString(c));
			}
			rows.add(row);
		}
		mCursor.close();
		dataBase.close();
	}
}
