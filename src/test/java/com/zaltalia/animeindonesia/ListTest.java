/*
 * Robolectric tests that fill the catalogue table through Host.sinkron, open the list activities
 * and read back what their R.id.listView adapters hold. judul collects the titles by walking the
 * adapter. bukaBaris taps a row, and the test checks the extras of the intent that follows against
 * the synced entries. The stored table is the state every test shares: a sync runs before each
 * test, and a screen picks up a later sync when it is paused and resumed. Menus, dialogs and the
 * genre picker are driven through Robolectric shadows.
 */
package com.zaltalia.animeindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The list screens over the stored catalogue, their search, menu and back dialog. */
@RunWith(RobolectricTestRunner.class)
public class ListTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void sync() throws Exception {
		// Every test starts from the same stored catalogue. Version "1.0" goes on to verify, where
		// StartTest shows "2.0" opening update. With Host.EMPAT the screens below show four
		// titles: Akira, Bleach, Clannad and Naruto.
		Host.sinkron(Host.katalog("1.0", Host.EMPAT));
	}

	private <T extends Activity> T buka(Class<T> screen) {
		return Host.buka(new Intent(app, screen));
	}

	/**
	 * Titles come back in adapter order, so after a search only the filtered rows appear. Each
	 * item must be a SampleData. A null adapter would make this throw, which is why
	 * aResumedListFollowsTheTable checks for null instead of calling it.
	 */
	private static List<String> judul(Activity screen) {
		ListView list = screen.findViewById(R.id.listView);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((SampleData) list.getAdapter().getItem(i)).getJudul());
		}
		return titles;
	}

	/**
	 * Builds the row through the adapter's getView with no recycled view and clicks that view, so
	 * it exercises a listener set on the row itself rather than ListView's item click.
	 */
	private static Intent bukaBaris(Activity screen, int row) {
		ListView list = screen.findViewById(R.id.listView);
		list.getAdapter().getView(row, null, list).performClick();
		return Host.berikutnya();
	}

	@Test
	public void mainListsSearchesAndOpensDetail() {
		Main screen = buka(Main.class);
		assertEquals("Total Anime: 4", screen.getActionBar().getSubtitle());
		EditText search = screen.findViewById(R.id.et_search);
		// The filter matches inside the title and ignores case: "LEAC" leaves only "Bleach",
		// matched from its second letter.
		search.setText("LEAC");
		assertEquals(Arrays.asList("Bleach"), judul(screen));
		Intent detail = bukaBaris(screen, 0);
		assertEquals(detail.class.getName(), detail.getComponent().getClassName());
		assertEquals("Bleach", detail.getStringExtra("title"));
		assertEquals("Completed", detail.getStringExtra("status"));
		assertEquals("Action, Supernatural", detail.getStringExtra("genre"));
		assertEquals("https://animeblog.example/img/bleach.jpg", detail.getStringExtra("gambar"));
		assertEquals("bleach", detail.getStringExtra("permalink"));
		// Clearing the search brings back all four rows, so each filter runs over the full list
		// rather than the last result.
		search.setText("");
		assertEquals(4, judul(screen).size());
	}

	@Test
	public void eachCategoryListsItsOwnRows() {
		// The four titles split into one ongoing, two completed and one movie, and the all screen
		// shows every title.
		assertEquals(Arrays.asList("Naruto"), judul(buka(ongoing.class)));
		assertEquals(Arrays.asList("Bleach", "Clannad"), judul(buka(completed.class)));
		assertEquals(Arrays.asList("Akira"), judul(buka(movie.class)));
		assertEquals(Arrays.asList("Akira", "Bleach", "Clannad", "Naruto"), judul(buka(all.class)));
	}

	@Test
	public void aResumedListFollowsTheTable() throws Exception {
		ActivityController<completed> completed = Robolectric.buildActivity(completed.class).setup();
		// The table now holds only Host.EMPAT[0], which the next asserts show is neither completed
		// nor a movie.
		Host.sinkron(Host.katalog("1.0", Host.EMPAT[0]));
		ActivityController<movie> movie = Robolectric.buildActivity(movie.class).setup();
		// A movie screen opened on that table leaves textView1 visible because it has no rows.
		assertEquals(View.VISIBLE, movie.get().findViewById(R.id.textView1).getVisibility());
		completed.pause().resume();
		// Resuming reloads from the table, and with no completed rows no adapter is set at all, so
		// getAdapter is null rather than empty.
		assertNull(((ListView) completed.get().findViewById(R.id.listView)).getAdapter());

		Host.sinkron(Host.katalog("1.0", Host.EMPAT));
		movie.pause().resume();
		assertEquals(Arrays.asList("Akira"), judul(movie.get()));
		assertEquals(View.GONE, movie.get().findViewById(R.id.textView1).getVisibility());
	}

	@Test
	public void genrePickerOpensGenreMainMatchingInsideTheGenreText() {
		Main main = buka(Main.class);
		shadowOf(main).clickMenuItem(R.id.genre);
		genre picker = Host.buka(Host.berikutnya());
		ListView list = picker.findViewById(R.id.listView);
		// The row is found by looking up "Romance" in R.array.genre, so the test follows the
		// array's order; the same index is passed as both position and id.
		int romance = Arrays.asList(app.getResources().getStringArray(R.array.genre)).indexOf("Romance");
		list.performItemClick(null, romance, romance);
		Intent next = Host.berikutnya();
		assertEquals("Romance", next.getStringExtra("genre"));
		genreMain screen = Host.buka(next);
		assertEquals(Arrays.asList("Clannad"), judul(screen));
		// Of the four, only Clannad matches. Note the subtitle "Total Genre : 1" is spaced
		// differently from Main's "Total Anime: 4".
		assertEquals("Total Genre : 1", screen.getActionBar().getSubtitle());
	}

	@Test
	public void noediteteksListsTheLatestAndOpensDetail() {
		noediteteks screen = buka(noediteteks.class);
		assertEquals("Total Anime: 4", screen.getActionBar().getSubtitle());
		// Row 3 is Clannad here but Naruto on the all screen, so this screen orders its rows
		// differently.
		Intent detail = bukaBaris(screen, 3);
		assertEquals("Clannad", detail.getStringExtra("title"));
		assertEquals("clannad", detail.getStringExtra("permalink"));
	}

	@Test
	public void backDialogOpensOtherAppsOrQuits() {
		ongoing screen = buka(ongoing.class);
		// Back shows a dialog whose message is "Isi info", the info_body that a sync stores (see
		// StartTest).
		screen.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Isi info", shadowOf(dialog).getMessage());
		// The neutral button opens aplikasilain, which starts an ACTION_VIEW for the site and
		// finishes itself, so two intents follow in that order.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		aplikasilain other = Host.buka(Host.berikutnya());
		Intent site = Host.berikutnya();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("https://animeblog.example/", site.getDataString());
		assertTrue(other.isFinishing());

		// A second back press raises a fresh dialog whose negative button quits; the finish is
		// checked through Host.tunggu rather than right away.
		screen.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(Host.tunggu(screen::isFinishing));
	}

	@Test
	public void laporSendsAMailtoChooser() {
		Main screen = buka(Main.class);
		// The laporrusak item wraps a SENDTO mailto intent in a chooser, so the mail intent is
		// read from EXTRA_INTENT.
		shadowOf(screen).clickMenuItem(R.id.laporrusak);
		Intent chooser = Host.berikutnya();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
	}
}
