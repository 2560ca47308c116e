/*
 * Test helpers shared by EpisodeTest and Launch: wait for background results, catch the next
 * started screen and open it with its Intent, and build the catalogue and episode data that
 * AnimeServer serves. tunggu drives the main looper while polling, and berikutnya and buka
 * together stand in for the system passing an Intent from one screen to the next.
 */
package com.zaltalia.animeindonesia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import animeserver.AnimeServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests and the start share: the host's waits and hand-overs between screens. */
final class Host {
	private Host() {
	}

	/**
	 * Runs the main looper until the value is there: Volley, AsyncTask and the server replacement
	 * work on real threads and post their results back to it.
	 */
	static <T> T tunggu(Supplier<T> value) {
		// Gives up after 20 seconds so a screen that never answers fails instead of hanging the
		// run.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling first runs whatever the worker threads posted, so the value is checked after
			// the latest results landed.
			shadowOf(Looper.getMainLooper()).idle();
			T v = value.get();
			// Both null and Boolean.FALSE mean not ready, so a supplier may return either an
			// object or a condition.
			if (v != null && !Boolean.FALSE.equals(v)) {
				return v;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// Short pause so worker threads can progress between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next screen the app started, waiting for it. */
	static Intent berikutnya() {
		// getNextStartedActivity gives null until a screen was started and removes the Intent it
		// returns, so each call yields the next unseen start.
		return tunggu(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Opens a screen as the host does for the intent that the app started. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T buka(Intent intent) {
		try {
			// The class comes from the Intent's component, so only an Intent aimed at a named
			// screen can be opened.
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup runs the screen through create, start and resume with the given Intent, as the
			// system would.
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Episode 1 links to a page and Episode 2 straight to a video, covering both paths in select.
	 */
	static final String EPISODES = """
			{"episodes": [
			 {"anime": "naruto", "judul": "Episode 1", "waktu": "2026-12-01 10:00:00",
			  "link_vid": "http://indoakatsuki.example/naruto/1", "video": "http://animeblog.example/video/naruto-1.mp4"},
			 {"anime": "naruto", "judul": "Episode 2", "waktu": "2026-12-02 10:00:00",
			  "link_vid": "http://animeblog.example/video/naruto-2.mp4", "video": "http://animeblog.example/video/naruto-2.mp4"}
			]}""";

	/**
	 * url fills both the image name and the url field; the other fields are fixed values.
	 */
	static String anime(String name, String genre, String tipe, String status, String url) {
		return String.format("{\"id\": \"1\", \"name\": \"%s\", \"genre\": \"%s\", \"tipe\": \"%s\", "
				+ "\"sutradara\": \"Studio\", \"status\": \"%s\", \"rilis\": \"2020\", "
				+ "\"terbit\": \"2026-12-01 10:00:00\", \"episode\": \"Episode 12\", "
				+ "\"image\": \"https://animeblog.example/img/%s.jpg\", \"url\": \"%s\"}",
				name, genre, tipe, status, url, url);
	}

	/**
	 * Four anime mixing ongoing and completed, TV and movie, and different genres.
	 */
	static final String[] EMPAT = {
			anime("Naruto", "Action, Shounen", "TV", "Ongoing", "naruto"),
			anime("Bleach", "Action, Supernatural", "TV", "Completed", "bleach"),
			anime("Akira", "Action, Sci-Fi", "Movie", "Completed", "akira"),
			anime("Clannad", "Drama, Romance", "TV", "Completed", "clannad")};

	/**
	 * versi is the store version the app compares with; the anime entries are joined into
	 * anime_all.
	 */
	static String katalog(String versi, String... anime) {
		return "{\"versi_playstore\": \"" + versi + "\", \"info_head\": \"Info\", \"info_body\": \"Isi info\", "
				+ "\"update_head\": \"Update\", \"update_body\": \"Versi baru\", "
				+ "\"link_download\": \"https://animeblog.example/app.apk\", "
				+ "\"anime_all\": [" + String.join(", ", anime) + "]}";
	}

	/** Serves the catalogue, starts the app at splash and gives the screen that it opens. */
	static Intent sinkron(String katalog) throws Exception {
		// Serving first matters: splash asks for the data as soon as it opens.
		AnimeServer.serve(data(katalog, EPISODES));
		buka(new Intent(RuntimeEnvironment.getApplication(), splash.class));
		return berikutnya();
	}

	/** A data folder for the server replacement: the catalogue and the episodes. */
	static Path data(String index, String episodes) throws Exception {
		// A fresh temporary folder per call, so one test's files never feed another.
		Path folder = Files.createTempDirectory("animeserver");
		Files.write(folder.resolve("index.json"), index.getBytes(StandardCharsets.UTF_8));
		Files.write(folder.resolve("episodes.json"), episodes.getBytes(StandardCharsets.UTF_8));
		// The downloadable video body is the five bytes video, which tests compare against saved
		// files.
		Files.write(folder.resolve("placeholder.mp4"), "video".getBytes(StandardCharsets.UTF_8));
		return folder;
	}
}
