/*
 * Shows the locally stored anime rows whose itipe is Movie as a searchable list, and rebuilds it
 * from the database on every resume. displayData queries the table, turns each row into a
 * SampleData and passes the list to handlePostsList, which copies it and binds a SampleAdapter.
 * The search box's TextWatcher then narrows that adapter through filter. The adapter keeps a full
 * copy of the rows and rewrites the list it displays, which is the activity's sampleList object
 * itself. Row clicks and most menu choices start other activities and then offer the interstitial
 * loaded in onCreate.
 */
package com.zaltalia.animeindonesia;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.ocpsoft.prettytime.PrettyTime;

@SuppressLint("NewApi")
public class movie extends Activity {
	/**
	 * Empty-state label, shown only when the query returns no rows.
	 */
	TextView isEmpety;
	private ListView userList;
	private SQLiteDatabase dataBase;
	private dbMain mHelper;
	private AlertDialog.Builder build;
	int count = 0;
	Boolean isInternetPresent = false;

	// Declare Variables
	private List<SampleData> sampleData;
	/**
	 * Copy of the query results handed to SampleAdapter; the adapter keeps this exact list as its
	 * visible list, so filtering rewrites its contents.
	 */
	private ArrayList<SampleData> sampleList;
	/**
	 * Null until the first non-empty load, which is why the search listener checks it before
	 * filtering.
	 */
	private SampleAdapter sampleAdapter;
	private EditText etSearch;
	String info_head, info_body;

	private AdView adView;
	private InterstitialAd interstitial;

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

	private String json;


