// Stand-in for InMobi's internal Logger (absent): writes to the Android log.
package com.inmobi.commons.internal;

import android.util.Log;

public class Logger {
	public static void error(String tag, String message, Throwable e) {
		Log.e(tag, message, e);
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}
}
