// Stand-in for Google's ad library (com.google.android.gms.ads): no ad service is reached here.
package com.google.android.gms.ads;

/** An ad request; this stand-in carries nothing. */
public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
