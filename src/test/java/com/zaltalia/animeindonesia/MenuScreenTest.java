/*
 * Robolectric tests for the bookmark and download screens. They run against AnimeServer serving
 * the catalogue together with Host.EPISODES, so episode lists and pages come from that server.
 * Each test first creates an entry on an earlier screen (a detail-menu bookmark, an episode row's
 * book button, a download) and then opens a fresh list screen to find it. bukaBaris checks the row
 * count and fires ListView's item click on row 0, unlike ListTest's helper, which clicks the row
 * view.
 */
package com.zaltalia.animeindonesia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import animeserver.AnimeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu's screens: bookmarked anime, bookmarked episodes and downloaded episodes. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void serve() throws Exception {
		AnimeServer.serve(Host.data(Host.katalog("1.0", Host.EMPAT), Host.EPISODES));
	}

	private static Intent bukaBaris(Activity screen, int expectedRows) {
		ListView list = screen.findViewById(R.id.listView);
		assertEquals(expectedRows, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		return Host.berikutnya();
	}

	@Test
	public void favoriteAnimeListsTheBookmarksAndOpensDetail() {
		MainFavoriteAnime empty = Host.buka(new Intent(app, MainFavoriteAnime.class));
		// Before any bookmark exists, textView1 stays visible.
		assertEquals(View.VISIBLE, empty.findViewById(R.id.textView1).getVisibility());

		shadowOf(EpisodeTest.detail(app)).clickMenuItem(R.id.bookmark);
		Host.berikutnya();
		// A new screen is opened because the first one was built before the bookmark existed.
		Intent detail = bukaBaris(Host.buka(new Intent(app, MainFavoriteAnime.class)), 1);
		assertEquals(detail.class.getName(), detail.getComponent().getClassName());
		assertEquals("Naruto", detail.getStringExtra("title"));
		assertEquals("Ongoing", detail.getStringExtra("status"));
		assertEquals("Action, Shounen", detail.getStringExtra("genre"));
		assertEquals("https://animeblog.example/img/naruto.jpg", detail.getStringExtra("gambar"));
		assertEquals("naruto", detail.getStringExtra("permalink"));
	}

	@Test
	public void episodeBookmarksOpenSelectEpisodeWhoseDownloadReturnsThere() {
		listEpisodeBaru list = EpisodeTest.episodes(app);
		ListView rows = list.findViewById(R.id.listView);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.book).performClick();
		Host.berikutnya();

		Intent select = bukaBaris(Host.buka(new Intent(app, MainEpisodeBookmark.class)), 1);
		assertEquals(selectEpisode.class.getName(), select.getComponent().getClassName());
		assertEquals("Naruto", select.getStringExtra("anime"));
		assertEquals("Episode 1", select.getStringExtra("episode"));
		assertEquals(EpisodeTest.PAGE, select.getStringExtra("link_streaming"));
		assertEquals("naruto", select.getStringExtra("keya"));

		selectEpisode screen = Host.buka(select);
		// Download is pressed only after link_play holds a value.
		Host.tunggu(() -> !screen.link_play.equals(""));
		screen.findViewById(R.id.download).performClick();
		Intent download = Host.berikutnya();
		assertEquals(downloadEpisode.class.getName(), download.getComponent().getClassName());
		Host.buka(download);
		// Opening downloadEpisode leads straight back to selectEpisode.
		assertEquals(selectEpisode.class.getName(), Host.berikutnya().getComponent().getClassName());
	}

	@Test
	public void downloadedEpisodesPlayOffline() {
		Intent i = EpisodeTest.select(app, EpisodeTest.PAGE);
		// The select intent is retargeted to download with the video and page links; opening it
		// stores one downloaded episode.
		i.setClass(app, download.class);
		i.putExtra("link_streaming", EpisodeTest.VIDEO);
		i.putExtra("link_streaming_main", EpisodeTest.PAGE);
		Host.buka(i);
		Host.berikutnya();

		Intent play = bukaBaris(Host.buka(new Intent(app, MainDownloaded.class)), 1);
		assertEquals("Naruto", play.getStringExtra("anime"));
		assertEquals("Episode 1", play.getStringExtra("episode"));
		// The play intent points at the local file, not a server URL, so the episode plays
		// offline.
		assertEquals(EpisodeTest.video().getAbsolutePath(), play.getStringExtra("link_streaming"));
		assertEquals(EpisodeTest.video().getAbsolutePath(), EpisodeTest.diputar(play));
	}
}
