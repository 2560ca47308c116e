/*
 * Toggles the same userAnime bookmark as detail, but without networking, ads or filled-in views.
 * onCreate only sets the layout and reads the extras. The menu depends on whether a row for
 * permalinks exists. Choosing bookmark deletes or inserts that row and restarts the activity.
 */
package com.zaltalia.animeindonesia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Bookmark screen sharing the detail_baru layout. Its bookmark key is permalinks, read from the
 * same extras that detail gets.
 */
@SuppressLint("NewApi")
public class detailIndo extends Activity{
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
	private SQLiteDatabase dataBase;
	
	TextView button_streaming;
	ProgressDialog mProgressDialog;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No views are looked up or filled here.
		setContentView(R.layout.detail_baru);
		mHelper = new DbHelperAnime(this);
		// getStringExtra yields null for a missing key, which the menu queries then pass on as the
		// text "null".
		permalinks = getIntent().getStringExtra("permalink");
		judulx = getIntent().getStringExtra("title");
		statusx = getIntent().getStringExtra("status");
		genrex = getIntent().getStringExtra("genre");
		gambarx = getIntent().getStringExtra("gambar");
	}
	/**
	 * The count is computed and then discarded.
	 */
	private void checkIsBookmark() {
		dataBase = mHelper.getWritableDatabase();
		Cursor mCursor = dataBase.rawQuery("SELECT * FROM userAnime", null);
		mCursor.getCount();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		dataBase = mHelper.getWritableDatabase();

		Cursor mCursor = dataBase.rawQuery( "SELECT ipermalink FROM userAnime WHERE ipermalink=?", new String[]{String.valueOf(permalinks)});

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

		// Both handled cases break out to the shared return true at the end, and no toast or ad
		// follows a toggle.
		switch (menuItem.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.bookmark:
				dataBase = mHelper.getWritableDatabase();
				Cursor mCursor = dataBase.rawQuery( "SELECT ipermalink FROM userAnime WHERE ipermalink=?", new String[]{String.valueOf(permalinks)});
				// kalau sudah ada

				if (mCursor.getCount()>0){
					mCursor.close();
					// delete

					dataBase = mHelper.getWritableDatabase();
					dataBase.delete("userAnime", "ipermalink=?", new String[]{String.valueOf(permalinks)});
					dataBase.close();

					// The restarted instance rebuilds its menu from the updated table.
					finish();  
                    startActivity(getIntent());

				}

				else{
					mCursor.close();

					// The bookmark time in the yyyy-MM-dd HH:mm:ss pattern, stored in isource as
					// detail does.
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String waktu_favorite = df.format(Calendar.getInstance().getTime());

					dataBase = mHelper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("ijudul", judulx);
					values.put("igambar", gambarx);
					values.put("igenre", genrex);
					values.put("istatus", statusx);
					values.put("isource", waktu_favorite);
					values.put("ipermalink", permalinks);
					dataBase.insert("userAnime", null, values);
					dataBase.close();

					finish();  
                    startActivity(getIntent());

				} break;
			default :
	            return super.onOptionsItemSelected(menuItem);
		
		}
		return true;
		
	}

}
