/*
 * Writes messages to the debug log under one tag, but only while the static enabled flag is true.
 */
package com.eltavo.audiobooks.util;

import android.util.Log;

public class Logger {
	public static boolean enabled =true;
	public static void log(Object msg){
		if(enabled)Log.d("example", msg.toString());
	}
}
