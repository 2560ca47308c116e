/*
 * Lists the locally stored titles whose genre column contains the genre passed in the launching
 * intent, sorted by title, with a search box that narrows the list by title. Each resume reruns
 * displayData, which queries the table, sets the action bar title and count, and passes the rows
 * to handlePostsList. That method builds a new SampleAdapter on the UI thread and reapplies
 * whatever text is already in the search box. The adapter keeps an unfiltered copy of the rows and
 * a visible list that filter rebuilds. Tapping a row opens the detail screen and then shows the
 * interstitial ad if it has loaded.
 */
package com.zaltalia.animeindonesia;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
public class genreMain extends Activity {
	private SQLiteDatabase dataBase;
	TextView isEmpety;
	Bundle extras;
	String genre;

	private AdView adView;
    private InterstitialAd interstitial;
    
    private EditText etSearch;
	  private SampleAdapter sampleAdapter;
	  /**
	   * Rebuilt on every non-empty load and passed to the adapter, which clears and refills this
	   * same list when filtering, so after a search it holds only the matching rows.
	   */
	  private ArrayList<SampleData> sampleList;
	  
	  private ListView userList;
	  private dbMain mHelper;
	  private AdRequest adRequest;
	  Boolean isInternetPresent = false;
	  Context ctx = this;
	  int count = 0;
	  
		private String json;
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
	  String info_head;
	  String info_body;
	  private List<SampleData> sampleData;
	  
