// Stand-in for InMobi's internal SdkUtil (absent): the SDK's application context, map merging and the network type.
package com.inmobi.commons.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

public class SdkUtil {
	private static Context context;

	public static void setContext(Context context) {
		SdkUtil.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * One map of both maps' entries, either may be null; on a key in both, first's value wins when
	 * firstWins is set, else second's.
	 */
	public static Map mergeMaps(Map first, Map second, boolean firstWins) {
		Map result = new HashMap();
		if (second != null) result.putAll(second);
		if (first != null) {
			for (Object key : first.keySet()) {
				if (firstWins || !result.containsKey(key)) result.put(key, first.get(key));
			}
		}
		return result;
	}

	/** The active network's type name, such as "WIFI" or "MOBILE", or "" when offline. */
	public static String getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() ? info.getTypeName() : "";
	}
}
