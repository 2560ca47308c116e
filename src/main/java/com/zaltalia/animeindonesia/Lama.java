/*
 * Downloads the anime catalog as JSON with Volley, writes each entry of its "anime_all" array into
 * the userAnimeIndonesia table, then lists that table's rows. onCreate queues the request, and
 * onResume shows whatever the table already holds. The response handler reloads the list once its
 * write has finished. displayData clears the per-column lists, refills them in cursor order and
 * hands them to DisplayAdapterMain. The action-bar home button and the back key both finish the
 * activity.
 */
package com.zaltalia.animeindonesia;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Lama extends Activity {
	private ListView userList;

	private dbMain mHelper;
	private SQLiteDatabase dataBase;
	private AlertDialog.Builder build;
	TextView isEmpety;
	int count = 0;
	Boolean isInternetPresent = false;

	/**
	 * Column lists that displayData refills from the cursor; position i in each refilled list
	 * belongs to the same table row, so they must be appended together to stay aligned.
	 */
	private ArrayList<String> userId = new ArrayList<String>();
	private ArrayList<String> user_name = new ArrayList<String>();
	private ArrayList<String> user_image = new ArrayList<String>();
	private ArrayList<String> user_genre = new ArrayList<String>();
	private ArrayList<String> user_gambar = new ArrayList<String>();
	private ArrayList<String> user_description = new ArrayList<String>();
	private ArrayList<String> user_alternate = new ArrayList<String>();
	private ArrayList<String> user_sutradara = new ArrayList<String>();
	private ArrayList<String> user_tipe = new ArrayList<String>();
	private ArrayList<String> user_status = new ArrayList<String>();
	private ArrayList<String> user_rilis = new ArrayList<String>();
	private ArrayList<String> user_terbit = new ArrayList<String>();
	private ArrayList<String> user_url = new ArrayList<String>();
	private ArrayList<String> user_episode = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Last Search Manager");
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.indo_all);

		isEmpety = findViewById(R.id.textView1);
		userList = findViewById(R.id.listView);

		mHelper = new dbMain(Lama.this);
		// Volley delivers both the success and the error callback on the main thread, so the
		// database write and the list refresh below run there, after onResume has already shown
		// the stored rows.
		StringRequest stringRequest = new StringRequest("http://api.example/animeindonesia/json/v4/index.php", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				// One compiled statement is reused for every array entry, and the twelve
				// placeholders are bound by position in column order, so adding a column means
				// adding a placeholder and a matching bind index. A row that conflicts on a unique
				// constraint replaces the existing one instead of adding a duplicate.
				String sql = "INSERT OR REPLACE INTO userAnimeIndonesia (iname,iimage,igenre,idescription,ialternate,isutradara,itipe,istatus,irilis,iterbit,iurl,iepisode ) VALUES ( ?,?,?,?,?,?,?,?,?,?,?,? )";

				dataBase = mHelper.getWritableDatabase();
				// All inserts share one transaction that commits only if setTransactionSuccessful
				// is reached, so a JSONException part-way through rolls back every row written by
				// this response.
				dataBase.beginTransactionNonExclusive();
				SQLiteStatement stmt = dataBase.compileStatement(sql);

				try {
					JSONObject jsontoDb = new JSONObject(response);
					JSONArray all_data = jsontoDb.getJSONArray("anime_all");

					String idx;
					String namex;
					String genrex;
					String imagex;
					String descriptionx;
					String alternatex;
					String sutradarax;
					String tipex;
					String statusx;
					String rilisx;
					String terbitx;
					String urlx;
					String episodex;

					// Each entry must carry every listed key; getString throws JSONException on a
					// missing key, which leaves the loop and so discards the whole batch.
					for (int i = 0; i < all_data.length(); i++) {
						JSONObject obja = all_data.getJSONObject(i);

						idx = obja.getString("id");
						namex = obja.getString("name");
						genrex = obja.getString("genre");
						imagex = obja.getString("image");
						descriptionx = obja.getString("description");
						alternatex = obja.getString("alternate");
						sutradarax = obja.getString("sutradara");
						tipex = obja.getString("tipe");
						statusx= obja.getString("status");
						rilisx= obja.getString("rilis");
						terbitx= obja.getString("terbit");
						urlx= obja.getString("url");
						episodex= obja.getString("episode");


						stmt.bindString(1, namex);
						stmt.bindString(2, imagex);
						stmt.bindString(3, genrex);
						stmt.bindString(4, descriptionx);
						stmt.bindString(5, alternatex);
						stmt.bindString(6, sutradarax);
						stmt.bindString(7, tipex);
						stmt.bindString(8, statusx);
						stmt.bindString(9, rilisx);
						stmt.bindString(10, terbitx);
						stmt.bindString(11, urlx);
						stmt.bindString(12, episodex);
						stmt.execute();
						// Resetting the placeholders keeps a value bound for this entry from
						// carrying into the next execute.
						stmt.clearBindings();
					}
					dataBase.setTransactionSuccessful();

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(Lama.this, e.getMessage(), Toast.LENGTH_LONG).show();
				}

				// Reached on both the success and the JSONException path, so the statement is
				// released and the transaction ended either way; displayData then opens the
				// database again itself.
				stmt.close();
				dataBase.endTransaction();
				dataBase.close();
				displayData();

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network or HTTP failure only shows a toast, and the list keeps whatever
				// onResume already loaded.
				Toast.makeText(Lama.this, error.getMessage(), Toast.LENGTH_LONG).show();
			}
		});
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(stringRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so rows saved by earlier runs appear before the
		// download completes.
		displayData();
	}

	private void displayData() {
		dataBase = mHelper.getWritableDatabase();

		Cursor mCursor = dataBase.rawQuery("SELECT * FROM userAnimeIndonesia", null);

		// displayData runs at least twice (from onResume and after the response), so the lists are
		// emptied first to avoid appending the same rows again.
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

		// With zero rows only the empty-state text is shown; the adapter below is still set, over
		// empty lists.
		if (mCursor.getCount() == 0) {
			isEmpety.setVisibility(View.VISIBLE);

		} else {
			isEmpety.setVisibility(View.GONE);
			if (mCursor.moveToFirst()) {
				do {
					// Columns are looked up by name, so the column order that SELECT * returns
					// doesn't matter.
					userId.add(mCursor.getString(mCursor.getColumnIndex("id")));
					user_name.add(mCursor.getString(mCursor.getColumnIndex("ijudul")));
					user_image.add(mCursor.getString(mCursor.getColumnIndex("igambar")));
					user_genre.add(mCursor.getString(mCursor.getColumnIndex("igenre")));
					user_sutradara.add(mCursor.getString(mCursor.getColumnIndex("isutradara")));
					user_tipe.add(mCursor.getString(mCursor.getColumnIndex("itipe")));
					user_status.add(mCursor.getString(mCursor.getColumnIndex("istatus")));
					user_rilis.add(mCursor.getString(mCursor.getColumnIndex("irilis")));
					user_terbit.add(mCursor.getString(mCursor.getColumnIndex("iterbit")));
					user_url.add(mCursor.getString(mCursor.getColumnIndex("iurl")));
					user_episode.add(mCursor.getString(mCursor.getColumnIndex("iepisode")));

				} while (mCursor.moveToNext());
			}
		}

		DisplayAdapterMain disadpt;
		// A new adapter is built on each call over the same list objects, replacing the one set
		// before.
		disadpt = new DisplayAdapterMain(Lama.this, userId, user_name, user_image, user_genre, user_description, user_tipe, user_status, user_rilis,user_terbit, user_url, user_episode);
		userList.setAdapter(disadpt);
		// The adapter holds the lists, not the cursor, so closing the cursor here doesn't affect
		// what is displayed.
		mCursor.close();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow in the action bar ends this screen the same way the back key does.
			case android.R.id.home:
				// app icon in action bar clicked
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onBackPressed() {
	finish();
	}
}