	  private JSONArray users = null;
	  private AlertDialog.Builder build;
	  
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.indo_all);

	    interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Find the banner Ad View.
        adView = findViewById(R.id.adView);

        // Create an ad request.
        adRequest = new AdRequest.Builder()
            .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        // Start loading the ad for the first time.
        interstitial.loadAd(adRequest);
	    
	    // The launching intent must carry extras with a "genre" string, because getExtras returns
	    // null when there are none and the next line would throw.
	    extras = getIntent().getExtras();
	    genre = extras.getString("genre");
	    SharedPreferences prefs = getSharedPreferences("getmaids", MODE_PRIVATE);
	  	info_head = prefs.getString("info_head", null);
	  	info_body = prefs.getString("info_body", null);
	  	
	  	
	    isEmpety = findViewById(R.id.textView1);
	    	        
	     userList = findViewById(R.id.listView);
	     mHelper = new dbMain(this);
	     etSearch = findViewById(R.id.et_search);
	     etSearch.setSingleLine(true);
	     // Stays hidden until displayData finishes its first pass, which shows it whether or not
	     // any rows were found.
	     etSearch.setVisibility(View.GONE);
	     etSearch.addTextChangedListener(new TextWatcher() {
	         public void afterTextChanged(Editable s) {
	             String text = etSearch.getText().toString().toLowerCase(Locale.getDefault());
	             // The adapter is only created after the first non-empty load, which then applies
	             // the text typed before it.
	             if (sampleAdapter != null) {
	                 sampleAdapter.filter(text);
	             }
	         }

	         public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	         public void onTextChanged(CharSequence s, int start, int before, int count) {}
	     });
	     
	   }
	  
	  @Override
	  protected void onResume() {
	    adView.resume();
	    // Reloading on every resume means rows changed while this screen was in the background
	    // appear when the user returns; each pass replaces the adapter.
	    displayData();
	    super.onResume();
	  }

	  
	  /**
	   * Reads all rows for the current genre, updates the action bar, and either shows the empty
	   * label or hands the rows to handlePostsList; the cursor is closed at the end in both cases.
	   */
	  private void displayData() {
	    dataBase = mHelper.getWritableDatabase();
	    // The genre is matched as a substring, so "Action" also matches a stored value such as
	    // "Action, Comedy"; binding it as an argument keeps quotes in the genre from breaking the
	    // SQL.
	    Cursor mCursor = dataBase.rawQuery("SELECT * FROM userAnimeIndonesia where igenre LIKE ? order by ijudul", new String[] {"%"+genre+"%"});
	    int cnt = mCursor.getCount();
	    String total = Integer.toString(cnt);

		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(false);//invisible icon
		actionBar.setDisplayHomeAsUpEnabled(false);//invisible back button
		actionBar.setTitle(genre);  
		// The subtitle carries the row count, so 12 matching rows give "Total Genre : 12".
		actionBar.setSubtitle("Total Genre : "+total);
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
	    // With zero rows only the empty label is shown, and whatever list was already attached is
	    // removed.
	    if (mCursor.getCount() == 0) {
	    	isEmpety.setVisibility(View.VISIBLE);
	    	userList.setAdapter(null);
	    }
	    else
	    {
	    isEmpety.setVisibility(View.GONE);
	    sampleData = new ArrayList<SampleData>();
	    
	    // The count is already known to be above zero here, so moveToFirst succeeds and the loop
	    // reads every row once.
	    if (mCursor.moveToFirst()) {
	      do {
	        String juduls, images, genres, sutradaras, tipes, statuss, riliss, terbits, urls, episodes;
	        // Columns are found by name, so the column order returned by SELECT * does not matter.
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
	        
	        sampleData.add(new SampleData(juduls, images, genres, sutradaras, tipes, statuss, riliss, terbits, urls, episodes));
	      } while (mCursor.moveToNext());
	      
	    }
	    handlePostsList(sampleData);
	    }
	    etSearch.setVisibility(View.VISIBLE);
	    mCursor.close();
	  }
	  
	  /**
	   * Copies the rows into a fresh sampleList and binds a new adapter to the ListView; wrapping
	   * the work in runOnUiThread keeps it on the UI thread even if a caller runs off it.
	   */
	  private void handlePostsList(final List<SampleData> sampleData) {
	      this.sampleData = sampleData;
	      runOnUiThread(new Runnable() {
	        public void run() {
	          try {
	              sampleList = new ArrayList<SampleData>();
	              for (int i = 0; i < sampleData.size(); i++) {
	            	  // Each field is turned into a String with toString, so a null field throws
	            	  // here; the catch below then prints the error and no new adapter is set.
	            	  sampleList.add(new SampleData(sampleData.get(i).getJudul().toString(),
	                                                sampleData.get(i).getGambar().toString(),
	                                                sampleData.get(i).getGenre().toString(),
	                                                sampleData.get(i).getSutradara().toString(),
	                                                sampleData.get(i).getTipe().toString(),
	                                                sampleData.get(i).getStatus().toString(),
	                                                sampleData.get(i).getRilis().toString(),
	                                                sampleData.get(i).getTerbit().toString(),
	                                                sampleData.get(i).getUrl().toString(),sampleData.get(i).getEpisode().toString()));
	              
	              }
	             
			    // The constructor snapshots sampleList as the unfiltered source before any filter
			    // runs.
			    sampleAdapter = new SampleAdapter(genreMain.this, sampleList);
			    userList.setAdapter(sampleAdapter);
			    // The search box may still hold a query from before the resume.
			    sampleAdapter.filter(etSearch.getText().toString());
	          } catch (Exception e) {
	            e.printStackTrace();
	          }
	        }
	      });
	    }
	  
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
	  
	    /**
	     * Shows the interstitial only when its single load from onCreate has finished; otherwise
	     * the call does nothing.
	     */
	    public void displayInterstitial() {
	        if (interstitial.isLoaded()) {
	          interstitial.show();
	          }
	    }
	    
	    @Override
	    public void onBackPressed() {
	        // Closes this screen directly instead of using the default back handling.
	        finish();
	    }
	    
	  /**
	   * Serves rows from sampleData, the visible list, while arraylist holds the full set that
	   * filter searches.
	   */
	  public class SampleAdapter extends BaseAdapter {
	      List<SampleData> sampleData = null;
	      LayoutInflater inflater;
	      final PrettyTime prettyTime = new PrettyTime();
	      Context context;
	      ArrayList<SampleData> arraylist;

	      
	      /**
	       * The list passed in is kept as the visible list itself, so filter clears and refills
	       * the caller's list; arraylist is a separate copy and is not changed by filtering.
	       */
	      public SampleAdapter(Context context, List<SampleData> sampleData) {
	          this.context = context;
	          this.sampleData = sampleData;
	          arraylist = new ArrayList<SampleData>();
	          arraylist.addAll(sampleData);
	      }

	      @Override
	      public int getCount() {
	          return sampleData.size();
	      }

	      @Override
	      public Object getItem(int _position) {
	          return sampleData.get(_position);
	      }

	      @Override
	      public long getItemId(int _position) {
	          // Returns the index of the first element equal to the item, which is the position
	          // unless an earlier element compares equal to it.
	          return sampleData.indexOf(getItem(_position));
	      }

	      @Override
	      public View getView(final int position, View convertView, ViewGroup parent) {
	          final ViewHolder holder;
	          LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	          // Recycled row views reuse the ViewHolder stored in their tag, which avoids repeated
	          // findViewById lookups; new rows are inflated and tagged once.
	          if (convertView == null) {
	              convertView = mInflater.inflate(R.layout.indo_item, null, false);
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

	          
	          
	          // Glide loads the image URL into the recycled ImageView, replacing any request still
	          // pending for the row that view showed before.
	          Glide.with(genreMain.this).load(sampleData.get(position).getGambar()).into(holder.image);
	         
	          holder.txtName.setText(sampleData.get(position).getJudul());
	          holder.txtEpisode.setText(sampleData.get(position).getEpisode());
	          holder.txtPengarang.setText(sampleData.get(position).getSutradara());
	          holder.txtGenre.setText(sampleData.get(position).getGenre());
	          holder.txtTahun.setText(sampleData.get(position).getRilis());
	          // The publish timestamp is shown as a relative phrase such as "3 days ago" instead
	          // of the raw string.
	          holder.txtTerbit.setText(getLongDuration(sampleData.get(position).getTerbit()));
	          holder.txtStatus.setText(sampleData.get(position).getStatus());

	          // A new listener is set on every bind, so a recycled view always opens the item at
	          // its current position.
	          convertView.setOnClickListener(new View.OnClickListener() {
	              Intent intent = null;
	              @Override
	              public void onClick(View v) {
	            	  
	            	    Intent i = new Intent(genreMain.this, detail.class);
	            	    
		            	i.putExtra("title", sampleData.get(position).getJudul());
		                i.putExtra("status", sampleData.get(position).getStatus());
		                i.putExtra("genre", sampleData.get(position).getGenre());
		                i.putExtra("gambar", sampleData.get(position).getGambar());
		                i.putExtra("permalink", sampleData.get(position).getUrl());
		                startActivity(i);
		                // The interstitial is requested after the detail activity starts, so it
		                // appears over the new screen if it has loaded.
		                displayInterstitial();
	              }
	          });

	          return convertView;
	  }
	      
	    /**
	     * Parses the stored timestamp to milliseconds and lets PrettyTime phrase it relative to
	     * now.
	     */
	    public String getLongDuration(String date_rilis){
	    	  long longTimeAgo = timeStringtoMilis(date_rilis);
	          String duration = prettyTime.format(new Date(longTimeAgo));
	          return duration;
	      }
	      
	    /**
	     * Expects the "yyyy-MM-dd HH:mm:ss" pattern in the default time zone; on a null or
	     * unparsable string the error is printed and 0 is returned, which PrettyTime then formats
	     * as a time decades in the past.
	     */
	    public long timeStringtoMilis(String time){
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
	       * Caches one row's child views so getView can rebind them without searching the layout
	       * again.
	       */
	      public class ViewHolder {
	    	  
	    	  TextView txtEpisode;
	          TextView txtPengarang;
	          TextView txtName;
	          TextView txtGenre;
	          TextView txtTahun;
	          TextView txtStatus;
	          TextView txtTerbit;
	          TextView txt_id;
	          ImageView image;
	         
	      }
	      
	      /**
	       * Matching is a case-insensitive substring test on the title: "hero" keeps "Hero Tale"
	       * and "The Last Hero" and drops the rest, while empty text restores every row from
	       * arraylist in its original order.
	       */
	      public void filter(String charText) {
	          String s = charText.toLowerCase(Locale.getDefault());
	          sampleData.clear();
	          if (s.length() == 0) {
	              sampleData.addAll(arraylist);
	          } else {
	              for (SampleData st : arraylist) {
	                  if (st.getJudul().toLowerCase(Locale.getDefault()).contains(s)) {
	                      sampleData.add(st);
	                  }
	              }
	          }
	          // Tells the ListView to redraw from the rebuilt visible list.
	          notifyDataSetChanged();
	      }
	  }
	}
