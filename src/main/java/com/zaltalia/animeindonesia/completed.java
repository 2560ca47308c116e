/*
 * Lists the stored anime whose status is Completed and whose type is not Movie, ordered by title,
 * with a live title search, banner and interstitial ads, and a menu that jumps to the app's other
 * screens. Every onResume reruns the database query through displayData, which rebuilds the
 * SampleData rows and hands them to handlePostsList. That method installs a fresh SampleAdapter
 * and reapplies the current search text. The adapter keeps the full row set and narrows a separate
 * visible list in place as the text changes. Row taps and main-section menu jumps also try to show
 * the interstitial.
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
public class completed extends Activity {

	int count = 0;

	Context ctx = this;
	Boolean isInternetPresent = false;

	private EditText etSearch;
	TextView isEmpety;

	private AdView adView;
	private InterstitialAd interstitial;
	private AdRequest adRequest;

	/**
	 * These parallel lists are emptied on every load in displayData; the rows themselves travel as
	 * SampleData objects.
	 */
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
	private dbMain mHelper;
    private SQLiteDatabase dataBase;
	private ListView userList;
	private SampleAdapter sampleAdapter;
	private List<SampleData> sampleData;
	private ArrayList<SampleData> sampleList;
	private AlertDialog.Builder build;
	String info_body;
	String info_head;

	private String json;
	private JSONArray users = null;

	public static String[] ids;
	public static String[] names;
	public static String[] imgs;
	public static String[] genres;
	public static String[] sutradaras;
	public static String[] tipes;
	public static String[] statuss;
	public static String[] riliss;
	public static String[] terbits;
	public static String[] urls;
	public static String[] episodes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indo_all);

		// The interstitial is requested once per activity; displayInterstitial shows it only after
		// this load has finished.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		adView = this.findViewById(R.id.adView);

		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		interstitial.loadAd(adRequest);

		// Read once at creation; these two strings become the title and message of the back-button
		// dialog and stay null when never saved.
		final SharedPreferences getPrefs = getSharedPreferences("getmaids",
				Context.MODE_PRIVATE);
		info_head = getPrefs.getString("info_head", null);
		info_body = getPrefs.getString("info_body", null);

		isEmpety = findViewById(R.id.textView1);
		userList = findViewById(R.id.listView);
		mHelper = new dbMain(this);

		etSearch = findViewById(R.id.et_search);
		etSearch.setSingleLine(true);
		// Hidden until the first displayData call reveals it, so typing can only start once a load
		// has run.
		etSearch.setVisibility(View.GONE);
		etSearch.addTextChangedListener(new TextWatcher() {

					// The filter lowercases the text again, so this lowercasing only affects what
					// is passed in, not the result.
					public void afterTextChanged(Editable s) {
						String text = etSearch.getText().toString()
								.toLowerCase(Locale.getDefault());
						// No adapter exists while the list is empty
						if (sampleAdapter != null) {
							sampleAdapter.filter(text);
						}
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});
	}

	/**
	 * Reloads from the database each time the screen returns to the foreground, so rows changed on
	 * other screens appear without a restart.
	 */
	protected void onResume() {
		adView.resume();
		displayData();
		super.onResume();
	}

	private void displayData() {

		dataBase = mHelper.getWritableDatabase();
		// Only rows that pass both tests are listed; a row with a null type fails the != test in
		// SQL and is left out as well.
		Cursor mCursor = dataBase.rawQuery("SELECT * FROM " + dbMain.TABLE_NAME
				+ " where " + dbMain.KEY_STATUS
				+ "='Completed' AND "+dbMain.KEY_TIPE+"!='Movie' order by "+dbMain.KEY_JUDUL, null);

		// The subtitle shows this unfiltered total, so it does not change while the search narrows
		// the list.
		int cnt = mCursor.getCount();
		String total = Integer.toString(cnt);

		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setTitle("Completed");
		actionBar.setSubtitle("Total Anime: " + total + "");
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#" + "E53935")));
		actionBar.setIcon(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));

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

		// With no rows, only the empty-text view is shown and the earlier adapter is removed.
		if (mCursor.getCount() == 0)
		{
			isEmpety.setVisibility(View.VISIBLE);
			userList.setAdapter(null);
		}else
		{
			isEmpety.setVisibility(View.GONE);
			// A new list per load, so rows from an earlier visit never pile up.
			sampleData = new ArrayList<SampleData>();
			if (mCursor.moveToFirst())
			{
				do {
					String juduls = mCursor.getString(mCursor
							.getColumnIndex(dbMain.KEY_JUDUL));
					String images = mCursor.getString(mCursor
							.getColumnIndex(dbMain.KEY_GAMBAR));
					String genres = mCursor.getString(mCursor
							.getColumnIndex(dbMain.KEY_GENRE));
					String sutradaras = mCursor.getString(mCursor
							.getColumnIndex(dbMain.KEY_SUTRADARA));
					String tipes = mCursor.getString(mCursor
							.getColumnIndex(dbMain.KEY_TIPE));
					String statuss = mCursor.getString(mCursor
							.getColumnIndex(dbMain.KEY_STATUS));
					String riliss = mCursor.getString(mCursor
							.getColumnIndex(dbMain.KEY_RILIS));
					String terbits = mCursor.getString(mCursor
							.getColumnIndex(dbMain.KEY_TERBIT));
					String urls = mCursor.getString(mCursor
							.getColumnIndex(dbMain.KEY_URL));
					String episodes = mCursor.getString(mCursor
							.getColumnIndex(dbMain.KEY_EPISODE));

					sampleData.add(new SampleData(juduls, images, genres,
							sutradaras, tipes, statuss, riliss, terbits,
							urls, episodes));
				} while (mCursor.moveToNext());
			}
			// Runs only when the cursor had rows, so the adapter is never built from an empty
			// list.
			handlePostsList(sampleData);
		}
		// Made visible even when nothing matched; typing then does nothing because sampleAdapter
		// is null or its list is empty.
		etSearch.setVisibility(View.VISIBLE);
		// Safe to close here because every column value was already copied into Strings.
		mCursor.close();
	}

	private void handlePostsList(List<SampleData> sampleData) {
		this.sampleData = sampleData;

		// Called from onResume on the UI thread, so the runnable runs at once, before displayData
		// goes on.
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Each field is copied through toString, so a row with any null column throws,
					// the catch below logs it, and the list keeps its previous adapter.
					sampleList = new ArrayList<SampleData>();
					for (int i = 0; i < sampleData.size(); i++) {
						sampleList.add(new SampleData(sampleData.get(i).getJudul()
								.toString(), sampleData.get(i).getGambar()
								.toString(), sampleData.get(i).getGenre()
								.toString(), sampleData.get(i).getSutradara()
								.toString(), sampleData.get(i).getTipe()
								.toString(), sampleData.get(i).getStatus()
								.toString(), sampleData.get(i).getRilis()
								.toString(), sampleData.get(i).getTerbit()
								.toString(), sampleData.get(i).getUrl()
								.toString(), sampleData.get(i).getEpisode()
								.toString()));
					}
					// A fresh adapter starts unfiltered, so the text already in the search box is
					// applied to it.
					sampleAdapter = new SampleAdapter(completed.this, sampleList);
					userList.setAdapter(sampleAdapter);
					sampleAdapter.filter(etSearch.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainmenu, menu);
		return true;
	}

	/**
	 * The five section entries open their screen, finish this one and then offer the interstitial.
	 * The genre, bookmark and downloads entries leave this screen on the back stack.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSelected = true;

		int id = item.getItemId();

		if (id == R.id.latest) {
			Intent i = new Intent(this, Main.class);
			startActivity(i);
			finish();
			displayInterstitial();
		} else if (id == R.id.ongoing) {
			Intent i = new Intent(this, ongoing.class);
			startActivity(i);
			finish();
			displayInterstitial();
		} else if (id == R.id.completed) {
			Intent i = new Intent(this, completed.class);
			startActivity(i);
			finish();
			displayInterstitial();
		} else if (id == R.id.movie) {
			Intent i = new Intent(this, movie.class);
			startActivity(i);
			finish();
			displayInterstitial();
		} else if (id == R.id.all) {
			Intent i = new Intent(this, all.class);
			startActivity(i);
			finish();
			displayInterstitial();
		} else if (id == R.id.genre) {
			Intent i = new Intent(this, genre.class);
			startActivity(i);
		} else if (id == R.id.animebookmark) {
			Intent i = new Intent(this, MainFavoriteAnime.class);
			startActivity(i);
		} else if (id == R.id.episodebookmark) {
			Intent i = new Intent(this, MainEpisodeBookmark.class);
			startActivity(i);
		} else if (id == R.id.videodownloaded) {
			Intent i = new Intent(this, MainDownloaded.class);
			startActivity(i);
		} else if (id == R.id.laporrusak) {
			// A mailto URI with ACTION_SENDTO limits the chooser to email apps, and the subject is
			// filled in.
			Intent emailIntent = new Intent();
			emailIntent.setAction(Intent.ACTION_SENDTO);
			emailIntent.setData(Uri.fromParts("mailto",
					"support@mail.example", null));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Lapor BUG");
			startActivity(Intent.createChooser(emailIntent, "Send email..."));
		} else {
			// Ids not handled here go to the platform default, which decides the return value.
			isSelected = super.onOptionsItemSelected(item);
		}
		return isSelected;
	}

	public void onBackPressed() {
		// Replaces the usual back behaviour: the screen closes only through the Quit button.
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

		builder1.setTitle(info_head);
		builder1.setMessage(info_body);
		// Not cancelable, so the back key or a tap outside cannot close the dialog; one of the
		// three buttons has to be pressed.
		builder1.setCancelable(false);

		builder1.setPositiveButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		builder1.setNeutralButton("Aplikasi Lain",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent i = new Intent(ctx,
								aplikasilain.class);
						startActivity(i);
					}
				});

		builder1.setNegativeButton("Quit",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}

	public class SampleAdapter extends BaseAdapter {

		/**
		 * sampleData is the visible list that filter empties and refills in place; arraylist is
		 * the full copy it is rebuilt from.
		 */
		List<SampleData> sampleData = null;
		LayoutInflater inflater;
		Context context;
		ArrayList<SampleData> arraylist;

		private final PrettyTime prettyTime = new PrettyTime();

		/**
		 * The caller's list is kept by reference as the visible list, so filtering changes that
		 * list too; only arraylist is a private copy.
		 */
		public SampleAdapter(Context ctx, List<SampleData> sampleData) {
			context = ctx;
			this.sampleData = sampleData;
			arraylist = new ArrayList<SampleData>();
			arraylist.addAll(sampleData);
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
			// Returns the index of the first element equal to the item at position in the visible
			// list.
			return sampleData.indexOf(getItem(position));
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder;

			// A recycled row reuses the child views stored in its tag, so findViewById runs only
			// for newly inflated rows.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.indo_item, null, false);
				holder = new ViewHolder();
				holder.txtEpisode = convertView
						.findViewById(R.id.txt_episode);
				holder.txtName = convertView
						.findViewById(R.id.txt_name);
				holder.txtGenre = convertView
						.findViewById(R.id.txt_genre);
				holder.txtPengarang = convertView
						.findViewById(R.id.txt_pengarang);
				holder.txtTahun = convertView
						.findViewById(R.id.txt_tahun);
				holder.txtStatus = convertView
						.findViewById(R.id.txt_status);
				holder.txtTerbit = convertView
						.findViewById(R.id.txt_terbit);
				holder.image = convertView
						.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Glide loads the image address held in the gambar field into the row's ImageView.
			Glide.with(completed.this)
					.load(sampleData.get(position).getGambar()).into(holder.image);

			holder.txtName.setText(sampleData.get(position).getJudul());
			holder.txtEpisode.setText(sampleData.get(position).getEpisode());
			holder.txtPengarang
					.setText(sampleData.get(position).getSutradara());
			holder.txtGenre.setText(sampleData.get(position).getGenre());
			holder.txtTahun.setText(sampleData.get(position).getRilis());
			// The raw terbit text becomes a relative age through getLongDuration.
			holder.txtTerbit.setText(getLongDuration(sampleData.get(position)
					.getTerbit()));
			holder.txtStatus.setText(sampleData.get(position).getStatus());
			

			// A new listener is set on every bind, so a recycled row opens the item now at its
			// position rather than the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				Intent intent = null;

				@Override
				public void onClick(View v) {
					// Five fields go to the detail screen under these exact extra keys; the type,
					// release, director and episode values are not sent.
					Intent i = new Intent(completed.this, detail.class);
					i.putExtra("title", sampleData.get(position).getJudul());
					i.putExtra("status", sampleData.get(position).getStatus());
					i.putExtra("genre", sampleData.get(position).getGenre());
					i.putExtra("gambar", sampleData.get(position).getGambar());
					i.putExtra("permalink", sampleData.get(position).getUrl());
					startActivity(i);
					displayInterstitial();
				}
			});

			return convertView;
		}

		public class ViewHolder {
			TextView txt_id;
			TextView txtName;
			TextView txtGenre;
			TextView txtPengarang;
			TextView txtTahun;
			TextView txtStatus;
			TextView txtTerbit;
			TextView txtEpisode;
			ImageView image;
		}

		public String getLongDuration(String dateRilis) {
			long longTimeAgo = timeStringtoMilis(dateRilis);
			// PrettyTime phrases the instant relative to the current time.
			String duration = prettyTime.format(new Date(longTimeAgo));
			return duration;
		}

		/**
		 * The text is parsed in the default time zone. Null or text that does not match the
		 * pattern is logged and yields 0, the epoch, which then reads as a very old time.
		 */
		public long timeStringtoMilis(String time) {

			long milis = 0;

			try {
				SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = sd.parse(time);
				milis = date.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return milis;
		}

		/**
		 * Matching is a case-insensitive substring test on the title against the full set, so each
		 * call starts from all rows, not from the previous result. An empty string restores every
		 * row.
		 */
		public void filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			sampleData.clear();
			if (charText.length() == 0) {
				sampleData.addAll(arraylist);
			} else {
				for (SampleData st : arraylist) {
					if (st.getJudul().toLowerCase(Locale.getDefault())
							.contains(charText)) {
						sampleData.add(st);
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * The null checks let pause and destroy run even if the ad view was never found.
	 */
	public void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	public void onDestroy() {
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	/**
	 * If the ad has not finished loading, nothing is shown and the caller goes on without waiting.
	 */
	public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
