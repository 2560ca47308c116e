/*
 * Lists every row of userAnimeIndonesia through DisplayAdapterMain, unfiltered and in the order
 * the query returns them. displayData runs on each resume, rebuilds eleven parallel string lists
 * with one entry per row, and binds a new adapter to them, so index i in every list belongs to the
 * same row. The options menu switches between four listing screens, and back closes the activity
 * directly.
 */
package com.zaltalia.animeindonesia;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;

@SuppressLint("NewApi")
public class noediteteks extends Activity {
	TextView isEmpety;
	private ListView userList;
	private SQLiteDatabase dataBase;
	private dbMain mHelper;
	private AlertDialog.Builder build;
	int count = 0;
	Boolean isInternetPresent = false;

	private String json;

	private ArrayList<String> userId = new ArrayList<String>();
	private ArrayList<String> user_name = new ArrayList<String>();
	private ArrayList<String> user_image = new ArrayList<String>();
	private ArrayList<String> user_genre = new ArrayList<String>();
	private ArrayList<String> user_sutradara = new ArrayList<String>();
	private ArrayList<String> user_tipe = new ArrayList<String>();
	private ArrayList<String> user_status = new ArrayList<String>();
	private ArrayList<String> user_rilis = new ArrayList<String>();
	private ArrayList<String> user_terbit = new ArrayList<String>();
	private ArrayList<String> user_url = new ArrayList<String>();
	private ArrayList<String> user_episode = new ArrayList<String>();

	private JSONArray users = null;

	public static String[] ids;
	public static String[] names;
	public static String[] imgs;
	public static String[] tipes;
	public static String[] genres;
	public static String[] statuss;
	public static String[] riliss;
	public static String[] terbits;
	public static String[] sutradaras;
	public static String[] urls;
	public static String[] episodes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indo_all);
		isEmpety = findViewById(R.id.textView1);

		userList = findViewById(R.id.listView);
		// The helper is created once; displayData opens a writable database from it on each load.
		mHelper = new dbMain(this);


	}

	@Override
	protected void onResume() {
		// Running the load on every resume refreshes the list after other screens change the
		// table.
		displayData();
		super.onResume();
	}

	private void displayData() {

		dataBase = mHelper.getWritableDatabase();
		// There is no WHERE or ORDER BY, so every row appears and the order is whatever SQLite
		// returns.
		Cursor mCursor = dataBase.rawQuery("SELECT * FROM userAnimeIndonesia", null);
		int cnt = mCursor.getCount();
		String total = Integer.toString(cnt);

		ActionBar actionBar;
		actionBar = this.getActionBar();
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);

		actionBar.setTitle("Latest");
		actionBar.setSubtitle("Total Anime: "+ total );

		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E53935")));

		// Clearing all lists before filling keeps them the same length and drops the rows of the
		// previous load.
		userId.clear();
		user_name.clear();
		user_image.clear();
		user_genre.clear();
		user_sutradara.clear();
		user_tipe.clear();
		user_status.clear();
		user_rilis.clear();
		user_terbit.clear();
		user_url.clear();
		user_episode.clear();

		if (mCursor.getCount() == 0) {
			// Only the empty-state label changes here; the adapter below is still built, with
			// empty lists.
			isEmpety.setVisibility(View.VISIBLE);
		} else {
			isEmpety.setVisibility(View.GONE);
			if (mCursor.moveToFirst()) {
				do {
					// Each row appends exactly one value to every list, which keeps the lists
					// aligned by index.
					userId.add(mCursor.getString(mCursor
							.getColumnIndex("id")));
					user_name.add(mCursor.getString(mCursor
							.getColumnIndex("ijudul")));
					user_image.add(mCursor.getString(mCursor
							.getColumnIndex("igambar")));
					user_genre.add(mCursor.getString(mCursor
							.getColumnIndex("igenre")));
					user_sutradara.add(mCursor.getString(mCursor
							.getColumnIndex("isutradara")));
					user_tipe.add(mCursor.getString(mCursor
							.getColumnIndex("itipe")));
					user_status.add(mCursor.getString(mCursor
							.getColumnIndex("istatus")));
					user_rilis.add(mCursor.getString(mCursor
							.getColumnIndex("irilis")));
					user_terbit.add(mCursor.getString(mCursor
							.getColumnIndex("iterbit")));
					user_url.add(mCursor.getString(mCursor
							.getColumnIndex("iurl")));
					user_episode.add(mCursor.getString(mCursor
							.getColumnIndex("iepisode")));

				} while (mCursor.moveToNext());
			}

		}

		// The adapter is rebuilt even when the table is empty, so with cleared lists the view
		// shows no stale rows.
		DisplayAdapterMain disadpt = new DisplayAdapterMain(noediteteks.this, userId,
				user_name, user_image, user_genre, user_sutradara, user_tipe, user_status, user_rilis, user_terbit, user_url, user_episode);
		userList.setAdapter(disadpt);
		mCursor.close();

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mainmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean res = false;
		int id = item.getItemId();
		// Each recognised item starts the target screen and finishes this one; Latest restarts
		// this same class.
		if (id == R.id.latest) {
			Intent i = new Intent(this, noediteteks.class);
			startActivity(i);
			finish();
			res = true;
		}
		else if (id == R.id.ongoing) {
			Intent i = new Intent(this, ongoing.class);
			startActivity(i);
			finish();
			res = true;
		}
		else if (id == R.id.completed) {
			Intent i = new Intent(this, completed.class);
			startActivity(i);
			finish();
			res = true;
		}
		else if (id == R.id.movie) {
			Intent i = new Intent(this, movie.class);
			startActivity(i);
			finish();
			res = true;
		}
		else {
			// Unrecognised items fall through to the framework's default handling.
			res = super.onOptionsItemSelected(item);
		}
		return res;
	}
	@Override
	public void onBackPressed() {
		// Back ends the activity at once, with no confirmation dialog.
		finish();}

}
