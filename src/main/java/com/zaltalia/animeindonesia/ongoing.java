/*
 * Lists the anime rows whose status is Ongoing from a local SQLite table in a searchable list with
 * banner and interstitial ads, and routes menu choices to the app's other screens. Each resume
 * reruns the query in displayData, which builds SampleData items and hands them to
 * handlePostsList. That method copies them into sampleList and wraps the list in SampleAdapter.
 * The adapter shows sampleList and keeps a full copy for filtering, so the search box's
 * TextWatcher narrows the shown list in place. Tapping a row opens the detail screen, and Back
 * raises a dialog whose text comes from shared preferences.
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
public class ongoing extends Activity {
	
	private ArrayList<String> userId 			= new ArrayList<String>();
	private ArrayList<String> user_name 		= new ArrayList<String>();
    private ArrayList<String> user_image 		= new ArrayList<String>();
    private ArrayList<String> user_genre 		= new ArrayList<String>();
    private ArrayList<String> user_sutradara 	= new ArrayList<String>();
	private ArrayList<String> user_tipe 		= new ArrayList<String>();
    private ArrayList<String> user_status 		= new ArrayList<String>();
    private ArrayList<String> user_rilis 		= new ArrayList<String>();
    private ArrayList<String> user_terbit 		= new ArrayList<String>();
    private ArrayList<String> user_url 			= new ArrayList<String>();
    private ArrayList<String> user_episode 		= new ArrayList<String>();
    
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
	
    private JSONArray users = null;
    /**
     * Title and message for the Back dialog, read from preferences in onCreate; either is null
     * when its key is absent, and the dialog then shows no title or no message.
     */
    String info_head, info_body;
    
	 private SQLiteDatabase dataBase;
	 private dbMain mHelper;
	
	/**
	 * Items handed to the adapter; the adapter uses this same list object as its visible list, so
	 * filtering rewrites it.
	 */
	private ArrayList<SampleData> sampleList;
    private ListView userList;
     
    Boolean isInternetPresent = false;
     
    /**
     * Activity reference for use inside anonymous listeners, where this would mean the listener
     * itself.
     */
    final Context ctx = this;
    private AlertDialog.Builder build;
    private InterstitialAd interstitial;
    private AdRequest adRequest;
    private AdView adView; 
    
    private List<SampleData> sampleData;
	private SampleAdapter sampleAdapter;
	private EditText etSearch;
	TextView isEmpety;
	int count = 0;
	private String json;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indo_all);
        
        // The interstitial is requested only here, once per activity instance, so
        // displayInterstitial can show it only after this single load has finished; the banner and
        // the interstitial share one request.
        interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView = this.findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
    	adView.loadAd(adRequest);
    	interstitial.loadAd(adRequest);        
        
    	SharedPreferences prefs = getSharedPreferences("getmaids", MODE_PRIVATE);
        info_head = prefs.getString("info_head", null);
        info_body = prefs.getString("info_body", null);
        
        isEmpety = findViewById(R.id.textView1);       
        userList = findViewById(R.id.listView);  
        mHelper = new dbMain(this);
		etSearch = findViewById(R.id.et_search);
		etSearch.setSingleLine(true);
		// Stays hidden until displayData has run, which makes it visible whether or not rows were
		// found.
		etSearch.setVisibility(View.GONE);
		etSearch.addTextChangedListener(new TextWatcher() {

		   @Override
		   public void afterTextChanged(Editable s) {
		    // filter lowercases the text as well, so the query is matched case-insensitively
		    // either way.
		    String text = etSearch.getText().toString().toLowerCase(Locale.getDefault());
		    // No adapter exists while the list is empty
		    if (sampleAdapter != null) {
		     sampleAdapter.filter(text);
		    }
		   }

		   @Override
		   public void beforeTextChanged(CharSequence s, int start,
		     int count, int after) {
		   }

		   @Override
		   public void onTextChanged(CharSequence s, int start,
		     int before, int count) {
		   }
		});   
    }
    
    @Override
    protected void onResume()
    {
    	adView.resume();
    	// Data is reloaded on every resume, so rows changed on other screens show up when the user
    	// comes back here.
    	displayData();
    	super.onResume();
    }

     private void displayData() {
             
            dataBase = mHelper.getWritableDatabase();
            // Selects only rows whose istatus equals Ongoing exactly, sorted by the ijudul title
            // column; each column is then read by name, not by position.
            Cursor mCursor = dataBase.rawQuery("SELECT * FROM userAnimeIndonesia where istatus='Ongoing' order by ijudul", null);
            int cnt = mCursor.getCount();        
            String total = Integer.toString(cnt);
            ActionBar actionBar = getActionBar();
  		  	actionBar.setHomeButtonEnabled(false);
  		  	actionBar.setDisplayHomeAsUpEnabled(false);
  		  	actionBar.setTitle("Ongoing");
  		  	// The subtitle shows the raw row count, e.g. 12 matching rows give Total Anime: 12,
  		  	// even while a search hides some of them.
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
            
            // With no rows the empty-state text is shown and the list is detached from any
            // adapter.
            if (mCursor.getCount() == 0) {
            		isEmpety.setVisibility(View.VISIBLE);
            		userList.setAdapter(null);
            } else {
            	 isEmpety.setVisibility(View.GONE);
            	 sampleData = new ArrayList<SampleData>();
 	            // moveToFirst returning false skips the loop; otherwise every row is read once, in
 	            // query order, into a new SampleData.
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
 	                	
 	                	sampleData.add(new SampleData(juduls,images,genres,sutradaras,tipes,statuss,riliss,terbits,urls,episodes));
 	                	
 	                } while (mCursor.moveToNext());
 	            }
 	            handlePostsList(sampleData);   
            }
            etSearch.setVisibility(View.VISIBLE);
            // The cursor is closed only after all rows have been copied out, since SampleData
            // holds plain strings.
            mCursor.close();
          
	}
     
     /**
      * Stores the list, then builds the adapter from a field-by-field copy and reapplies the
      * current search text.
      */
     private void handlePostsList(final List<SampleData> sampleData) {
			this.sampleData = sampleData;
			// displayData calls this on the main thread from onResume, so runOnUiThread runs the
			// body at once rather than posting it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {	
						sampleList = new ArrayList<SampleData>();
						for (int i = 0; i < sampleData.size(); i++) {
							// Each field goes through toString, so a null column value throws
							// here; the catch then leaves the ListView with whatever adapter it
							// had before.
							sampleList.add(new SampleData(sampleData.get(i).getJudul().toString(),
								sampleData.get(i).getGambar().toString(),
								sampleData.get(i).getGenre().toString(),
								sampleData.get(i).getSutradara().toString(),
								sampleData.get(i).getTipe().toString(),
								sampleData.get(i).getStatus().toString(),
								sampleData.get(i).getRilis().toString(),
								sampleData.get(i).getTerbit().toString(),
								sampleData.get(i).getUrl().toString(),
								sampleData.get(i).getEpisode().toString()));
						}							
						sampleAdapter = new SampleAdapter(ongoing.this, sampleList);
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
	    public boolean onCreateOptionsMenu(Menu menu) {
	 
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.mainmenu, menu);
	        return true;
	    }
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle action bar item clicks here.
	        int id = item.getItemId();
	        
	        boolean result;
	        
	        // Main sections start the target, finish this screen so Back does not return here,
	        // then try to show the interstitial.
	        if(id==R.id.latest){
	        	Intent i = new Intent(ongoing.this,Main.class);
				startActivity(i);
				finish();
				displayInterstitial();
				result = true;
	        } else if(id==R.id.ongoing){
	    		// Choosing Ongoing again replaces this screen with a fresh instance of itself.
	    		Intent i = new Intent(ongoing.this,ongoing.class);
	        	startActivity(i);
	        	finish();
	        	displayInterstitial();
	        	result = true;
	        } else if(id==R.id.completed){
	    		Intent i = new Intent(ongoing.this,completed.class);
	        	startActivity(i);
	        	finish();
	        	displayInterstitial();
	        	result = true;
	        } else if(id==R.id.movie){
	    		Intent i = new Intent(ongoing.this,movie.class);
	        	startActivity(i);
	        	finish();
	        	displayInterstitial();
	        	result = true;
	        } else if(id==R.id.all){
	    		Intent i = new Intent(ongoing.this,all.class);
	        	startActivity(i);
	        	finish();
	        	displayInterstitial();
	        	result = true;
	        } else if(id==R.id.genre){
	    		// These secondary screens keep this activity on the stack, so Back from them
	    		// returns here, and no interstitial is attempted.
	    		Intent i = new Intent(ongoing.this,genre.class);
	        	startActivity(i);  
	        	result = true;
	        } else if(id==R.id.animebookmark){
	    		Intent i = new Intent(ongoing.this,MainFavoriteAnime.class);
	        	startActivity(i);  
	        	result = true;
	        } else if(id==R.id.episodebookmark){
	    		Intent i = new Intent(ongoing.this,MainEpisodeBookmark.class);
	        	startActivity(i);  
	        	result = true;
	        } else if(id==R.id.videodownloaded){
	    		Intent i = new Intent(ongoing.this,MainDownloaded.class);
	        	startActivity(i);  	 
	        	result = true;
	        } else if(id==R.id.laporrusak){
	        	// Opens a chooser for email apps with a prefilled bug-report subject.
	        	Intent emailIntent=new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "report@mail.example", null));
	        	emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Lapor BUG");
	        	startActivity(Intent.createChooser(emailIntent, "Send email...")); 	 
	        	result = true;
	        } else {
	        	// Items not matched above fall through to the default handling, which supplies the
	        	// return value.
	        	result = super.onOptionsItemSelected(item);
	        }
	        
	        return result;
	    }

	    /**
	     * super is never called, so Back alone does not close the screen; leaving takes the Quit
	     * button, and the non-cancelable dialog ignores outside taps and further Back presses.
	     */
	    @Override
	    public void onBackPressed() {
	    	
	        // Use the Builder class for convenient dialog construction
	        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
	        builder1.setTitle(info_head);
	        builder1.setMessage(info_body);
	        builder1.setCancelable(false);
	        builder1.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int id) {
		            dialog.cancel();
		            }
	        });
	        builder1.setNeutralButton("Aplikasi Lain", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	// ctx is needed because this inside the listener refers to the listener, not
	            	// the activity.
	            	Intent i = new Intent(ctx,aplikasilain.class);
					startActivity(i);
	            }
	        });
	        builder1.setNegativeButton("Quit", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	// Finishing here is the only way the Back dialog closes the activity.
	            	finish();
	            }
	        }); 
	        // Create the AlertDialog object and show it
	        AlertDialog alert11 = builder1.create();
	         alert11.show();
	    }
	 
	    @Override
	    public void onPause() {
	        // Guarded because onPause and onDestroy are lifecycle callbacks that release the
	        // banner when it exists.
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

	    /**
	     * Shows the interstitial only once its single load from onCreate has completed; otherwise
	     * the call does nothing.
	     */
	    public void displayInterstitial(){
	    	if (interstitial.isLoaded()) {
	    		interstitial.show();
	    	}
	    }

	    /**
	     * Adapter over two lists: sampleData, the caller's list that the ListView shows and filter
	     * rewrites, and arraylist, a copy of the full set taken at construction that filter reads
	     * from.
	     */
	    public class SampleAdapter extends BaseAdapter {

			Context context;
			List<SampleData> sampleData = null;
			/**
			 * One formatter per adapter, reused for every row's relative time.
			 */
			final PrettyTime prettyTime = new PrettyTime();
			LayoutInflater inflater;

			ArrayList<SampleData> arraylist;
			
			public SampleAdapter(Context context, List<SampleData> sampleData) {
				this.context = context;
				this.sampleData = sampleData;
				this.arraylist = new ArrayList<SampleData>();
				// The copy is taken before any filtering, so it keeps every item even after
				// sampleData is narrowed.
				this.arraylist.addAll(sampleData);
			}
			
			@Override
			public int getCount() {
				// Counts the filtered list, so the ListView shows only matches.
				return sampleData.size();
			}

			@Override
			public Object getItem(int position) {
				return sampleData.get(position);
			}

			@Override
			public long getItemId(int position) {
				// Returns the index of the first element equal to the item at this position, which
				// is the position itself unless an earlier element is equal.
				return sampleData.indexOf(getItem(position));
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				LayoutInflater mInflater = (LayoutInflater)
				ongoing.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final ViewHolder holder;
				// A recycled row already carries its holder in its tag, so view lookups happen
				// only when a row is first inflated.
				if (convertView == null) {
					// Inflated with no parent, so the item root's layout attributes have no parent
					// to be resolved against.
					convertView = mInflater.inflate(R.layout.indo_item, null ,false);
					
					holder = new  ViewHolder();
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
				
				// Glide loads the gambar value into the image view; every bind requests the row's
				// current image, since recycled views arrive showing an earlier row's image.
				Glide.with(ongoing.this)
				.load(sampleData.get(position).getGambar())
				.into(holder.image);
				holder.txtName.setText(sampleData.get(position).getJudul());
				holder.txtEpisode.setText(sampleData.get(position).getEpisode());
				holder.txtPengarang.setText(sampleData.get(position).getSutradara());
				holder.txtGenre.setText(sampleData.get(position).getGenre());
				holder.txtTahun.setText(sampleData.get(position).getRilis());
				// The stored publish time is shown as a relative phrase rather than the raw text.
				holder.txtTerbit.setText(getLongDuration(sampleData.get(position).getTerbit()));
				
				holder.txtStatus.setText(sampleData.get(position).getStatus());

				// A new listener is set on each bind so a recycled row opens the item now at this
				// position; position indexes the filtered list.
				convertView.setOnClickListener(new View.OnClickListener() {
					Intent intent = null;
					@Override
					public void onClick(View v) {
						// The detail screen receives five extras: title, status, genre, image and
						// the item's url under the key permalink.
						Intent i = new Intent(ongoing.this,detail.class);
						i.putExtra("title",sampleData.get(position).getJudul());
						i.putExtra("status",sampleData.get(position).getStatus());
						i.putExtra("genre",sampleData.get(position).getGenre());
						i.putExtra("gambar",sampleData.get(position).getGambar());
						i.putExtra("permalink",sampleData.get(position).getUrl());
						startActivity(i);
						// The interstitial is tried after the detail screen has been started, on
						// top of it.
						displayInterstitial();
					}
				});
				return convertView;
			}

			public class ViewHolder {
				ImageView image;
				TextView txt_id;
				TextView txtName;
				TextView txtEpisode;
				TextView txtPengarang;
				TextView txtGenre;
				TextView txtTerbit;
				TextView txtTahun;
				TextView txtStatus;
			}

			/**
			 * Turns the stored publish time into a PrettyTime phrase; unparseable text yields 0
			 * millis, so the phrase then describes the 1970 epoch.
			 */
			public String getLongDuration(String dateRilis) {

				long longTimeAgo = timeStringtoMilis(dateRilis);

				Date dateTimeAgo = new Date(longTimeAgo);

				String duration = prettyTime.format(dateTimeAgo);
				return duration;
			}

			// Returns 0 when the date cannot be parsed
			public long timeStringtoMilis(String time) {
				long milis = 0;
				try {
					// Text must begin with year-month-day hour:minute:second in this layout; it is
					// read in the device's default time zone.
					SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = sd.parse(time);
					milis = date.getTime();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return milis;
			}

			// Shows only items whose title contains the search text
			public void filter(String charText) {
				// For example, with titles One Piece and Naruto, typing PIE becomes pie and keeps
				// only One Piece, while clearing the box restores both from arraylist.
				String s = charText.toLowerCase(Locale.getDefault());
				// Cleared and rebuilt in place because this is the same list getCount and getView
				// read.
				sampleData.clear();
				if (s.length() == 0) {
					sampleData.addAll(arraylist);
	            }
	            else
	            {
	                for (SampleData st : arraylist)
	                {
	                    if (st.getJudul().toLowerCase(Locale.getDefault()).contains(s))
	                    {
	                        sampleData.add(st);
	                    }
	                }
	            }
	            // Tells the ListView the visible list changed so rows are redrawn from the new
	            // contents.
	            notifyDataSetChanged();
	        }
		}
}
