/*
 * Saves one episode video to external storage and then sends the user back to the screen that
 * chose it. onCreate reads the extras and builds the target path, an AsyncTask streams the URL
 * into that file while a horizontal dialog shows percent done, and onPostExecute reports the
 * result in a toast and calls kembali. kembali reopens the screen from halamanSelect with the page
 * link rather than the video link, and finishes this one; subclasses only change that target.
 */
package com.zaltalia.animeindonesia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the resolved video link_streaming to the file that select looks for, then reopens
 * select for the episode page link_streaming_main. A failed download leaves no file behind.
 */
@SuppressLint("NewApi")
public class download extends Activity {
	/**
	 * link_streaming is the resolved video address that is fetched; link_streaming_main is the
	 * episode page handed back on return.
	 */
	String link_streaming, link_streaming_main, anime, episode, keya;
	ProgressDialog mProgressDialog;
	File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		link_streaming = extras.getString("link_streaming");
		link_streaming_main = extras.getString("link_streaming_main");
		anime = extras.getString("anime");
		episode = extras.getString("episode");
		keya = extras.getString("keya");
		getActionBar().setTitle("Download " + anime + " " + episode);

		// Anime Naruto and episode Episode 1 give AnimeIndonesia4/Naruto/Episode 1/ and a file
		// named from the episode, the path the offline check and MainDownloaded read.
		file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/AnimeIndonesia4/" + anime + "/" + episode + "/" + episode
				+ " visit developer at devpage.mp4");
		// The task writes into file, so file must be set before execute.
		new downloadFile().execute(link_streaming);
	}

	/** The screen that the download returns to. */
	protected Class<?> halamanSelect() {
		return select.class;
	}

	/**
	 * The returned screen gets the page link again, so it can find the saved file and offer
	 * offline play.
	 */
	private void kembali() {
		Intent i = new Intent(this, halamanSelect());
		i.putExtra("link_streaming", link_streaming_main);
		i.putExtra("anime", anime);
		i.putExtra("episode", episode);
		i.putExtra("keya", keya);
		startActivity(i);
		finish();
	}

	@Override
	public void onBackPressed() {
		kembali();
	}

	private final class downloadFile extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(download.this);
			mProgressDialog.setTitle("Downloading...");
			mProgressDialog.setMessage(anime + " " + episode);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setMax(100);
			// Not cancelable, so the user waits for the result or leaves with back.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Creates the anime and episode folders first; FileOutputStream fails when the parent
			// is missing.
			file.getParentFile().mkdirs();
			try {
				URLConnection connection = new URL(params[0]).openConnection();
				// getContentLength is -1 when the size is unknown, and then no progress is
				// published and the bar stays at 0.
				int total = connection.getContentLength();
				// try-with-resources closes both streams, also on error, before the catch deletes
				// the file.
				try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					long done = 0;
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						done += n;
						if (total > 0) {
							// done is a long so done * 100 cannot overflow on big files; 4096 of
							// 8192 bytes gives 409600 / 8192 = 50.
							publishProgress((int) (done * 100 / total));
						}
					}
				}
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				// Deleting the partial file keeps a broken video from counting as downloaded; the
				// created folders stay.
				file.delete();
				return false;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			mProgressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			// Runs on the main thread, so the dialog and toast are touched there; the toast text
			// depends on ok.
			mProgressDialog.dismiss();
			Toast.makeText(getApplicationContext(), ok ? "Download selesai: " + anime + " " + episode
					: "Download gagal, ulangi beberapa saat lagi", Toast.LENGTH_LONG).show();
			kembali();
		}
	}
}
