package com.zaltalia.animeindonesia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			T v = value.get();
			if (v != null && !Boolean.FALSE.equals(v)) {
				return v;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next screen the app started, waiting for it. */
	static Intent berikutnya() {
		return tunggu(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Opens a screen as the host does for the intent that the app started. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T buka(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A data folder for the server replacement: the catalogue and the episodes. */
	static Path data(String index, String episodes) throws Exception {
		Path folder = Files.createTempDirectory("animeserver");
		Files.write(folder.resolve("index.json"), index.getBytes(StandardCharsets.UTF_8));
		Files.write(folder.resolve("episodes.json"), episodes.getBytes(StandardCharsets.UTF_8));
		Files.write(folder.resolve("placeholder.mp4"), "video".getBytes(StandardCharsets.UTF_8));
		return folder;
	}
}
