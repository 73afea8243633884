/*
 * Reports whether the device has an active network that is available, returning false when there
 * is no active network.
 */
package com.eltavo.audiobooks.network;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtil {
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager connectivity = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		connectivity.getActiveNetworkInfo();
		return connectivity.getActiveNetworkInfo() != null ? connectivity
				.getActiveNetworkInfo().isAvailable() : false;
	}
}
