/*
 * Value holder for one cached episode row, built once and read through getters with no setters;
 * keya ties the episode to its anime's permalink and waktu is its time text.
 */
package com.zaltalia.animeindonesia;

/**
 * One episode row of userEpisode: judul is the episode title and permalink its page link.
 */
public class SampleDataStreaming {
	private String anime, judul, bookmark, status, permalink, waktu, keya;

	public SampleDataStreaming(String anime, String judul, String bookmark, String status,
			String permalink, String waktu, String keya) {
		this.anime = anime;
		this.judul = judul;
		this.bookmark = bookmark;
		this.status = status;
		this.permalink = permalink;
		this.waktu = waktu;
		this.keya = keya;
	}

	public String getAnime() {
		return anime;
	}

	public String getJudul() {
		return judul;
	}

	public String getBookmark() {
		return bookmark;
	}

	public String getStatus() {
		return status;
	}

	public String getPermalink() {
		return permalink;
	}

	public String getWaktu() {
		return waktu;
	}

	public String getKeya() {
		return keya;
	}
}
