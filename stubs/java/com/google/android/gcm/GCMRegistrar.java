// Stand-in for Google's GCM push registration (com.google.android.gcm): no push service is reached
// here, so no registration id is ever issued.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	/** "" while no id is stored, as the real registrar answers; this stand-in never stores one. */
	public static String getRegistrationId(Context context) {
		return "";
	}

	/**
	 * Sends nothing; the real register asks GCM for an id.
	 */
	public static void register(Context context, String... senderIds) {
	}
}
