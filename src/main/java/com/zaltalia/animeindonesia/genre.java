/*
 * Shows the genre names from the genre string array in a plain one-line list; a tap passes the
 * chosen name as the genre extra to genreMain.
 */
package com.zaltalia.animeindonesia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Genre picker: a tap opens genreMain for that genre.
 */
public class genre extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indo_all);
		getActionBar().setTitle("Genre");
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E53935")));

		// final so the click listener can index the same array the adapter shows; list position
		// and array index always agree.
		final String[] genres = getResources().getStringArray(R.array.genre);
		ListView userList = findViewById(R.id.listView);
		userList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, genres));
		userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(genre.this, genreMain.class);
				// The extra holds the display text of the genre as written in the resource, not an
				// index.
				i.putExtra("genre", genres[position]);
				startActivity(i);
			}
		});
	}
}
