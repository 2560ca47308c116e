/*
 * Shows every anime row stored in the local SQLite table userAnimeIndonesia as a searchable list,
 * with a banner ad, an interstitial ad and a menu that moves between screens. onCreate sets up the
 * ads, reads the back-dialog texts from preferences and hooks the search box. Each onResume calls
 * displayData, which queries the table, updates the action bar and builds SampleData rows.
 * handlePostsList then copies those rows into sampleList and wraps them in a new SampleAdapter.
 * Typing in the search box calls SampleAdapter.filter, which rebuilds the shown rows from the
 * adapter's full copy; tapping a row opens detail and then tries the interstitial.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.ocpsoft.prettytime.PrettyTime;

@SuppressLint("NewApi")
public class all extends Activity{

	int count = 0;
	private ListView userList;
	Context ctx = this;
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
	Boolean isInternetPresent = false;

	private AdRequest adRequest;
	private AdView adView;
	private InterstitialAd interstitial;
	/**
	 * Rows read from the database on the latest displayData pass; handlePostsList copies them into
	 * sampleList.
	 */
	private List<SampleData> sampleData;
	/**
	 * The list the current adapter displays; SampleAdapter.filter clears and refills this same
	 * list in place.
	 */
	private ArrayList<SampleData> sampleList;
	private String json;
	/**
	 * Replaced on every resume that finds rows; stays null until the table first has at least one
	 * row.
	 */
	private SampleAdapter sampleAdapter;
	public static String[] ids;
	public static String[] names;
	public static String[] imgs;
	public static String[] genres;
	public static String[] sutradaras;
	private AlertDialog.Builder build;
	TextView isEmpety;
	public static String[] tipes;
	public static String[] statuss;
	public static String[] riliss;
	public static String[] terbits;
	public static String[] urls;
	public static String[] episodes;
	private EditText etSearch;
	private SQLiteDatabase dataBase;
	private dbMain mHelper;
	/**
	 * Title and message for the back-button dialog, read from the "getmaids" preferences in
	 * onCreate; either is null when its key was never saved.
	 */
	String info_head;
	String info_body;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indo_all);
		// The interstitial is loaded once here, so displayInterstitial can show it at most until
		// the loaded ad is used.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView = findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		interstitial.loadAd(adRequest);
		SharedPreferences prefs = this.getSharedPreferences("getmaids", MODE_PRIVATE);
		info_head = prefs.getString("info_head", null);
		info_body = prefs.getString("info_body", null);
		isEmpety = findViewById(R.id.textView1);
		userList = findViewById(R.id.listView);
		mHelper = new dbMain(this);
		etSearch = findViewById(R.id.et_search);
		etSearch.setSingleLine(true);
		// Kept hidden until displayData has run, which makes it visible whether or not rows were
		// found.
		etSearch.setVisibility(View.GONE);
		etSearch.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable arg0)
			{
				// Lowercased here and again inside filter, so matching ignores case either way.
				String sstring = etSearch.getText().toString().toLowerCase(Locale.getDefault());
				// the adapter only exists once there is data to show
				if (sampleAdapter != null) {
					sampleAdapter.filter(sstring);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after)
			{
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count)
			{
			}
		});
	}


	@Override
	protected void onResume(){
		// Runs before adView.resume and super.onResume, so the list and the total count are
		// rebuilt from the table each time the activity comes back to the front.
		displayData();
		adView.resume();
		super.onResume();
	}

	private void displayData() {
		dataBase = mHelper.getWritableDatabase();
		// Sorting by ijudul in SQL puts the rows in title order before they reach the adapter.
		Cursor mCursor = dataBase.rawQuery("SELECT * FROM userAnimeIndonesia order by ijudul", null);
		int cnt = mCursor.getCount();
		String total = Integer.toString(cnt);
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setTitle("All");
		// Shows the row count before any search filter is applied, so typing in the search box
		// does not change it.
		actionBar.setSubtitle("Total Anime: "+total);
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

		//if there is no result
		if(mCursor.getCount() == 0){
			// With no rows the empty-state text is shown and the adapter is removed, so rows from
			// an earlier pass do not stay visible.
			isEmpety.setVisibility(View.VISIBLE);
			userList.setAdapter(null);
		}
		else{
			isEmpety.setVisibility(View.GONE);
			sampleData = new ArrayList<SampleData>();
			// These start values are overwritten for each row, since the loop assigns every column
			// before adding the row.
			String juduls = "NULL";
			String images = "NULL";
			String genres = "NULL";
			String sutradaras = "NULL";
			String tipes = "NULL";
			String statuss = "NULL";
			String riliss = "NULL";
			String terbits = "NULL";
			String urls = "NULL";
			String episodes = "NULL";
			// moveToFirst is needed because a new cursor sits before the first row; the do-while
			// then visits each row exactly once.
			if (mCursor.moveToFirst()) {
				do {

					juduls = mCursor.getString(mCursor.getColumnIndex("ijudul"));
					images = mCursor.getString(mCursor.getColumnIndex("igambar"));
					genres = mCursor.getString(mCursor.getColumnIndex("igenre"));
					sutradaras = mCursor.getString(mCursor.getColumnIndex("isutradara"));
					tipes = mCursor.getString(mCursor.getColumnIndex("itipe"));
					statuss = mCursor.getString(mCursor.getColumnIndex("istatus"));
					riliss = mCursor.getString(mCursor.getColumnIndex("irilis"));
					terbits = mCursor.getString(mCursor.getColumnIndex("iterbit"));
					urls = mCursor.getString(mCursor.getColumnIndex("iurl"));
					episodes = mCursor.getString(mCursor.getColumnIndex("iepisode"));

					//adding the row to the list
					sampleData.add(new SampleData(juduls,images,genres,sutradaras,tipes,statuss,riliss,terbits,urls,episodes));

				} while (mCursor.moveToNext());

			}
			// Called only when rows exist; the empty case above never builds an adapter.
			handlePostsList(sampleData);
		}
		etSearch.setVisibility(View.VISIBLE);
		// The cursor is closed only after all rows have been copied into SampleData objects, which
		// no longer depend on it.
		mCursor.close();

	}

	private void handlePostsList(final List<SampleData> sampleData) {
		this.sampleData = sampleData;
		// displayData runs on the UI thread from onResume, so this Runnable runs at once rather
		// than being queued.
		runOnUiThread(new Runnable() {
			public void run() {
				try {

					// Each resume builds a new list and adapter, which replaces any earlier
					// adapter; the text in the search box is applied to it again.
					sampleList = new ArrayList<SampleData>();
					for(int i = 0; i < sampleData.size(); i++){
						// Builds new SampleData copies from the getters; if any getter returns
						// null, its toString call throws, and the catch below leaves the earlier
						// adapter in place.
						sampleList.add(new SampleData(sampleData.get(i).getJudul().toString(),
								sampleData.get(i).getGambar().toString(),
								sampleData.get(i).getGenre().toString(),
								sampleData.get(i).getSutradara().toString(),
								sampleData.get(i).getTipe().toString(),
								sampleData.get(i).getStatus().toString(),
								sampleData.get(i).getRilis().toString(),
								sampleData.get(i).getTerbit().toString(),
								sampleData.get(i).getUrl().toString(),
								sampleData.get(i).getEpisode().toString())
						);
					}
					sampleAdapter = new SampleAdapter(all.this, sampleList);
					userList.setAdapter(sampleAdapter);
					// Reapplies the text already in the search box, so a query typed before
					// leaving the screen still filters the rebuilt list.
					sampleAdapter.filter(etSearch.getText().toString());
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}



	/**
	 * Adapter over two lists: sampleData is the shown list it was given (sampleList), and
	 * arraylist is a full copy that filter reads from.
	 */
	public class SampleAdapter extends BaseAdapter {
		Context context;
		List<SampleData> sampleData = null;
		ArrayList<SampleData> arraylist;
		LayoutInflater inflater;
		final PrettyTime prettyTime = new PrettyTime();
		public SampleAdapter(Context context, List<SampleData> sampleData) {
			this.context = context;
			this.sampleData = sampleData;
			this.arraylist = new ArrayList<SampleData>();
			// The copy keeps every row, because filter clears sampleData and could not otherwise
			// restore rows that a query removed.
			this.arraylist.addAll(sampleData);
		}

		@Override
		public int getCount() {
			return sampleData.size();
		}

		@Override
		public Object getItem(int position) {
			return sampleData.get(position);
		}

		// Holder pattern
		public class ViewHolder {
			TextView txt_id;
			TextView txtName;
			ImageView image;
			TextView txtGenre;
			TextView txtPengarang;
			TextView txtTahun;
			TextView txtStatus;
			TextView txtTerbit;
			TextView txtEpisode;
		}


		@Override
		public long getItemId(int position) {
			// Returns the index that indexOf finds for the item at this position.
			return sampleData.indexOf(getItem(position));
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {


			LayoutInflater mInflater = (LayoutInflater) getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder;
			// A new row view is inflated only when the ListView has none to reuse; the holder
			// saves repeated findViewById calls.
			if (convertView == null){
				convertView = mInflater.inflate(
						R.layout.indo_item, null, false);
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
			}else{
				// A reused view brings its holder in the tag, and every field below is set again
				// so no text from the earlier row stays.
				holder = (ViewHolder) convertView.getTag();
			}
			Glide.with(all.this).load(sampleData.get(position).getGambar()).into(holder.image);
			holder.txtName.setText(sampleData.get(position).getJudul());
			holder.txtEpisode.setText(sampleData.get(position).getEpisode());
			holder.txtPengarang.setText(sampleData.get(position).getSutradara());
			holder.txtGenre.setText(sampleData.get(position).getGenre());
			holder.txtTahun.setText(sampleData.get(position).getRilis());
			// The terbit value goes through getLongDuration, so the row shows a relative phrase
			// rather than the stored timestamp.
			holder.txtTerbit.setText(getLongDuration(sampleData.get(position).getTerbit()));
			holder.txtStatus.setText(sampleData.get(position).getStatus());
			//implement click listener


			convertView.setOnClickListener(new View.OnClickListener() {
				Intent intent = null;
				@Override
				public void onClick(View v) {

					//Pass the values to detail
					Intent i = new Intent(all.this, detail.class);
					// Only title, status, genre, image and url are passed on; detail receives none
					// of the other columns.
					i.putExtra("title",sampleData.get(position).getJudul());
					i.putExtra("status",sampleData.get(position).getStatus());
					i.putExtra("genre",sampleData.get(position).getGenre());
					i.putExtra("gambar",sampleData.get(position).getGambar());
					i.putExtra("permalink",sampleData.get(position).getUrl());
					//start activity
					startActivity(i);
					// The interstitial is tried right after starting detail and shows only if an
					// ad has finished loading.
					displayInterstitial();
				}
			});
			return convertView;
		}

		/**
		 * Parses the stored text into epoch milliseconds, then lets PrettyTime describe how long
		 * ago that moment was.
		 */
		public String getLongDuration(String dateRilis){
			String duration ;
			long longTimeAgo = timeStringtoMilis(dateRilis);
			duration = prettyTime.format(new Date(longTimeAgo));
			return duration;
		}

		public long timeStringtoMilis(String time){
			long milis = 0;
			try {
				// Expects text like year-month-day then hours:minutes:seconds in 24-hour form,
				// read in the device's default time zone.
				SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				java.util.Date date = sd.parse(time);
				milis = date.getTime();
			}catch(Exception e){
				e.printStackTrace();
			}
			// A null or badly formatted value is caught above and leaves 0, so getLongDuration
			// then describes the epoch start.
			return milis;
		}


		/**
		 * Rebuilds the shown list from the full copy and then tells the ListView to redraw.
		 */
		public void filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			sampleData.clear();
			// An empty query restores every row in its original title order.
			if (charText.length() == 0) {
				sampleData.addAll(arraylist);
			} else {
				for (SampleData st : arraylist) {
					// Matching is a case-insensitive substring test on the title only; for example
					// "nar" keeps a row titled "Naruto" but ignores genre or director.
					if (st.getJudul().toLowerCase(Locale.getDefault()).contains(charText)) {
						sampleData.add(st);
					}
				}
			}
			notifyDataSetChanged();
		}

	}

	//menu pilihan
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mainmenu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		// The first five screen items start their target and finish this one, so back does not
		// return here; item all restarts this same activity.
		if (id == R.id.latest) {
			Intent i = new Intent(all.this, Main.class);
			startActivity(i);
			all.this.finish();
			displayInterstitial();
		}else if(id == R.id.ongoing){
			Intent i = new Intent(all.this, ongoing.class);
			startActivity(i);
			all.this.finish();
			displayInterstitial();
		}else if (id == R.id.completed){
			Intent i = new Intent(all.this, completed.class);
			startActivity(i);
			all.this.finish();
			displayInterstitial();
		}else if (id == R.id.movie){
			Intent i = new Intent(all.this, movie.class);
			startActivity(i);
			all.this.finish();
			displayInterstitial();
		}else if (id == R.id.all){
			Intent i = new Intent(all.this, all.class);
			startActivity(i);
			all.this.finish();
			displayInterstitial();
		}else if (id == R.id.genre){
			// Genre, bookmark and download screens open on top of this one without finishing it.
			Intent i = new Intent(all.this, genre.class);
			startActivity(i);
		}
		else if(id == R.id.animebookmark){
			Intent i = new Intent(all.this,MainFavoriteAnime.class);
			startActivity(i);
		}
		else if(id == R.id.episodebookmark){
			Intent i = new Intent(all.this,MainEpisodeBookmark.class);
			startActivity(i);
		}
		else if(id == R.id.videodownloaded){
			Intent i = new Intent(all.this,MainDownloaded.class);
			startActivity(i);
		}
		else if(id == R.id.laporrusak){
			// Opens a chooser of email apps with the recipient and subject already filled in.
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
					"mailto","report@mail.example", null));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Lapor BUG");
			startActivity(Intent.createChooser(emailIntent, "Send email..."));

		}

		else {
			// Ids not handled here go to the platform handler, whose result is returned.
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	@Override
	public void onBackPressed() {
		// Back does not leave directly; it opens a dialog using the texts read from preferences.
		AlertDialog.Builder builder1 = new AlertDialog.Builder(all.this);
		builder1.setTitle(info_head);
		builder1.setMessage(info_body);
		// Not cancelable, so back or a touch outside does not dismiss it and one of the three
		// buttons must be chosen.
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
						Intent i = new Intent(all.this,aplikasilain.class);
						startActivity(i);
					}
				});
		// Only Quit finishes the activity; Cancel just closes the dialog.
		builder1.setNegativeButton("Quit",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						all.this.finish();
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}

	@Override
	public void onPause() {
		// Pauses the banner while the activity is not in the foreground; adView.resume in onResume
		// restarts it.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		// Destroy the AdView.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	/**
	 * Shows the interstitial only when isLoaded reports a ready ad, so a call before loading
	 * finishes does nothing.
	 */
	public void displayInterstitial() {
		// If Ads are loaded, show Interstitial else show nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
