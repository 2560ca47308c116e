/*
 * Value holder for one catalogue anime: built once with ten strings and read through getters, with
 * no setters, so its fields never change after construction.
 */
package com.zaltalia.animeindonesia;

/**
 * One anime row of userAnimeIndonesia, as the list screens show it.
 */
public class SampleData {
	/**
	 * terbit is the publish time text, in the form DisplayAdapterMain parses; the other fields are
	 * shown or passed on as they are.
	 */
	private String judul, gambar, genre, sutradara, tipe, status, rilis, terbit, url, episode;

	public SampleData(String judul, String gambar, String genre, String sutradara, String tipe,
			String status, String rilis, String terbit, String url, String episode) {
		this.judul = judul;
		this.gambar = gambar;
		this.genre = genre;
		this.sutradara = sutradara;
		this.tipe = tipe;
		this.status = status;
		this.rilis = rilis;
		this.terbit = terbit;
		this.url = url;
		this.episode = episode;
	}

	public String getJudul() {
		return judul;
	}

	public String getGambar() {
		return gambar;
	}

	public String getGenre() {
		return genre;
	}

	public String getSutradara() {
		return sutradara;
	}

	public String getTipe() {
		return tipe;
	}

	public String getStatus() {
		return status;
	}

	public String getRilis() {
		return rilis;
	}

	public String getTerbit() {
		return terbit;
	}

	public String getUrl() {
		return url;
	}

	public String getEpisode() {
		return episode;
	}
}
