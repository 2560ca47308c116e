/*
 * Shows the locally stored anime catalog from the userAnimeIndonesia table as a searchable list,
 * alongside a banner ad and an interstitial ad. onCreate loads the ads, reads the quit-dialog text
 * from preferences, wires the search box and calls displayData. displayData turns every row into a
 * SampleData and passes the list to handlePostsList, which builds the SampleAdapter. Typing in the
 * search box narrows that adapter's list by title through filter. The options menu opens other
 * screens, and back asks for confirmation in a dialog.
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
public class Main extends Activity {
	private ListView userList;

	private dbMain mHelper;
	private SQLiteDatabase dataBase;
	private AlertDialog.Builder build;
	TextView isEmpety;
	int count = 0;
	Boolean isInternetPresent = false;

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

	Context ctx = this;
	String info_head;
	String info_body;
	private AdRequest adRequest;
	private AdView adView;
	private InterstitialAd interstitial;
	private List<SampleData> sampleData;
	private EditText etSearch;
	private String json;
	private JSONArray users = null;

	private SampleAdapter sampleAdapter;
	private ArrayList<SampleData> sampleList;

	public static String[] ids, names, genres, urls, sutradaras, terbits, tipes, imgs, statuss, riliss, episodes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indo_all);

		// The interstitial is requested once here; displayInterstitial shows it only if loading
		// has finished, and otherwise does nothing.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		adView = this.findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
		interstitial.loadAd(adRequest);

		// Either value is null when the preference file lacks it; they become the title and the
		// message of the quit dialog in onBackPressed.
		SharedPreferences prefs = getSharedPreferences("getmaids", MODE_PRIVATE);
		info_head = prefs.getString("info_head", null);
		info_body = prefs.getString("info_body", null);

		isEmpety = findViewById(R.id.textView1);

		userList = findViewById(R.id.listView);

		mHelper = new dbMain(Main.this);

		etSearch = findViewById(R.id.et_search);
		etSearch.setSingleLine(true);
		// Kept hidden until displayData has run, which shows it whether or not any rows exist.
		etSearch.setVisibility(View.GONE);
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Lowercasing with the default locale matches how filter lowercases titles, which
				// makes the search case-insensitive.
				String text = etSearch.getText().toString()
						.toLowerCase(Locale.getDefault());
				// no adapter exists when the database is empty
				if (sampleAdapter != null) {
					sampleAdapter.filter(text);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}
		});

		displayData();
	}

	@Override
	protected void onResume() {
		adView.resume();
		super.onResume();
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	private void displayData() {
		dataBase = mHelper.getWritableDatabase();

		Cursor mCursor = dataBase.rawQuery("SELECT * FROM userAnimeIndonesia",
				null);

		// The row count feeds the subtitle; for example, 25 rows give "Total Anime: 25".
		int cnt = mCursor.getCount();
        String total = Integer.toString(cnt);

        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setTitle("Latest");
		actionBar.setSubtitle("Total Anime: " + total);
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

		// When the table is empty no adapter is created, which is why the search watcher checks
		// sampleAdapter for null.
		if (mCursor.getCount() == 0) {
			isEmpety.setVisibility(View.VISIBLE);

		} else {
			// Each row becomes one SampleData in cursor order, and that order is the order the
			// list shows.
			sampleData = new ArrayList<SampleData>();
			if (mCursor.moveToFirst()) {
				do {

					String juduls = mCursor.getString(mCursor.getColumnIndex("ijudul"));
					String images = mCursor.getString(mCursor.getColumnIndex("igambar"));
					String genres = mCursor.getString(mCursor.getColumnIndex("igenre"));
					String sutradaras = mCursor.getString(mCursor.getColumnIndex("isutradara"));
					String tipes = mCursor.getString(mCursor.getColumnIndex("itipe"));
					String statuss = mCursor.getString(mCursor.getColumnIndex("istatus"));
					String riliss = mCursor.getString(mCursor.getColumnIndex("irilis"));
					String terbits = mCursor.getString(mCursor.getColumnIndex("iterbit"));
					String urls = mCursor.getString(mCursor.getColumnIndex("iurl"));
					String episodes = mCursor.getString(mCursor.getColumnIndex("iepisode"));
					sampleData.add(new SampleData(juduls, images, genres, sutradaras, tipes, statuss, riliss,
							terbits, urls, episodes));

				} while (mCursor.moveToNext());
			}

			handlePostsList(sampleData);
		}
		etSearch.setVisibility(View.VISIBLE);
		mCursor.close();
	}

	/**
	 * Builds a second list of fresh SampleData objects from the given items, and that copy becomes
	 * the adapter's working list. Any exception while building it is caught and printed, and then
	 * no new adapter is set.
	 */
	private void handlePostsList(List<SampleData> sampleData) {
		this.sampleData = sampleData;

		// displayData is called on the UI thread, so runOnUiThread executes this block immediately
		// instead of posting it for later.
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					sampleList = new ArrayList<SampleData>();
					for (int i = 0; i < sampleData.size(); i++) {

						sampleList.add(new SampleData(sampleData.get(i)
								.getJudul().toString(), sampleData.get(i)
								.getGambar().toString(), sampleData.get(i)
								.getGenre().toString(), sampleData.get(i)
								.getSutradara().toString(), sampleData.get(i)
								.getTipe().toString(), sampleData.get(i)
								.getStatus().toString(), sampleData.get(i)
								.getRilis().toString(), sampleData.get(i)
								.getTerbit().toString(), sampleData.get(i)
								.getUrl().toString(), sampleData.get(i)
								.getEpisode().toString()));

					}

					sampleAdapter = new SampleAdapter(Main.this, sampleList);
					userList.setAdapter(sampleAdapter);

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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Latest, ongoing, completed, movie and all replace this activity: each starts its screen,
		// finishes this one, then tries to show the interstitial. Latest starts a fresh Main,
		// which reads the table again.
		if (id == R.id.latest) {

			Intent i = new Intent(Main.this, Main.class);
			startActivity(i);
			finish();
			displayInterstitial();

		} else if (id == R.id.ongoing) {

			Intent i = new Intent(Main.this, ongoing.class);
			startActivity(i);
			finish();
			displayInterstitial();

		} else if (id == R.id.completed) {

			Intent i = new Intent(Main.this, completed.class);
			startActivity(i);
			finish();
			displayInterstitial();

		} else if (id == R.id.movie) {

			Intent i = new Intent(Main.this, movie.class);
			startActivity(i);
			finish();
			displayInterstitial();

		} else if (id == R.id.all) {

			Intent i = new Intent(Main.this, all.class);
			startActivity(i);
			finish();
			displayInterstitial();

		} else if (id == R.id.genre) {

			// The genre, bookmark and download screens are stacked on top without finishing this
			// one, so back from them returns here.
			Intent i = new Intent(Main.this, genre.class);
			startActivity(i);

		} else if (id == R.id.animebookmark) {

			Intent i = new Intent(Main.this, MainFavoriteAnime.class);
			startActivity(i);

		} else if (id == R.id.episodebookmark) {

			Intent i = new Intent(Main.this, MainEpisodeBookmark.class);
			startActivity(i);

		} else if (id == R.id.videodownloaded) {

			Intent i = new Intent(Main.this, MainDownloaded.class);
			startActivity(i);

		} else if (id == R.id.laporrusak) {

			// Opens an email chooser with only the recipient and the subject filled in; the body
			// is left to the user.
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","bugreport@mail.example", null));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Lapor BUG");
			startActivity(Intent.createChooser(emailIntent, "Send email..."));

		} else {
			return super.onOptionsItemSelected(item);
		}
		// Every branch that handles an item falls through to here, returning true so the menu
		// stops dispatching the selection.
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back never finishes directly: setCancelable(false) keeps the dialog open on back or
		// outside taps, so only Quit ends the activity, and Cancel just dismisses the dialog.
		AlertDialog.Builder builder1 = new AlertDialog.Builder(Main.this);
		builder1.setTitle(info_head);
		builder1.setMessage(info_body);
		builder1.setCancelable(false);

		builder1.setPositiveButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		builder1.setNegativeButton("Quit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				finish();
			}
		});

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}

    /**
     * sampleData is the list on screen and filter changes it in place, while arraylist is a
     * separate copy of every item taken in the constructor. Each filter starts again from that
     * copy, so clearing the search restores all items.
     */
    public class SampleAdapter extends BaseAdapter {
        Context context;
        List<SampleData> sampleData = null;
        LayoutInflater inflater;
        ArrayList<SampleData> arraylist;
        final PrettyTime prettyTime = new PrettyTime();

        public SampleAdapter(Context context, List<SampleData> samppleData) {
            this.context = context;
            this.sampleData = samppleData;
            arraylist = new ArrayList<SampleData>();
            arraylist.addAll(samppleData);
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
            // Returns the index of the first entry equal to the item at this position, which is
            // the position itself unless an earlier entry compares equal.
            return sampleData.indexOf(getItem(position));
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;

            LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // A recycled row reuses the ViewHolder stored as its tag, which avoids repeating
            // findViewById; every view is rebound below, so no text or image from an earlier
            // position remains.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.indo_item, null,
                        false);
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
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Glide loads the image asynchronously from the stored address into this row's
            // ImageView.
            Glide.with(Main.this).load(sampleData.get(position).getGambar()).into(holder.image);
            holder.txtName.setText(sampleData.get(position).getJudul());
            holder.txtEpisode.setText(sampleData.get(position).getEpisode());
            holder.txtPengarang.setText(sampleData.get(position).getSutradara());
            holder.txtGenre.setText(sampleData.get(position).getGenre());
            holder.txtTahun.setText(sampleData.get(position).getRilis());
            // terbit is stored as text and shown as a relative time such as "3 days ago" through
            // getLongDuration.
            String str = sampleData.get(position).getTerbit();
            holder.txtTerbit.setText(getLongDuration(str));
            holder.txtStatus.setText(sampleData.get(position).getStatus());

            // A new listener is set on each bind so that the captured position matches the item
            // this recycled view currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                Intent intent = null;

                @Override
                public void onClick(View v) {

                    // The detail screen receives five extras under the keys title, status, genre,
                    // gambar and permalink, all taken from the clicked item.
                    Intent i = new Intent(Main.this, detail.class);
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

        /**
         * Converts the stored text to milliseconds and lets PrettyTime phrase the gap between that
         * moment and now.
         */
        public String getLongDuration(String dateRilis) {
            long longTimeAgo = timeStringtoMilis(dateRilis);
            String duration = prettyTime.format(new Date(longTimeAgo));
            return duration;
        }

        /**
         * Parses with the pattern yyyy-MM-dd HH:mm:ss in the default time zone. A null or
         * non-matching string is caught and leaves 0, so the row shows the distance from the epoch
         * instead of failing.
         */
        public long timeStringtoMilis(String time){
            long milis = 0;
            try {
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sd.parse(time);
                milis = date.getTime();
            } catch (Exception e){
                e.printStackTrace();
            }
            return milis;
        }


        // Filters the list by title
        public void filter(String charText) {
            // Lowercased here as well, so a caller may pass text in any case.
            charText = charText.toLowerCase(Locale.getDefault());
            sampleData.clear();
            // Empty text restores every item; otherwise an item is kept when its lowercased title
            // contains the text anywhere, so "ku" matches a title containing "Kuro".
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
            // Tells the ListView to redraw from the changed list and its new size.
            notifyDataSetChanged();
        }

        /**
         * Holds one row's child views, looked up once when the row is inflated and then reused
         * through the view's tag.
         */
        public class ViewHolder {
            ImageView image;
            TextView txt_id;
            TextView txtName, txtGenre, txtPengarang, txtTahun, txtStatus, txtTerbit, txtEpisode;

        }
    }
}