	private JSONArray users = null;
	Context ctx = this;
	private AdRequest adRequest;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indo_all);

		/** Interstitial */
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		/** Banner */
		adView = findViewById(R.id.adView);
		// One request object serves both the banner and the interstitial.
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		interstitial.loadAd(adRequest);

		// Title and body for the exit dialog in onBackPressed; either is null if nothing was
		// stored under these keys.
		SharedPreferences prefs = getSharedPreferences("getmaids", MODE_PRIVATE); 
		info_head = prefs.getString("info_head", null);
		info_body = prefs.getString("info_body", null);
		isEmpety = findViewById(R.id.textView1);

		userList = findViewById(R.id.listView);

		mHelper = new dbMain(this);


		// Locate the search EditText
		etSearch = findViewById(R.id.et_search);

		// Hide the search box until data is shown
		etSearch.setSingleLine(true);
		etSearch.setVisibility(View.GONE);



		/* Search */
		etSearch.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				// Lower-casing here is repeated inside filter, so the match result is the same
				// either way.
				String text = etSearch.getText().toString().toLowerCase(Locale.getDefault());
				// No adapter exists when the database is empty
				if (sampleAdapter != null) {
					sampleAdapter.filter(text);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	@Override
	protected void onResume() {
		adView.resume();
		// Reloading on every resume picks up rows changed while another screen was in front, such
		// as after returning from detail.
		displayData();
		super.onResume();
	}

	private void displayData() {

		dataBase = mHelper.getWritableDatabase();
		// Only rows whose itipe is exactly 'Movie' are read, sorted by title; the row count also
		// feeds the subtitle below.
		Cursor mCursor = dataBase.rawQuery("SELECT * FROM userAnimeIndonesia where itipe='Movie' order by ijudul", null);
		int cnt = mCursor.getCount();
		String total = Integer.toString(cnt);

		ActionBar actionBar;
		actionBar = this.getActionBar();
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);

		actionBar.setTitle("Movie");
		actionBar.setSubtitle("Total Anime: "+ total );

		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E53935")));
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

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

		// With no rows no adapter is built, and any earlier adapter is removed from the list.
		if (mCursor.getCount() == 0) {
			isEmpety.setVisibility(View.VISIBLE);
			userList.setAdapter(null);
		} else {
			isEmpety.setVisibility(View.GONE);


			// Collect the rows of the query
			sampleData = new ArrayList<SampleData>();
			String juduls, images, genres, sutradaras, tipes, statuss, riliss, terbits, urls, episodes;
			// moveToFirst succeeds here because the count is non-zero; each pass reads one row by
			// column name, so the column order in the table does not matter.
			if (mCursor.moveToFirst()) {
				do {
					juduls = mCursor.getString(mCursor
							.getColumnIndex("ijudul"));
					images = mCursor.getString(mCursor
							.getColumnIndex("igambar"));
					genres = mCursor.getString(mCursor
							.getColumnIndex("igenre"));
					sutradaras = mCursor.getString(mCursor
							.getColumnIndex("isutradara"));
					tipes = mCursor.getString(mCursor
							.getColumnIndex("itipe"));
					statuss = mCursor.getString(mCursor
							.getColumnIndex("istatus"));
					riliss = mCursor.getString(mCursor
							.getColumnIndex("irilis"));
					terbits = mCursor.getString(mCursor
							.getColumnIndex("iterbit"));
					urls = mCursor.getString(mCursor
							.getColumnIndex("iurl"));
					episodes = mCursor.getString(mCursor
							.getColumnIndex("iepisode"));


					// One SampleData per row, kept in title order.
					sampleData.add(new SampleData(juduls,images,genres,sutradaras,tipes,statuss, riliss, terbits,urls,episodes));

				} while (mCursor.moveToNext());
			}

			handlePostsList(sampleData);

		}
		// The search box is made visible after every load, including an empty one.
		etSearch.setVisibility(View.VISIBLE);
		mCursor.close();
	}

	private void handlePostsList(final List<SampleData> sampleData) {
		// The field is replaced by the same list that displayData just built.
		this.sampleData = sampleData;

		// Called from onResume, which already runs on the UI thread, so the runnable executes at
		// once rather than being queued.
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					sampleList = new ArrayList<SampleData>();
					// Each field goes through toString, so a null from any getter throws; the
					// catch below then prints the trace and leaves the previous adapter, if any,
					// bound.
					for (int i = 0; i < sampleData.size(); i++) {
						sampleList.add(new SampleData(

								(sampleData.get(i).getJudul().toString()),
								(sampleData.get(i).getGambar().toString()),
								(sampleData.get(i).getGenre().toString()),
								(sampleData.get(i).getSutradara().toString()),
								(sampleData.get(i).getTipe().toString()),
								(sampleData.get(i).getStatus().toString()),
								(sampleData.get(i).getRilis().toString()),
								(sampleData.get(i).getTerbit().toString()),
								(sampleData.get(i).getUrl().toString()),
								(sampleData.get(i).getEpisode().toString())
								));
					}
					// Pass results to SampleAdapter Class
					sampleAdapter = new SampleAdapter(movie.this, sampleList);
					// Binds the Adapter to the ListView
					userList.setAdapter(sampleAdapter);
					// The search box may still hold a query from before the resume.
					sampleAdapter.filter(etSearch.getText().toString());
				} catch (Exception e) { e.printStackTrace(); }
			}
		});	
	}

	/**
	 * Adapter over two lists: sampleData is what the ListView shows and is the caller's list
	 * itself, while arraylist is a private full copy that filter restores from.
	 */
	public class SampleAdapter extends BaseAdapter {

		// Declare Variables
		LayoutInflater inflater;
		/**
		 * Shared formatter that turns each row's upload time into a relative phrase.
		 */
		final PrettyTime prettyTime = new PrettyTime();

		Context context;
		List<SampleData> sampleData = null;
		ArrayList<SampleData> arraylist;

		public SampleAdapter(Context context, List<SampleData> sampleData) {
			this.context = context;
			this.sampleData = sampleData;

			this.arraylist = new ArrayList<SampleData>();
			// Snapshot taken once at construction; later filtering never changes it.
			this.arraylist.addAll(sampleData);
		}

		public class ViewHolder {
			TextView txt_id;
			TextView txtName;
			TextView txtGenre, txtEpisode;
			TextView txtStatus,txtTerbit,txtPengarang,txtTahun;
			ImageView image;
		}

		@Override
		public int getCount() {
			return sampleData.size();
		}

		@Override
		public Object getItem(int position) {
			return sampleData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return sampleData.indexOf(getItem(position));
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;

			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row view is inflated and its child views are looked up once; recycled rows
			// reuse the ViewHolder stored as the view's tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.indo_item, null, false);
				// Locate the TextViews in the row layout

				holder = new ViewHolder();
				holder.txtEpisode = convertView.findViewById(R.id.txt_episode);
				holder.txtName = convertView.findViewById(R.id.txt_name);
				holder.txtGenre = convertView.findViewById(R.id.txt_genre);
				holder.txtPengarang = convertView.findViewById(R.id.txt_pengarang);
				holder.txtTahun = convertView.findViewById(R.id.txt_tahun);
				holder.txtStatus = convertView.findViewById(R.id.txt_status);
				holder.txtTerbit = convertView.findViewById(R.id.txt_terbit);
				holder.image = convertView.findViewById(R.id.image);

				convertView.setTag(holder);
			}
			else {

				holder = (ViewHolder) convertView.getTag();
			}
			/**
			 * Load data into the ListView
			 */
			Glide.with(movie.this).load(sampleData.get(position).getGambar()).into(holder.image);
			holder.txtName.setText(sampleData.get(position).getJudul());
			holder.txtEpisode.setText(sampleData.get(position).getEpisode());
			holder.txtPengarang.setText(sampleData.get(position).getSutradara());
			holder.txtGenre.setText(sampleData.get(position).getGenre());
			holder.txtTahun.setText(sampleData.get(position).getRilis());
			// iterbit is shown as a relative time, not as the raw string.
			holder.txtTerbit.setText(getLongDuration(sampleData.get(position).getTerbit()));
			holder.txtStatus.setText(sampleData.get(position).getStatus());

			// The listener is replaced on each bind so that position refers to the row this
			// recycled view now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				Intent intent = null;

				@Override
				public void onClick(View v) {
					/**
					 * Open the respective item when clicked
					 */

					Intent i = new Intent(movie.this, detail.class);

					// The intent carries five extras: title, status, genre, image and url.
					i.putExtra("title", sampleData.get(position).getJudul());
					i.putExtra("status", sampleData.get(position).getStatus());
					i.putExtra("genre", sampleData.get(position).getGenre());
					i.putExtra("gambar", sampleData.get(position).getGambar());
					i.putExtra("permalink", sampleData.get(position).getUrl());
					startActivity(i);
					// The interstitial is requested after the detail screen is started; nothing
					// happens if no ad has loaded.
					displayInterstitial();
				}
			});

			return convertView;
		}

		public String getLongDuration(String dateRilis) {

			// Worked example: a value that parses to three hours before now formats as about '3
			// hours ago' in an English locale.
			long longTimeAgo = timeStringtoMilis(dateRilis);
			String duration = prettyTime.format(new Date(longTimeAgo));
			return duration;
		}

		/**
		 * Parses the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone; null or
		 * unparsable text falls through to the catch and returns 0, the epoch.
		 */
		public long timeStringtoMilis(String time) {
			long milis = 0;
			// now parse into a Date object:
			try {
				java.text.SimpleDateFormat sd = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = sd.parse(time);
				milis = date.getTime();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return milis;

		}

		// Filter Class
		public void filter(String charText) {
			// The query is lower-cased with the default locale and matched as a substring of the
			// lower-cased title; an empty query restores every row from arraylist.
			String text = charText.toLowerCase(Locale.getDefault());
			// Clearing first makes each call start from scratch, so results never pile up across
			// keystrokes.
			sampleData.clear();
			if (text.length() == 0) {
				sampleData.addAll(arraylist);
			} 
			else
			{
				for (SampleData st : arraylist) {
					if (st.getJudul().toLowerCase(Locale.getDefault()).contains(text)) 
					{
						sampleData.add(st);
					}
				}
			}
			// Tells the ListView to redraw from the rewritten list.
			notifyDataSetChanged();
		}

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
		// Latest, ongoing, completed, movie and all replace this screen via finish; genre, the
		// bookmarks and downloads are stacked on top of it.
		if (id == R.id.latest) {
			Intent i = new Intent(this, Main.class);
			startActivity(i);
			finish();
			displayInterstitial();
			res = true;
		}
		else if (id == R.id.ongoing) {
			Intent i = new Intent(this, ongoing.class);
			startActivity(i);
			finish();
			displayInterstitial();
			res = true;
		}
		else if (id == R.id.completed) {
			Intent i = new Intent(this, completed.class);
			startActivity(i);
			finish();
			displayInterstitial();
			res = true;
		}
		else if (id == R.id.movie) {
			// Choosing Movie here starts a fresh copy of this screen and closes the current one.
			Intent i = new Intent(this, movie.class);
			startActivity(i);
			finish();
			displayInterstitial();
			res = true;
		}
		else if (id == R.id.all) {
			Intent i = new Intent(this, all.class);
			startActivity(i);
			finish();
			displayInterstitial();
			res = true;
		}
		else if (id == R.id.genre) {
			Intent i = new Intent(this, genre.class);
			startActivity(i);
			res = true;
		}
		else if (id == R.id.animebookmark) {
			Intent i = new Intent(this, MainFavoriteAnime.class);
			startActivity(i);
			res = true;
		}
		else if (id == R.id.episodebookmark) {
			Intent i = new Intent(this, MainEpisodeBookmark.class);
			startActivity(i);
			res = true;
		}
		else if (id == R.id.videodownloaded) {
			Intent i = new Intent(this, MainDownloaded.class);
			startActivity(i);
			res = true;
		}
		else if (id == R.id.laporrusak) {
			// Opens a chooser for an email draft with a preset subject.
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","reports@app.example", null));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Lapor BUG");
			startActivity(Intent.createChooser(emailIntent, "Send email..."));
			res = true;
		}
		else {
			res = super.onOptionsItemSelected(item);
		}
		return res;
	}


	@Override
	public void onBackPressed() {

		// The exit dialog is not cancelable, so back or an outside touch does not dismiss it; the
		// user must pick Cancel, Aplikasi Lain or Quit, and only Quit finishes the activity.
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle(info_head);
		builder1.setMessage(info_body);
		builder1.setCancelable(false);

		builder1.setPositiveButton(
				"Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		builder1.setNeutralButton(
				"Aplikasi Lain",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {            	   
						Intent i = new Intent(ctx, aplikasilain.class);
						startActivity(i);            	   
					}
				});
		builder1.setNegativeButton(
				"Quit",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {            	   
						finish();               
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.show();    
	}






	/** Called when the activity is paused. */
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}  
		super.onDestroy();
	}
	public void displayInterstitial() {
		// show is called only once an ad has loaded, so calls made before loading completes do
		// nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}









}
