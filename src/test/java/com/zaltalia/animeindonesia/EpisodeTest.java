/*
 * Robolectric tests that drive the episode screens as the app does: from detail to its episode
 * list, bookmarks, select, playback and download. Before each test the served data holds the
 * four-anime catalogue and two Naruto episodes; Episode 1 links to an episode page that resolves
 * to VIDEO, while Episode 2 links straight to a video. Helpers build each screen's Intent with the
 * extras the app itself passes, and Host waits for background work and hands over each started
 * screen.
 */
package com.zaltalia.animeindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import animeserver.AnimeServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** detail, the episode list, select, streaming and download. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeTest {
	/**
	 * The link_vid of Episode 1, an episode page that select must resolve to VIDEO.
	 */
	static final String PAGE = "http://indoakatsuki.example/naruto/1";
	static final String VIDEO = "http://animeblog.example/video/naruto-1.mp4";
	/**
	 * One Application per test run, used for Intents and databases.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void serve() throws Exception {
		AnimeServer.serve(Host.data(Host.katalog("1.0", Host.EMPAT), Host.EPISODES));
	}

	/**
	 * Opens detail with the same extras the anime list sends on a tap; the permalink naruto
	 * matches the served episodes.
	 */
	static detail detail(Application app) {
		Intent i = new Intent(app, detail.class);
		i.putExtra("title", "Naruto");
		i.putExtra("status", "Ongoing");
		i.putExtra("genre", "Action, Shounen");
		i.putExtra("gambar", "https://animeblog.example/img/naruto.jpg");
		i.putExtra("permalink", "naruto");
		return Host.buka(i);
	}

	/** The episode list of Naruto, reached as the app reaches it: through detail. */
	static listEpisodeBaru episodes(Application app) {
		detail screen = detail(app);
		View streaming = screen.findViewById(R.id.streaming);
		// The streaming button only shows after the episodes arrive, so the click must wait for
		// it.
		Host.tunggu(() -> streaming.getVisibility() == View.VISIBLE);
		streaming.performClick();
		return Host.buka(Host.berikutnya());
	}

	static Intent select(Application app, String link) {
		Intent i = new Intent(app, select.class);
		i.putExtra("anime", "Naruto");
		i.putExtra("keya", "naruto");
		i.putExtra("episode", "Episode 1");
		i.putExtra("link_streaming", link);
		return i;
	}

	/**
	 * The file that download writes for Naruto Episode 1, so tests can read or check it.
	 */
	static File video() {
		return new File(Environment.getExternalStorageDirectory(),
				"AnimeIndonesia4/Naruto/Episode 1/Episode 1 visit developer at devpage.mp4");
	}

	/**
	 * Counts userEpisode rows matching a raw SQL where clause.
	 */
	private long rows(String where) {
		return DatabaseUtils.queryNumEntries(new DbHelperEpisode(app).getReadableDatabase(), "userEpisode", where);
	}

	@Test
	public void detailStoresTheEpisodesAndOpensTheirList() {
		listEpisodeBaru list = episodes(app);
		// Two rows for the two served episodes, and the list's subtitle counts the same two.
		assertEquals(2, rows("ikeya='naruto'"));
		assertEquals("Naruto", list.getIntent().getStringExtra("anime"));
		assertEquals("Total Episode: 2", list.getActionBar().getSubtitle());
	}

	@Test
	public void detailBookmarkAddsAndRemovesTheAnime() {
		detail screen = detail(app);
		shadowOf(screen).clickMenuItem(R.id.bookmark);
		assertEquals(1, DatabaseUtils.queryNumEntries(new DbHelperAnime(app).getReadableDatabase(), "userAnime",
				"ipermalink='naruto' AND ijudul='Naruto'"));
		// The bookmark click restarts detail; the new screen's menu must then offer removal, and a
		// second click leaves userAnime empty.
		detail again = Host.buka(Host.berikutnya());
		assertEquals("Hapus Bookmark", shadowOf(again).getOptionsMenu().findItem(R.id.bookmark).getTitle());
		shadowOf(again).clickMenuItem(R.id.bookmark);
		assertEquals(0, DatabaseUtils.queryNumEntries(new DbHelperAnime(app).getReadableDatabase(), "userAnime"));
	}

	@Test
	public void detailIndoBookmarksTheAnimeOfItsExtras() {
		Intent i = new Intent(app, detailIndo.class);
		// detailIndo gets the same extras as detail and must store the same bookmark.
		i.putExtras(detail(app).getIntent());
		detailIndo screen = Host.buka(i);
		shadowOf(screen).clickMenuItem(R.id.bookmark);
		assertEquals(1, DatabaseUtils.queryNumEntries(new DbHelperAnime(app).getReadableDatabase(), "userAnime",
				"ipermalink='naruto' AND ijudul='Naruto'"));
	}

	@Test
	public void detailServerErrorToastsWithoutStreaming() throws Exception {
		// An empty data folder serves no catalogue or episodes, so detail must fail and keep the
		// streaming button hidden.
		AnimeServer.serve(Files.createTempDirectory("kosong"));
		detail screen = detail(app);
		// tunggu waits until a toast exists, since getTextOfLatestToast is null before then.
		Host.tunggu(ShadowToast::getTextOfLatestToast);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Server sibuk"));
		assertEquals(View.GONE, screen.findViewById(R.id.streaming).getVisibility());
	}

	@Test
	public void heartBookmarksTheEpisodeAndARowOpensSelect() {
		listEpisodeBaru list = episodes(app);
		ListView rows = list.findViewById(R.id.listView);
		// The heart of the first row, Episode 1, stores a bookmark with the page link, anime key
		// and episode title.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.book).performClick();
		assertEquals(1, DatabaseUtils.queryNumEntries(new DbHelperCheck(app).getReadableDatabase(), "userEpisodeCheck",
				"ipermalink='" + PAGE + "' AND ikeya='naruto' AND iepisode='Episode 1'"));

		// The heart click restarts the list; the reopened list must show the filled heart, and a
		// row tap opens select with the page link.
		listEpisodeBaru again = Host.buka(Host.berikutnya());
		rows = again.findViewById(R.id.listView);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals(R.drawable.heart,
				shadowOf(((ImageView) row.findViewById(R.id.book)).getDrawable()).getCreatedFromResId());
		row.performClick();
		Intent select = Host.berikutnya();
		assertEquals(select.class.getName(), select.getComponent().getClassName());
		assertEquals(PAGE, select.getStringExtra("link_streaming"));
		assertEquals("Episode 1", select.getStringExtra("episode"));
		assertEquals("naruto", select.getStringExtra("keya"));
	}

	@Test
	public void selectResolvesThePageAndStreamingPlaysItsTitle() {
		select screen = Host.buka(select(app, PAGE));
		// link_play starts empty and is set once the page resolves, so the watch button is pressed
		// only after that.
		Host.tunggu(() -> !screen.link_play.equals(""));
		screen.findViewById(R.id.watch).performClick();
		assertEquals(VIDEO, diputar(Host.berikutnya()));
	}

	/** What the streaming screen that the app opened plays. */
	static String diputar(Intent play) {
		streaming player = Host.buka(play);
		ViewGroup content = player.findViewById(android.R.id.content);
		return shadowOf((VideoView) content.getChildAt(0)).getVideoPath();
	}

	@Test
	public void selectStreamsOtherLinksAsTheyAre() {
		// A link that is not an episode page is streamed as given, and no download button shows
		// for it.
		String link = "http://animeblog.example/video/naruto-2.mp4";
		select screen = Host.buka(select(app, link));
		assertEquals(View.GONE, screen.findViewById(R.id.download).getVisibility());
		screen.findViewById(R.id.watch).performClick();
		assertEquals(link, diputar(Host.berikutnya()));
	}

	@Test
	public void selectGoesBackToTheEpisodesWhenThePageIsMissing() {
		// A page the server lacks sends select back to listEpisodeBaru with the anime key and
		// finishes select.
		select screen = Host.buka(select(app, "http://indoakatsuki.example/naruto/hilang"));
		Intent back = Host.berikutnya();
		assertEquals(listEpisodeBaru.class.getName(), back.getComponent().getClassName());
		assertEquals("naruto", back.getStringExtra("keya"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void downloadSavesTheEpisodeThatSelectThenPlaysOffline() throws Exception {
		select screen = Host.buka(select(app, PAGE));
		Host.tunggu(() -> !screen.link_play.equals(""));
		screen.findViewById(R.id.download).performClick();
		// Running download writes the file, then its return Intent must carry the page link, not
		// the video link.
		Host.buka(Host.berikutnya());
		Intent back = Host.berikutnya();
		assertEquals(PAGE, back.getStringExtra("link_streaming"));
		// The served placeholder holds the five bytes video, so the saved file must hold them too.
		assertEquals("video", new String(Files.readAllBytes(video().toPath())));

		// Reopening select with the page link now finds the file: the button switches to offline
		// play, download hides, and playback uses the local path.
		select offline = Host.buka(back);
		Button watch = offline.findViewById(R.id.watch);
		assertEquals("Play Offline", watch.getText().toString());
		assertEquals(View.GONE, offline.findViewById(R.id.download).getVisibility());
		watch.performClick();
		assertTrue(diputar(Host.berikutnya()).endsWith("/AnimeIndonesia4/Naruto/Episode 1/Episode 1 visit developer at devpage.mp4"));
	}

	@Test
	public void aFailedDownloadLeavesNoFile() {
		Intent i = select(app, PAGE);
		i.setClass(app, download.class);
		// A video address the server lacks makes the download fail, so it must return to select,
		// show the failure toast and leave no file.
		i.putExtra("link_streaming", "http://animeblog.example/video/hilang.mp4");
		i.putExtra("link_streaming_main", PAGE);
		Host.buka(i);
		assertEquals(select.class.getName(), Host.berikutnya().getComponent().getClassName());
		assertEquals("Download gagal, ulangi beberapa saat lagi", ShadowToast.getTextOfLatestToast());
		assertFalse(video().exists());
	}
}
