/*
 * Runs the app from its manifest launcher with the sample data served, opens the first screen that
 * launcher starts and prints that screen's title and visible content as an indented text tree.
 * print walks the view hierarchy depth first and skips anything not visible.
 */
package com.zaltalia.animeindonesia;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import animeserver.AnimeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: serves the sample data, launches the manifest's launcher screen, follows it to the
 * screen it opens and prints that screen. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		AnimeServer.serve(AnimeServer.SAMPLE);
		Application app = RuntimeEnvironment.getApplication();
		// The launcher Intent comes from the manifest, so this follows whichever screen is
		// declared as the entry.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Host.buka(launcher);
		// The launcher screen starts the next one; that second screen is the one printed.
		Activity screen = Host.buka(Host.berikutnya());
		System.out.println("== " + screen.getClass().getSimpleName());
		ActionBar bar = screen.getActionBar();
		// The title line is printed only when the screen has a shown action bar, with the subtitle
		// appended when set.
		if (bar != null && bar.isShowing()) {
			System.out.println("title: " + bar.getTitle() + (bar.getSubtitle() != null ? " | " + bar.getSubtitle() : ""));
		}
		print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		// A hidden view also hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText is checked before TextView because it is a TextView; the other order would
		// print it without its hint.
		if (view instanceof EditText) {
			System.out.println(indent + "[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
		} else if (view instanceof TextView) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				print(list.getAdapter().getView(i, null, list), indent + "- ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
