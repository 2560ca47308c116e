/*
 * Robolectric tests of the way into the app. Host.sinkron feeds a catalogue answer and returns the
 * intent the start flow ends on, and katalog counts the rows dbMain then holds. A matching version
 * leads to verify and another version to update. A broken answer, no network or a server error
 * each lead to MainDownloaded. verify's button checks the network and the typed password before it
 * starts Main.
 */
package com.zaltalia.animeindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import animeserver.AnimeServer;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** splash, update and verify: the way into the app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private long katalog() {
		// Counts rows straight from userAnimeIndonesia, so it shows what the sync committed,
		// independent of any screen.
		return DatabaseUtils.queryNumEntries(new dbMain(app).getReadableDatabase(), "userAnimeIndonesia");
	}

	@Test
	public void syncStoresTheCatalogueAndOpensVerify() throws Exception {
		Intent next = Host.sinkron(Host.katalog("1.0", Host.EMPAT));
		assertEquals(verify.class.getName(), next.getComponent().getClassName());
		assertEquals(4, katalog());
		// Sync also keeps the catalogue's info text in the getmaids preferences under info_body.
		assertEquals("Isi info", app.getSharedPreferences("getmaids", 0).getString("info_body", null));
	}

	@Test
	public void anotherVersionOpensUpdateWhoseButtonOpensTheDownloadLink() throws Exception {
		// "2.0" is not the version that leads to verify, so sync ends on update; its button opens
		// the download link and finishes the screen.
		update screen = Host.buka(Host.sinkron(Host.katalog("2.0", Host.EMPAT)));
		assertEquals("Update", ((TextView) screen.findViewById(R.id.textView1)).getText().toString());
		assertEquals("Versi baru", ((TextView) screen.findViewById(R.id.textView2)).getText().toString());
		screen.findViewById(R.id.button1).performClick();
		Intent view = Host.berikutnya();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://animeblog.example/app.apk", view.getDataString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anEntryWithAMissingKeyStoresNoRowAtAllAndOpensTheOfflinePage() throws Exception {
		// Renaming the "episode" key to "episod" breaks one entry. The valid Host.EMPAT[0] entry
		// sits beside it, yet no row is stored, so the whole answer is rejected.
		String broken = Host.anime("Bleach", "Action", "TV", "Completed", "bleach").replace("\"episode\"", "\"episod\"");
		Intent next = Host.sinkron(Host.katalog("1.0", Host.EMPAT[0], broken));
		assertEquals(MainDownloaded.class.getName(), next.getComponent().getClassName());
		assertEquals(0, katalog());
	}

	@Test
	public void withoutNetworkTheOfflinePageOpens() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, splash goes to the offline page and shows a toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		Host.buka(new Intent(app, splash.class));
		assertEquals(MainDownloaded.class.getName(), Host.berikutnya().getComponent().getClassName());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Anda tidak terhubung"));
	}

	@Test
	public void aServerErrorOpensTheOfflinePage() throws Exception {
		// An empty folder has no index.json, so AnimeServer's handler fails to read it and answers
		// 500; splash then falls back to MainDownloaded.
		AnimeServer.serve(Files.createTempDirectory("kosong"));
		Host.buka(new Intent(app, splash.class));
		assertEquals(MainDownloaded.class.getName(), Host.berikutnya().getComponent().getClassName());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cobalah beberapa saat lagi"));
	}

	@Test
	public void verifyOpensMainOnlyForThePassword() {
		verify screen = Host.buka(new Intent(app, verify.class));
		EditText veri = screen.findViewById(R.id.veri);
		// Spaces alone count as empty ("Kosong"), and a wrong word gets the lower-case hint;
		// neither starts an activity.
		veri.setText("  ");
		screen.findViewById(R.id.button1).performClick();
		assertEquals("Password tidak cocok Kosong", ShadowToast.getTextOfLatestToast());
		veri.setText("salah");
		screen.findViewById(R.id.button1).performClick();
		assertEquals("Password tidak cocok (gunakan huruf kecil)", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		// The upper-case, space-padded form is accepted, so the input is compared after trimming
		// and without regard to case. Success starts Main and finishes verify.
		veri.setText(" YOUR_PASSWORD ");
		screen.findViewById(R.id.button1).performClick();
		assertEquals(Main.class.getName(), Host.berikutnya().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void verifyWithoutNetworkOnlyToasts() {
		verify screen = Host.buka(new Intent(app, verify.class));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is cut after the screen opens, so the check runs at click time; even the
		// right lower-case text only toasts.
		shadowOf(cm).setActiveNetworkInfo(null);
		((EditText) screen.findViewById(R.id.veri)).setText("your_password");
		screen.findViewById(R.id.button1).performClick();
		assertEquals("Network Not Available, Please Check your connection!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
