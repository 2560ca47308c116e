/*
 * Lists the locally stored episodes of one anime, chosen by the `keya` extra, reading them from
 * the `userEpisode` table and showing them in a searchable list. `onCreate` sets up the ads,
 * database helpers and views, then calls `displayData`, which reads the rows and passes them to
 * `handlePostsList` to build the adapter. Each row's heart icon reflects whether its permalink
 * exists in `userEpisodeCheck`. Tapping the heart inserts or deletes that bookmark, then restarts
 * this activity so every icon is redrawn. Tapping a row opens `select` with that episode's
 * permalink and title.
 */
package com.zaltalia.animeindonesia;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

@SuppressLint("NewApi")
public class listEpisodeBaru extends Activity {
	ArrayList<SampleDataStreaming> arraylist = new ArrayList<SampleDataStreaming>();
	private EditText et_search;
	/**
	 * Created and loaded in `onCreate`, and shown by `displayInterstitial` after a bookmark
	 * toggle, but only once loading has finished.
	 */
	private InterstitialAd interstitial;
	private ArrayList<String> user_anime = new ArrayList<String>();
	private ArrayList<String> user_episode = new ArrayList<String>();
	private ArrayList<String> user_bookmark = new ArrayList<String>();
	private ArrayList<String> user_status = new ArrayList<String>();
	private ArrayList<String> user_permalink = new ArrayList<String>();
	private ArrayList<String> user_waktu = new ArrayList<String>();
	private ArrayList<String> user_keya = new ArrayList<String>();
	TextView info;
	ProgressBar loading;
	RelativeLayout re;
	/**
	 * Reassigned by every `getView` call and used by the heart click listener to delete bookmarks,
	 * so all rows share whichever connection was fetched last.
	 */
	private SQLiteDatabase dataBaseCheck;
	private ProgressDialog progressDialog;
	private ListView listView;
	private SampleAdapter sampleAdapter;
	/**
	 * Copies of the rows built in `handlePostsList`; the adapter filters this same list in place.
	 */
	private ArrayList<SampleDataStreaming> sampleList;
	private List<SampleDataStreaming> sampleDataStreaming;
	private DbHelperEpisode mHelper;
	private DbHelperCheck checkHelper;
	private SQLiteDatabase dataBase;
	private AdRequest adRequest;
	private AdView adView;
	/**
	 * Both come from the launching intent; `keya` selects the rows, and both are passed on when
	 * this activity restarts itself or opens `select`.
	 */
	String keya, anime;
	Bundle extras;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.list_episode);
		interstitial = new InterstitialAd(listEpisodeBaru.this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		//ad put
		adView = this.findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		interstitial.loadAd(adRequest);
		//db 
		mHelper = new DbHelperEpisode(this);
		checkHelper = new DbHelperCheck(listEpisodeBaru.this);
		//intent get string
		extras = getIntent().getExtras();
		// `getExtras` returns null when the intent carries no extras, so the caller must always
		// supply them.
		keya = extras.getString("keya");
		anime = extras.getString("anime");
		//actionbar action
		ActionBar actionBar;
		actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		// Temporary title; `displayData` replaces it with the bare anime name and adds an
		// episode-count subtitle.
		actionBar.setTitle((anime + " List Episode"));
		actionBar.setIcon(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#E53935")));
		//control fit
		listView = findViewById(R.id.listView);
		et_search = findViewById(R.id.et_search);
		info = findViewById(R.id.textView1);
		loading = findViewById(R.id.loading);
		re=findViewById(R.id.atas);
		et_search.setSingleLine(true);
		//cari text engine
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				// Lowercased here and again inside `filter`, so matching ignores case either way.
				String text = et_search.getText().toString()
						.toLowerCase(Locale.getDefault());
				// no adapter exists when the list is empty
				if (sampleAdapter != null) {
					sampleAdapter.filter(text);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
		});
		// Runs synchronously at the end of `onCreate`, because it needs `et_search`, `info`,
		// `loading` and `re` to be found first.
		displayData();
	}

	private void displayData() {
		dataBase = mHelper.getWritableDatabase();
		// `String.valueOf` on a null `keya` yields the text "null", so a missing extra queries for
		// that literal key and usually finds no rows.
		Cursor mCursor = dataBase.rawQuery("SELECT * FROM userEpisode where ikeya=?", new String[]{String.valueOf(keya)});
		int cnt=mCursor.getCount();
		String total=Integer.toString(cnt);
		ActionBar actionBar;
		actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setTitle((anime));
		// The subtitle counts query rows; for example, 12 matching rows show "Total Episode: 12".
		actionBar.setSubtitle(("Total Episode: " + total));
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#E53935")));
		actionBar.setIcon(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));
		user_anime.clear();
		user_episode.clear();
		user_bookmark.clear();
		user_status.clear();
		user_permalink.clear();
		user_waktu.clear();
		user_keya.clear();
		// With no rows the search box is hidden and the info text is shown; no adapter is created,
		// which is why the text watcher checks for null.
		if (mCursor.getCount() == 0) {
			et_search.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			info.setVisibility(View.VISIBLE);
		} else {
			sampleDataStreaming = new ArrayList<SampleDataStreaming>();
			if (mCursor.moveToFirst()) {
				do {
					String animes = mCursor.getString(mCursor.getColumnIndex("ianime"));
					String juduls = mCursor.getString(mCursor.getColumnIndex("iepisode"));
					String bookmarks = mCursor.getString(mCursor.getColumnIndex("ibookmark"));
					String statuss = mCursor.getString(mCursor.getColumnIndex("istatus"));
					String permalinks = mCursor.getString(mCursor.getColumnIndex("ipermalink"));
					String waktus = mCursor.getString(mCursor.getColumnIndex("iwaktu"));
					String keyas = mCursor.getString(mCursor.getColumnIndex("ikeya"));
					sampleDataStreaming.add(new SampleDataStreaming(animes,
	        				juduls, bookmarks, statuss, permalinks, waktus,keyas));
					} while (mCursor.moveToNext());
			}
			// Only reached when the cursor has at least one row, so the adapter always gets a
			// non-empty list.
			handlePostsList(sampleDataStreaming);
			et_search.setVisibility(View.VISIBLE);
		}
		// Shown and hidden in both branches, so the loading indicator never stays visible after
		// the query.
		re.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
		// Closed only after every row has been copied into objects, because the cursor's data is
		// no longer reachable once closed.
		mCursor.close();
	}
	
	private void handlePostsList(
			final List<SampleDataStreaming> sampleDataStreaming) {
		this.sampleDataStreaming = sampleDataStreaming;
		// Called from `onCreate` on the UI thread, so `runOnUiThread` runs the block immediately
		// rather than queuing it.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {

					// Each field goes through `toString()`, so any null field throws; the catch
					// below only prints it, and no adapter is set, leaving the list empty.
					sampleList = new ArrayList<SampleDataStreaming>();
					for (int i = 0; i < sampleDataStreaming.size(); i++) {
						sampleList.add(new SampleDataStreaming(
								sampleDataStreaming.get(i).getAnime()
										.toString(), sampleDataStreaming.get(i)
										.getJudul().toString(),
										
								sampleDataStreaming.get(i).getBookmark()
										.toString(), sampleDataStreaming.get(i)
										.getStatus().toString(),
										
								sampleDataStreaming.get(i).getPermalink()
								.toString(), sampleDataStreaming.get(i).getWaktu().toString(),sampleDataStreaming.get(i).getKeya().toString()));
					}

					sampleAdapter = new SampleAdapter(listEpisodeBaru.this, sampleList);
					listView.setAdapter(sampleAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
 
			}

		});
	}

	/**
	 * Returns the permalink when it is present in the bookmark table, otherwise an empty string;
	 * appending "" turns a null argument into the text "null".
	 */
	public String getBookmarkedPermalink(String permalink)
	{
		SQLiteDatabase dataBasecheckawal = checkHelper.getWritableDatabase();
	    Cursor cursor = null;
	    String bookmarkedPermalink = "";
	        try
	        {
	            cursor = dataBasecheckawal.rawQuery("SELECT ipermalink FROM userEpisodeCheck WHERE ipermalink=?", new String[]{permalink + ""});
	            if (cursor.getCount() > 0)
	            {
	                cursor.moveToFirst();
	                bookmarkedPermalink = cursor.getString(cursor.getColumnIndex("ipermalink"));
	            }
	        }
	        finally
	        {
	            // Closing in `finally` releases the cursor even when reading the column throws.
	            cursor.close();
	        }
	        return bookmarkedPermalink;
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
		// Releases the database connections opened through both helpers' `getWritableDatabase`
		// calls.
		mHelper.close();
		checkHelper.close();
		super.onDestroy();
	}
	
	/**
	 * Keeps two lists: `arraylist`, a fixed copy of every row, and `sampleDataStreaming`, the
	 * visible subset that `filter` rewrites and `getCount`/`getView` read.
	 */
	public class SampleAdapter extends BaseAdapter {
		Context context;
		String perma, cheka;
		boolean isNotBookmarked;
	    ArrayList<SampleDataStreaming> arraylist;
	    List<SampleDataStreaming> sampleDataStreaming = null;
	    final PrettyTime prettyTime = new PrettyTime();
	    LayoutInflater inflater ;
	    
	    public SampleAdapter(Context context, List<SampleDataStreaming> sampleDataStreaming) {
	    this.context = context;
	    this.sampleDataStreaming = sampleDataStreaming;
	    arraylist = new ArrayList<SampleDataStreaming>();
	    // The full copy is taken once here, so `filter` can always rebuild from all rows whatever
	    // the current query.
	    arraylist.addAll(sampleDataStreaming);
	    }
	    
	    @Override
	    public int getCount() {
	    return sampleDataStreaming.size();
	    }
	    
	    @Override
	    public Object getItem(int position) {
	    return sampleDataStreaming.get(position);
	    }
	    
	    @Override
	    public long getItemId(int position) {
	    return sampleDataStreaming.indexOf(getItem(position));
	    }
	    
	    public class ViewHolder {
	    	TextView txtEpisode, txtWaktu;
	    	ImageView book;
	    }
	    
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {       
	    LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // a fresh row is inflated every time, recycled views are not reused
	    View view = mInflater.inflate(R.layout.item_episode, null, false);
	    ViewHolder holder = new ViewHolder();
	    holder.txtEpisode = view.findViewById(R.id.judul);
	    holder.txtWaktu = view.findViewById(R.id.waktu);
	    holder.book = view.findViewById(R.id.book);
	    view.setTag(holder);
	    String per=sampleDataStreaming.get(position).getPermalink();
	    dataBaseCheck = checkHelper.getWritableDatabase();
	    // Looks up this row's permalink in the bookmark table; the query returns only equal
	    // values, so any returned row means the episode is bookmarked.
	    Cursor cursorCheck = dataBaseCheck.rawQuery("SELECT ipermalink FROM userEpisodeCheck where ipermalink=?", new String[]{String.valueOf(per)}); 
	    String rowPerma = null;
	    // On a match the icon becomes a heart and `rowPerma` holds the permalink; on no match
	    // `rowPerma` stays null and the icon keeps the layout's default.
	    if(cursorCheck.getCount()!=0){
	    if (cursorCheck.moveToFirst()) {
	        do {
	        	perma = cursorCheck.getString(cursorCheck.getColumnIndex("ipermalink"));
	        	rowPerma = perma;
	        	if(sampleDataStreaming.get(position).getPermalink().equals(perma)){
		        	holder.book.setImageResource(R.drawable.heart);  
		        	isNotBookmarked = false; 
	        		}else{ 
		        	holder.book.setImageResource(R.drawable.unheart);  
		        	isNotBookmarked = true;
	        		}
	        } while (cursorCheck.moveToNext());
	    }
	    }
	    cursorCheck.close();
	    // bookmark state of this row, independent of rows rendered later
	    final String bookmarkedPerma = rowPerma;
	    holder.txtWaktu.setText(getLongDuration(sampleDataStreaming.get(position).getWaktu()));
	    holder.txtEpisode.setText(sampleDataStreaming.get(position).getJudul());
	    holder.book.setOnClickListener(new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			// A non-null match means the episode is bookmarked, so the click deletes it; otherwise
			// it inserts a new bookmark row.
			if(sampleDataStreaming.get(position).getPermalink().equals(bookmarkedPerma)){
				String where = "ipermalink = ?";
				dataBaseCheck.delete("userEpisodeCheck", where, new String[]{sampleDataStreaming.get(position).getPermalink()});
				Intent i=new Intent(listEpisodeBaru.this,listEpisodeBaru.class);
				i.putExtra("anime", anime);
				i.putExtra("keya", keya);
				// Restarting the activity with `CLEAR_TOP` and finishing this one makes the new
				// instance re-query, so every heart icon reflects the changed table.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
	        	listEpisodeBaru.this.finish();
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.toast, findViewById(R.id.toast_layout_root));
				TextView te = layout.findViewById(R.id.textView1);
				te.setText(anime+" "+ sampleDataStreaming.get(position).getJudul() + " Dihapus dari Bookmark Episode");		
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
				displayInterstitial();
	        	}
			else{
				SQLiteDatabase dataBasecheck = checkHelper.getWritableDatabase();
			    ContentValues values = new ContentValues();
		        // Same pattern that `timeStringtoMilis` parses, so stored bookmark times can be
		        // shown as relative durations.
		        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		        String waktu_favorite = df.format(Calendar.getInstance().getTime());
				values.put("ianime",anime);
	           	values.put("iepisode",sampleDataStreaming.get(position).getJudul());
	           	values.put("ipermalink",sampleDataStreaming.get(position).getPermalink());
	           	values.put("ikeya",sampleDataStreaming.get(position).getKeya());
	           	values.put("iwaktu",waktu_favorite);
	           	dataBasecheck.insert("userEpisodeCheck", null, values);
	           	dataBasecheck.close();
	           	Intent i=new Intent(listEpisodeBaru.this,listEpisodeBaru.class);
				i.putExtra("anime", anime);
				i.putExtra("keya", keya);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
	        	listEpisodeBaru.this.finish();
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.toast, findViewById(R.id.toast_layout_root));
				TextView te = layout.findViewById(R.id.textView1);
				te.setText(anime+" "+ sampleDataStreaming.get(position).getJudul() + " Ditambahkan ke Bookmark Episode");		
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
				displayInterstitial();
	           	}
	    }});
	    view.setOnClickListener(new View.OnClickListener() {
			Intent intent = null;
			@Override
			public void onClick(View v) {
	        // Passes the anime, key, permalink and episode title to `select` and finishes this
	        // list, so going back does not return here.
	        Intent i = new Intent(listEpisodeBaru.this,select.class);
	    	i.putExtra("anime",anime);
	    	i.putExtra("keya",keya);
	    	i.putExtra("link_streaming",sampleDataStreaming.get(position).getPermalink());
	    	i.putExtra("episode",sampleDataStreaming.get(position).getJudul());
	    	startActivity(i);
	    	listEpisodeBaru.this.finish();
	    	}});
	    holder.book.setTag(position);
	    return view;
	    }
	    
		public String getLongDuration(String dateRilis) {
			// An unparseable or null time gives 0 ms, so the text describes the start of the epoch
			// rather than the real date.
			long longTimeAgo = timeStringtoMilis(dateRilis);
			String duration = prettyTime.format(new Date(longTimeAgo));
			return duration;
		}
		
		/**
		 * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone; for example, "2000-01-01
		 * 00:00:00" becomes that local instant's milliseconds, and any failure leaves 0.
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
		 * An empty query restores every row; otherwise rows whose lowercased title contains the
		 * text are kept, so "12" keeps both "Episode 12" and "Episode 120".
		 */
		public void filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			// Clears the list passed to the constructor (`sampleList`), which is why the untouched
			// `arraylist` copy is needed to rebuild it.
			sampleDataStreaming.clear();
			if (charText.length() == 0) {
			sampleDataStreaming.addAll(arraylist);
			}
			else { 
			for (SampleDataStreaming st : arraylist) {
			if (st.getJudul().toLowerCase(Locale.getDefault()).contains(charText)) {
				sampleDataStreaming.add(st);
					      }
					    }
					  }
					  // Triggers `getView` again for the new visible rows, including a fresh
					  // bookmark lookup for each row.
					  notifyDataSetChanged();
					}
		}
	
	/**
	 * Does nothing when the ad has not finished loading, so a toggle may occur without any
	 * interstitial.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
