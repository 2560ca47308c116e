/*
 * Answers whether a network is usable by asking the system connectivity service for its active
 * network on every call, so nothing is cached between calls.
 */
package com.zaltalia.animeindonesia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has an active, connected network.
 */
public class ConnectionDetector {
	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager cn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nf = cn.getActiveNetworkInfo();
		// No active network gives null, which counts as offline, as does a network that exists but
		// is not yet connected.
		return nf != null && nf.isConnected();
	}
}
