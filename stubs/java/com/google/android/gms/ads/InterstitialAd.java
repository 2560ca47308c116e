// Stand-in for Google's ad library (com.google.android.gms.ads): no interstitial ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never finishes loading, so callers never show it. */
public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
