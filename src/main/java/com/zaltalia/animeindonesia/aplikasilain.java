/*
 * Sends a view Intent for a fixed web address, letting the system choose the app, then finishes at
 * once so this screen never stays on the back stack.
 */
package com.zaltalia.animeindonesia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * "Aplikasi Lain" from the back dialogs: opens the developer's site in whatever app the system
 * picks, then closes.
 */
public class aplikasilain extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("https://animeblog.example/"));
		startActivity(i);
		// Finishing right after starting leaves back navigation returning to the screen that
		// opened this one.
		finish();
	}
}
