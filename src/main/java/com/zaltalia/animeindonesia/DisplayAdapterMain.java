/*
 * List adapter that draws one anime per row from eleven caller-owned parallel lists, loading the
 * cover with Glide and showing the publish time as relative text. Each bind also sets a click
 * listener that packs that row's title, status, genre, image and permalink into an Intent for
 * detail.
 */
package com.zaltalia.animeindonesia;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Rows of indo_item over parallel lists of userAnimeIndonesia columns; index i of every list is
 * the same anime. A tap opens detail for that anime.
 */
public class DisplayAdapterMain extends BaseAdapter {
	private Context mContext;
	/**
	 * These lists are not copied: the adapter reads the caller's lists on every bind, so they must
	 * keep equal lengths while shown.
	 */
	private ArrayList<String> id, name, image, genre, sutradara, status, rilis, terbit, url, episode;
	final PrettyTime prettyTime = new PrettyTime();

	public DisplayAdapterMain(Context c, ArrayList<String> id, ArrayList<String> name, ArrayList<String> image,
			ArrayList<String> genre, ArrayList<String> sutradara, ArrayList<String> tipe, ArrayList<String> status,
			ArrayList<String> rilis, ArrayList<String> terbit, ArrayList<String> url, ArrayList<String> episode) {
		this.mContext = c;
		this.id = id;
		this.name = name;
		this.image = image;
		this.genre = genre;
		this.sutradara = sutradara;
		this.status = status;
		this.rilis = rilis;
		this.terbit = terbit;
		this.url = url;
		this.episode = episode;
	}

	@Override
	public int getCount() {
		// The row count comes from id alone, so any other list shorter than id fails with an index
		// error once that row is drawn.
		return id.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int pos, View child, ViewGroup parent) {
		// A recycled row is reused as is; every field below is overwritten, so no value from the
		// earlier row stays visible.
		if (child == null) {
			child = LayoutInflater.from(mContext).inflate(R.layout.indo_item, null);
		}
		// Glide loads the image off the main thread and sets it into the row's ImageView when
		// ready.
		Glide.with(mContext).load(image.get(pos)).into((ImageView) child.findViewById(R.id.image));
		((TextView) child.findViewById(R.id.txt_name)).setText(name.get(pos));
		((TextView) child.findViewById(R.id.txt_episode)).setText(episode.get(pos));
		((TextView) child.findViewById(R.id.txt_genre)).setText(genre.get(pos));
		((TextView) child.findViewById(R.id.txt_pengarang)).setText(sutradara.get(pos));
		((TextView) child.findViewById(R.id.txt_tahun)).setText(rilis.get(pos));
		((TextView) child.findViewById(R.id.txt_status)).setText(status.get(pos));
		// terbit must match yyyy-MM-dd HH:mm:ss; a value that fails to parse leaves milis at 0,
		// and the label is formatted from that.
		long milis = 0;
		try {
			milis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(terbit.get(pos)).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) child.findViewById(R.id.txt_terbit)).setText(prettyTime.format(new Date(milis)));

		// The listener captures the final pos of this bind; a recycled row gets a new listener, so
		// a tap always opens the anime now shown.
		child.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These extra names are the ones detail is opened with; the bookmark list passes
				// the same names through its column aliases.
				Intent i = new Intent(mContext, detail.class);
				i.putExtra("title", name.get(pos));
				i.putExtra("status", status.get(pos));
				i.putExtra("genre", genre.get(pos));
				i.putExtra("gambar", image.get(pos));
				i.putExtra("permalink", url.get(pos));
				mContext.startActivity(i);
			}
		});
		return child;
	}
}
