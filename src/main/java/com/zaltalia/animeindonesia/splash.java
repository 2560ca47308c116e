/*
 * Loads the anime catalogue when the app starts and decides which screen comes next. With a
 * connection it loads an interstitial ad, makes sure the device is registered with GCMRegistrar,
 * empties the userAnimeIndonesia table and requests the catalogue with Volley. The response is
 * written to that table in one transaction and also kept in the static parallel arrays. A readable
 * catalogue leads to verify when versi_playstore is exactly "1.0" and to update otherwise. No
 * connection, a failed request or unreadable JSON all lead to MainDownloaded.
 */
package com.zaltalia.animeindonesia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class splash extends Activity {
	ConnectionDetector cd;
	/**
	 * RdataBaseMain is used only to empty the table before the request. dataBase is opened again
	 * inside the response callback for the inserts.
	 */
	private SQLiteDatabase RdataBaseMain,dataBase;
	private InterstitialAd interstitial;
	private AdRequest adRequest;
	/**
	 * Filled from the top-level keys of the response, then read after the transaction to pick the
	 * next screen and pass it its text.
	 */
	String update_head,update_body,link_download,versi,info_head,info_body,totals;

    // JSON Node names
    private static final String TAG_anime_all = "anime_all";
    private static final String TAG_ids = "id";
    private static final String TAG_Rname = "name";	
    private static final String TAG_genres = "genre";
    private static final String TAG_tipe = "tipe";
    private static final String TAG_sutradara = "sutradara";
    private static final String TAG_status = "status";
    private static final String TAG_rilis = "rilis";
    private static final String TAG_terbit = "terbit";
    private static final String TAG_episode = "episode";
    private static final String TAG_gambar = "image";
    private static final String TAG_url = "url";
    
	// Sender ID
    public static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
private dbMain mHelper;	
private String json;
private JSONArray users = null;
  // array informations    
public static String[] ids;
public static String[] names;
public static String[] imgs;
public static String[] genres;
public static String[] sutradaras;

public static String[] tipes;
public static String[] statuss;
public static String[] riliss;
public static String[] terbits;
public static String[] episodes;
public static String[] urls;

Boolean isInternetPresent = false;

Context context = this;


	
@Override
	public void onCreate(Bundle icicle) {
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle); 
    	setContentView(R.layout.splash);
 
    	cd = new ConnectionDetector(this);
 
        isInternetPresent = cd.isConnectingToInternet();
        if(isInternetPresent){
			interstitial = new InterstitialAd(this);
			  interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
			  adRequest = new AdRequest.Builder().build();
			  interstitial.loadAd(adRequest);
			
			GCMRegistrar.checkDevice(this.getApplicationContext());
			GCMRegistrar.checkManifest(this.getApplicationContext());
			final String regId = GCMRegistrar.getRegistrationId(this.getApplicationContext());
			// A new registration is requested only while no id is stored for the app, so later
			// launches skip it.
			if (regId.equals("")) {
			  GCMRegistrar.register(this.getApplicationContext(), GCM_SENDER_ID);
			}    	
			 	// reference to database 
			mHelper = new dbMain(this);
			RdataBaseMain = mHelper.getWritableDatabase();		
			// The table is emptied before the request is sent, so each successful load replaces
			// the whole catalogue rather than adding to it.
			RdataBaseMain.execSQL("delete from userAnimeIndonesia");
			RdataBaseMain.close();
		    StringRequest stringRequest;
		

stringRequest = new StringRequest("https://animeblog.example/animeindonesia/json/v4/index.php",
	    new Response.Listener<String>() { 
	        @Override 
	        public void onResponse(String response) { 
				// json to db

				String sql = "INSERT OR REPLACE INTO userAnimeIndonesia (ijudul,igambar,igenre,isutradara,itipe,istatus,irilis,iterbit,iurl,iepisode) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				// Volley runs this listener on the main thread, so the writes below block it until
				// they finish. The non-exclusive transaction keeps all inserts pending until
				// setTransactionSuccessful, and one compiled statement is reused for every row.
				dataBase = mHelper.getWritableDatabase();
				dataBase.beginTransactionNonExclusive();
				SQLiteStatement stmt = dataBase.compileStatement(sql);

				try {
					// getString and getJSONArray throw JSONException when a key is missing, so one
					// missing field in any entry stops the whole import.
					JSONObject jsontoDb = new JSONObject(response);

					versi = jsontoDb.getString("versi_playstore");
					info_head = jsontoDb.getString("info_head");
					info_body = jsontoDb.getString("info_body");
					update_head = jsontoDb.getString("update_head");
					update_body = jsontoDb.getString("update_body");
					link_download = jsontoDb.getString("link_download");
					  
					users = jsontoDb.getJSONArray(TAG_anime_all);
		              // Make accesible names informations with add string values
		            ids = new String[users.length()];
		            names = new String[users.length()]; 
		            imgs = new String[users.length()];     
		            genres = new String[users.length()]; 
		            sutradaras = new String[users.length()];
		            tipes = new String[users.length()];         
		            statuss = new String[users.length()]; 
		            riliss = new String[users.length()]; 
		            terbits = new String[users.length()];  
		            urls = new String[users.length()];
		    		episodes = new String[users.length()];

		// Looping through all anime entries
		for(int i = 0; i < users.length(); i++){  
		                JSONObject jo = users.getJSONObject(i);
		                // Put every information in the respectively array with respectively string values
		                // Storing each json item in variable            
		                ids[i] = jo.getString(TAG_ids);  
		                names[i] = jo.getString(TAG_Rname);
		                imgs[i] = jo.getString(TAG_gambar); 
		                genres[i] = jo.getString(TAG_genres);
		                sutradaras[i] = jo.getString(TAG_sutradara);
		                tipes[i] = jo.getString(TAG_tipe);
		                statuss[i] = jo.getString(TAG_status);
		                riliss[i] = jo.getString(TAG_rilis);
		                terbits[i] = jo.getString(TAG_terbit);
		                episodes[i] = jo.getString(TAG_episode);
		                urls[i] = jo.getString(TAG_url);
						// Values are trimmed before binding. The parameter order must match the
						// column list in sql: episode is read before url but goes to iepisode as
						// parameter 10.
						stmt.bindString(1, names[i].trim());
						stmt.bindString(2, imgs[i].trim());
						stmt.bindString(3, genres[i].trim());
						stmt.bindString(4, sutradaras[i].trim());
						stmt.bindString(5, tipes[i].trim());
						stmt.bindString(6, statuss[i].trim());
						stmt.bindString(7, riliss[i].trim());
						stmt.bindString(8, terbits[i].trim());
						stmt.bindString(9, urls[i].trim());
						stmt.bindString(10, episodes[i].trim());
						stmt.execute();
						// Clears the parameters so the next row starts with none left over from
						// this one.
						stmt.clearBindings();

		}
						dataBase.setTransactionSuccessful();
		} catch (JSONException e) {
		e.printStackTrace();
		// A catalogue that can't be read is handled like a failed request: the offline page
		// opens.
		Intent i = new Intent(splash.this, MainDownloaded.class);
		startActivity(i);
		finish();
		Toast.makeText(splash.this,"Cobalah beberapa saat lagi.\n\nServer Sibuk/ Koneksi lemah, anda dialihkan ke Kehalaman offline untuk sementara!",
				Toast.LENGTH_LONG).show();
		// The finally block runs before this return. Because setTransactionSuccessful was not
		// reached, endTransaction rolls back every row inserted so far, and versi is never
		// checked.
		return;
		} finally {
		stmt.close();
		// Commits only if setTransactionSuccessful was reached.
		dataBase.endTransaction();
		dataBase.close();
		}


				  // The check is an exact string match: "1.0" opens verify, and any other value,
				  // such as "1.1", opens update with the text and download link from the response.
				  if (versi.equals("1.0")) {
					  // info_head and info_body are stored in the getmaids preferences rather than
					  // passed as extras, and commit writes them before verify starts.
					  SharedPreferences getmaids = getSharedPreferences("getmaids", MODE_PRIVATE);
					  SharedPreferences.Editor editor = getmaids.edit();
					  editor.putString("info_head", info_head);
					  editor.putString("info_body", info_body);
					  editor.commit();
					  Intent i = new Intent(splash.this, verify.class);
					  startActivity(i);
					  finish();
				  } else {
					  Intent i = new Intent(splash.this, update.class);
					  i.putExtra("update_head", update_head);
					  i.putExtra("update_body", update_body);
					  i.putExtra("link_download", link_download);
					  startActivity(i);
					  finish();
				  }
				  } 
	    },new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
		// Any Volley error, such as a timeout or an error status, ends on the offline page, the
		// same as unreadable JSON.
		Intent i = new Intent(splash.this, MainDownloaded.class);
		startActivity(i);
		finish();
		Toast.makeText(splash.this,"Cobalah beberapa saat lagi.\n\nServer Sibuk/ Koneksi lemah, anda dialihkan ke Kehalaman offline untuk sementara!",
				Toast.LENGTH_LONG).show();
			}
		});
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(stringRequest);							
							 														 								 														 					
			} else {
				// Without a connection there is no ad, no registration, no table clearing and no
				// request.
				Intent i = new Intent(this, MainDownloaded.class);
				startActivity(i);
				finish();
				Toast.makeText(this,"Anda tidak terhubung dengan internet, anda dialihkan ke Kehalaman offline untuk sementara!",
						Toast.LENGTH_LONG).show();
			}

	}       	   	
   
}
