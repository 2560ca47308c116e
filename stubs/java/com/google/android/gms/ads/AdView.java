// Stand-in for Google's ad library (com.google.android.gms.ads): a banner view that stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An empty banner: loading, pausing, resuming and destroying it do nothing. */
public class AdView extends View {
	/**
	 * A plain View here, whereas the real AdView is a ViewGroup.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
