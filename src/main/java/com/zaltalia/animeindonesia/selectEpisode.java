/*
 * Shows the watch, download and report screen for one episode from its intent extras, and plays a
 * local copy when one exists at the expected external-storage path. For links that match the
 * pattern, loadData fetches the page with an 8-second timeout and keeps its title in link_play,
 * and the watch and download buttons act only once that value is non-empty. The download button
 * opens downloadEpisode. Back, Cancel, a failed fetch and an empty result all just finish this
 * screen, while Up opens listEpisodeBaru.
 */
package com.zaltalia.animeindonesia;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * The click listeners and loadData share these fields; link_play is "" until fetchLinkPlay sets it
 * from the page title.
 */
@SuppressLint("NewApi") public class selectEpisode extends Activity {
	Button tonton, download, lapor;
	TextView currency;
	String episode, anime, keya, linkz, url_off,link_streaming,link_streaming_main;
	private InterstitialAd interstitial;
	ProgressDialog mProgressDialog;
	private AdView adView;
	private AdRequest adRequest;
	String link_play="";
	Bundle extras;
	Button watch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		ActionBar bar = getActionBar();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select);

		// Create an ad.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView = this.findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
		// Begin loading the banner and the interstitial.
		adView.loadAd(adRequest);
		interstitial.loadAd(adRequest);

		extras = getIntent().getExtras();
		link_streaming = extras.getString("link_streaming");
		// The same extra is read twice so that link_streaming_main carries the page URL to
		// downloadEpisode next to the resolved link_play.
		link_streaming_main = extras.getString("link_streaming");
		keya = extras.getString("keya");
		episode = extras.getString("episode");
		anime = extras.getString("anime");

		bar.setTitle(anime + " " + episode + " - Anime Indonesia v4");
		bar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#E53935")));
		bar.setIcon(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));
		TextView text = findViewById(R.id.info_an);

		tonton = findViewById(R.id.watch);
		download = findViewById(R.id.download);
		
		lapor = findViewById(R.id.report);	
		lapor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 Intent emailIntent = new
						 Intent(Intent.ACTION_SENDTO, Uri
						 .fromParts("mailto", "report@mail.example", null));				 
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, anime + " " + episode);
					 startActivity(Intent.createChooser(emailIntent, "Send email..."));
					
			}
		});

		File extStore = Environment.getExternalStorageDirectory();
		// For anime "Foo" and episode "Ep 3" this checks <external storage>/AnimeIndonesia4/Foo/Ep
		// 3/Ep 3 visit developer at devpage.mp4.
		File myFile = new File(extStore.getAbsolutePath()
				+ "/AnimeIndonesia4/" + anime + "/" + episode + "/" + episode
				+ " visit developer at devpage.mp4");
		if (myFile.exists()) {
			tonton.setText("Play Offline");
			download.setVisibility(View.GONE);
			url_off = myFile.getAbsolutePath();

			tonton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Create an Intent to launch
					Intent i = new Intent(selectEpisode.this, streaming.class);
					i.putExtra("link_streaming", url_off);
					i.putExtra("anime", anime);
					i.putExtra("episode", episode);
					startActivity(i);
				}
			});
		} else {

			// Because matches() needs a whole-string match, the surrounding (.*) turn it into a
			// test for whether the link contains the word on a single line.
			boolean check_title = link_streaming.matches("(.*)indoakatsuki(.*)");
			if (check_title==true) {
				// Until the fetch ends or Cancel closes the screen, the task's modal dialog keeps
				// the buttons from being pressed.
				new loadData().execute(link_streaming);
				download.setVisibility(View.VISIBLE);
				tonton.setVisibility(View.VISIBLE);
				tonton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						// An empty link_play shows the custom centred toast instead of starting
						// the player.
						if (link_play.equals("")) {
							LayoutInflater inflater = getLayoutInflater();
							View layout = inflater.inflate(
									R.layout.toast,
									findViewById(R.id.toast_layout_root));

							TextView text = layout
									.findViewById(R.id.textView1);
							text.setText("Link Rusak, laporkan masalah ini!");

							Toast toast = new Toast(getApplicationContext());
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setView(layout);
							toast.show();
						} else {
						Intent i = new Intent(selectEpisode.this, streaming.class);
						i.putExtra("link_streaming", link_play);
						i.putExtra("anime", anime);
						i.putExtra("episode", episode);
						startActivity(i);}
					}
				});

				download.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {

						if (link_play.equals("")) {
							LayoutInflater inflater = getLayoutInflater();
							View layout = inflater.inflate(
									R.layout.toast,
									findViewById(R.id.toast_layout_root));

							TextView text = layout
									.findViewById(R.id.textView1);
							text.setText("Link Rusak, laporkan masalah ini!");

							Toast toast = new Toast(getApplicationContext());
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setView(layout);
							toast.show();
						} else {
							// After handing downloadEpisode the resolved link and the page URL,
							// this screen finishes.
							Intent i = new Intent(selectEpisode.this,
									downloadEpisode.class);
							i.putExtra("link_streaming", link_play);
							i.putExtra("link_streaming_main", link_streaming_main);
							i.putExtra("anime", anime);
							i.putExtra("episode", episode);
							i.putExtra("keya", keya);
							startActivity(i);
							finish();
						}
					}
				});

			} else {
				// A link that does not match is streamed as given, and the download button stays
				// hidden.
				download.setVisibility(View.GONE);
				tonton.setVisibility(View.VISIBLE);
				tonton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {

						// Create an Intent to launch
						Intent i = new Intent(selectEpisode.this, streaming.class);
						i.putExtra("link_streaming", link_streaming);
						i.putExtra("anime", anime);
						i.putExtra("episode", episode);
						startActivity(i);
					}
				});
			}

		}

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Up opens listEpisodeBaru with keya and anime, unlike Back, which only finishes.
			Intent i = new Intent(selectEpisode.this, listEpisodeBaru.class);
			i.putExtra("keya", keya);
			i.putExtra("anime", anime);
			startActivity(i);
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onBackPressed() {
		// Back only finishes, returning to whichever screen started this one.
		finish();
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

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		// Destroy the AdView.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	// Invoke displayInterstitial() when you are ready to display an
	// interstitial.
	public void displayInterstitial() {
		// Before loading completes this call has no effect.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	
	/**
	 * The result string is ignored; onPostExecute decides success only from whether link_play is
	 * empty.
	 */
	private final class loadData extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			String url = params[0];
			fetchLinkPlay(url);
			return "Executed";
		}

		@SuppressLint("SdCardPath")
		@Override
		protected void onPostExecute(String result) {
			mProgressDialog.dismiss();
			// Any non-empty title counts as a resolved link.
			if (!link_play.equals("")) {
				link_play = link_play;
			} else {
				Toast.makeText(getApplicationContext(),
						"Terjadi Kesalahan/ Server Sibuk, ulangi beberapa saat lagi",
						Toast.LENGTH_LONG).show();
				// No isFinishing check is made here, so after a failed fetch or a Cancel this
				// toast still appears on its own.
				finish();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = new ProgressDialog(selectEpisode.this);
			mProgressDialog.setTitle("Checking link...");
			mProgressDialog
					.setMessage("Loading...\n"
							+ "Apabila menunggu terlalu lama kemungkinan server sibuk atau koneksi kurang memadai, tekan Cancel untuk membatalkan Proses!");
			// Only the Cancel button can close the dialog before the fetch ends.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setInverseBackgroundForced(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setIndeterminate(false);

			mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					"Cancel", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// The task keeps running after Cancel, and its onPostExecute still
							// runs later.
							mProgressDialog.dismiss();
							finish();
						}
					});
			mProgressDialog.show();

		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		private void fetchLinkPlay(String url) {
			try {
				// 8*1000 milliseconds allows 8 seconds; a timeout throws an IOException and is
				// handled below.
				Document doc = Jsoup.connect(url).timeout(8*1000).get();

				// The page title holds the playable link.
	            link_play = doc.title();
			} catch (IOException e) {
				e.printStackTrace();
				
				// The catch block runs on the worker thread, so the toast is posted to the UI
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Server Sibuk, ulangi beberapa saat lagi",
								Toast.LENGTH_LONG).show();
					}
				});
				// link_play stays empty after a failure, so onPostExecute then shows its longer
				// toast and calls finish again.
				finish();

				
			}
        }

	}
}
