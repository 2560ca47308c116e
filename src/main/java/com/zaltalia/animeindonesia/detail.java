/*
 * Shows one anime's details taken from the intent extras, downloads its episode list and lets the
 * user toggle a bookmark. onCreate first empties the userEpisode table. A Volley request keyed by
 * the permalink extra then runs, and its listener writes every returned entry into userEpisode in
 * one transaction. After that it reveals the streaming button, which opens listEpisodeBaru. The
 * options menu looks up that key in userAnime to pick one of two menu resources. Choosing bookmark
 * deletes or inserts the row and restarts the activity, whose new menu reflects the change. Banner
 * and interstitial ads load at creation and follow the activity lifecycle.
 */
package com.zaltalia.animeindonesia;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class detail extends Activity{
    String permalinks;
	TextView judul;
	TextView genre;
	TextView sinopsis;
	TextView status;
	ImageView thumbnail;
	String judulx;
	String genrex;
	String gambarx;
	String statusx;
	String sinopsisx;
	String source;
	String sourcex;
	Bundle extras;
	private DbHelperAnime mHelper;
	private DbHelperEpisode EpisodeHelper;
	private SQLiteDatabase dataBase;
	private SQLiteDatabase dataBaseEpisode;
	/**
	 * Holds the berita array from the most recent response; each response replaces it.
	 */
	private JSONArray users = null;
	TextView button_streaming;
	/**
	 * Permalink extra; it is the getList query parameter, the ikeya column of every episode row
	 * and the userAnime bookmark key.
	 */
	String keya;
	private String json;
	public static String[] ids;
	public static String[] statuss;
	public static String[] waktus;
	public static String[] episodes;
	public static String[] bookmarks;
	public static String[] permalinkss;

	ProgressDialog mProgressDialog;
	StringRequest stringRequest;
	
	private InterstitialAd interstitial;
	private AdView adView;
	private AdRequest adRequest;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.detail_baru);

		interstitial = new InterstitialAd(detail.this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		
		adView = this.findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        
        interstitial.loadAd(adRequest);
        
        // Back presses and outside touches cannot close this dialog. Only Cancel, which also
        // finishes the activity, or a fully stored response dismisses it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("Fetching datas...");
        mProgressDialog.setMessage("Loading...\n" +
            "Apabila menunggu terlalu lama kemungkinan server sibuk atau koneksi kurang memadai, tekan Cancel untuk membatalkan Proses!");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setInverseBackgroundForced(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    detail.this.finish();
                }
            });
        mProgressDialog.show();;
		
		
		
		mHelper = new DbHelperAnime(this);
		EpisodeHelper = new DbHelperEpisode(this);
		
		thumbnail = findViewById(R.id.image_view);
		judul = findViewById(R.id.txt_name);
		status = findViewById(R.id.txt_status);
		genre = findViewById(R.id.txt_genre);
		sinopsis = findViewById(R.id.sinopsis);
		button_streaming = findViewById(R.id.streaming);

		extras = getIntent().getExtras();
        // Without extras nothing is filled in or requested, and the progress dialog stays up until
        // Cancel is pressed.
        if (extras != null) {
			keya = extras.getString("permalink");
			judulx = extras.getString("title");
			statusx = extras.getString("status");
			genrex = extras.getString("genre");
			gambarx = extras.getString("gambar");
			ActionBar actionBar = getActionBar();
			
	        actionBar.setTitle(judulx);
	        actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
	        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E53935")));

			Glide.with(this)
			.load(gambarx).into(thumbnail);

			judul.setText(judulx);
			status.setText(statusx);
			genre.setText(genrex);
			sinopsis.setText("No available");
	
			// Stays hidden until the response listener has run.
			button_streaming.setVisibility(View.GONE);
	
			// Deletes every stored episode row, for any anime, before fetching, so afterwards the
			// table holds only rows from this anime's response.
			dataBaseEpisode = EpisodeHelper.getWritableDatabase();
			dataBaseEpisode.execSQL("delete from userEpisode");
			dataBaseEpisode.close();
			
			// Volley delivers both listeners on the main thread, so they can update views and
			// dismiss the dialog directly.
			stringRequest = new StringRequest("http://api.example/animeindonesia/json/v4/getList.php?key=" + keya, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Parsing json
						
						String sql = "REPLACE INTO userEpisode (ianime, iepisode,ibookmark,istatus,ipermalink,iwaktu,ikeya) VALUES (?,?, ?, ?, ?, ?,?)";
						// One non-exclusive transaction and one compiled statement cover all rows;
						// each loop pass rebinds the seven parameters.
						dataBaseEpisode = EpisodeHelper.getWritableDatabase();
						dataBaseEpisode.beginTransactionNonExclusive();
						SQLiteStatement stmt = dataBaseEpisode.compileStatement(sql);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            users = jsonObject.getJSONArray("berita");

                            // Each element such as {"judul":…,"waktu":…,"link_vid":…} becomes one
                            // row: the anime title, the episode from judul, the link from
                            // link_vid, the time from waktu, bookmark and status "0", and the key.
                            // getString throws JSONException when a key is missing, which skips
                            // setTransactionSuccessful, so the rows written so far roll back.
                            for (int i = 0; i < users.length(); i++) {

                                JSONObject jo = users.getJSONObject(i);
								
								String episodex = jo.getString("judul");
								String waktux = jo.getString("waktu");
								String videox = jo.getString("link_vid");
								
								stmt.bindString(1, judulx);
								stmt.bindString(2, episodex);
								stmt.bindString(3, "0");
								stmt.bindString(4, "0");
								stmt.bindString(5, videox);
								stmt.bindString(6, waktux);
								stmt.bindString(7, keya);
								
								stmt.execute();
								// Cleared so that no binding carries over to the next row.
								stmt.clearBindings();
								
                            }
							
							// endTransaction in the finally block commits only when this mark was
							// reached.
							dataBaseEpisode.setTransactionSuccessful();
							// The dialog is dismissed only once every row is stored. A JSONException
							// leaves it showing with its Cancel button.
							mProgressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
							// Runs after both success and JSONException: it releases the statement
							// and ends the transaction before closing the connection.
							stmt.close();
							dataBaseEpisode.endTransaction();
							dataBaseEpisode.close();
                        }

						// The button is shown after a parse failure too, when the rolled-back
						// table holds no rows from this response.
						button_streaming.setVisibility(View.VISIBLE);
						
						button_streaming.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Passes the title and key on to the episode list screen.
									final Intent i = new Intent(detail.this, listEpisodeBaru.class);
									i.putExtra("anime", judulx);
									i.putExtra("keya", keya);
									startActivity(i);
								}
							});

                    }
                }, new Response.ErrorListener() {
                    // The progress dialog stays open here, and the toast asks the user to press
                    // Cancel.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Do something when error occurred
                        Toast.makeText(getApplicationContext(), "Server sibuk, cobalah beberapa saat lagi, silahkan tekan cancel untuk membatalkan!", Toast.LENGTH_LONG).show();
                    }
                }
			);
			RequestQueue requestQueue = Volley.newRequestQueue(this);
			requestQueue.add(stringRequest);
		}

	}
	/**
	 * Counts every row in userAnime, not just this key, and toasts whether any exist.
	 */
	private void checkIsBookmark() {
		dataBase = mHelper.getWritableDatabase();
		Cursor mCursor = dataBase.rawQuery("SELECT * FROM userAnime", null);
		if (mCursor.getCount() > 0) {
			Toast.makeText(getApplicationContext(), "Ada", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getApplicationContext(), "Tidak Ada", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Inflates bookmark_anime when userAnime already has a row for keya and bookmark_anime_no
	 * otherwise. If extras were absent keya is null, and String.valueOf makes that the text "null"
	 * for the query.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		dataBase = mHelper.getWritableDatabase();
		Cursor mCursor = dataBase.rawQuery( "SELECT ipermalink FROM userAnime WHERE ipermalink=?", new String[]{String.valueOf(keya)});
		// kalau sudah ada
		if (mCursor.getCount()>0){
			inflater.inflate(R.menu.bookmark_anime, menu);
		}
		else{
			inflater.inflate(R.menu.bookmark_anime_no, menu);
		}
		mCursor.close();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			// Toggles the bookmark: an existing row for keya is deleted, otherwise a new row is
			// inserted.
			case R.id.bookmark:
				dataBase = mHelper.getWritableDatabase();
				Cursor mCursor = dataBase.rawQuery( "SELECT ipermalink FROM userAnime WHERE ipermalink=?", new String[]{String.valueOf(keya)});
				// kalau sudah ada

				if (mCursor.getCount()>0){
					mCursor.close();
					// delete

					dataBase = mHelper.getWritableDatabase();
					dataBase.delete("userAnime", "ipermalink=?", new String[]{String.valueOf(keya)});
					dataBase.close();

					// Finishing and restarting with the same intent builds a fresh instance whose
					// onCreateOptionsMenu sees the new state. That instance also clears
					// userEpisode and fetches the list again.
					finish();  
                    startActivity(getIntent());
					
					// Builds a centered custom toast from R.layout.toast that carries the
					// bookmark_no text.
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.toast,
												   findViewById(R.id.toast_layout_root));
					TextView te = layout.findViewById(R.id.textView1);
					te.setText(getString(R.string.bookmark_no));
					
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0,0);
					toast.setDuration(Toast.LENGTH_SHORT);

					toast.setView(layout);
					toast.show();
					displayInterstitial();

				}

				else{
					mCursor.close();

					// The time of bookmarking, formatted with the yyyy-MM-dd HH:mm:ss pattern,
					// goes into the isource column.
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String waktu_favorite = df.format(Calendar.getInstance().getTime());

					dataBase = mHelper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("ijudul", judulx);
					values.put("igambar", gambarx);
					values.put("igenre", genrex);
					values.put("istatus", statusx);
					values.put("isource", waktu_favorite);
					// Stored under the same key that the menu lookup and the delete branch query.
					values.put("ipermalink", keya);
					dataBase.insert("userAnime", null, values);
					dataBase.close();

					finish();  
                    startActivity(getIntent());
					
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.toast,
												   findViewById(R.id.toast_layout_root));
					TextView te = layout.findViewById(R.id.textView1);
					// Same centered custom toast as the delete branch, with the bookmark_yes text.
					te.setText(getString(R.string.bookmark_yes));
					
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0,0);
					toast.setDuration(Toast.LENGTH_SHORT);

					toast.setView(layout);
					toast.show();
					displayInterstitial();

				} return true;
			default :
				return super.onOptionsItemSelected(menuItem);
		}
	}
	/**
	 * Pauses the banner before the activity stops being in the foreground; onResume and onDestroy
	 * mirror this.
	 */
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/** Called before the activity is destroyed */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	/**
	 * Does nothing when the interstitial has not finished loading yet.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

}
