/*
 * Builds the downloaded-video list by walking three folder levels under AnimeIndonesia4 on
 * external storage: anime, then episode, then video files. Each video becomes a row whose anime
 * and episode are shown and whose link_streaming, the absolute file path, is handed to streaming
 * on a tap.
 */
package com.zaltalia.animeindonesia;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The offline page: episode files downloaded under AnimeIndonesia4/anime/episode/, played by a
 * tap. It needs neither network nor database.
 */
public class MainDownloaded extends MainFavoriteAnime {
	@Override
	protected String judul() {
		return "Video Download";
	}

	@Override
	protected Class<?> tujuan() {
		return streaming.class;
	}

	@Override
	protected String[] kolom() {
		return new String[] {"anime", "episode"};
	}

	@Override
	protected void muatData() {
		// A plain file at the anime or episode level has no listing, so daftar gives it nothing
		// and it adds no row.
		for (File anime : daftar(new File(Environment.getExternalStorageDirectory(), "AnimeIndonesia4"))) {
			for (File episode : daftar(anime)) {
				for (File video : daftar(episode)) {
					HashMap<String, String> row = new HashMap<String, String>();
					row.put("anime", anime.getName());
					row.put("episode", episode.getName());
					row.put("link_streaming", video.getAbsolutePath());
					rows.add(row);
				}
			}
		}
	}

	/**
	 * Returns the entries of folder sorted, or an empty array when listFiles gives null, which
	 * covers a missing folder, a plain file and an unreadable folder.
	 */
	private static File[] daftar(File folder) {
		File[] files = folder.listFiles();
		if (files == null) {
			return new File[0];
		}
		// File sorts by its path name, so the list order is alphabetical within each level.
		Arrays.sort(files);
		return files;
	}
}
