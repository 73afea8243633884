/*
 * Returns the app's external cache directory; TargetApi marks this as an API 8 call.
 */
package com.eltavo.audiobooks.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import java.io.File;

public class StorageHelper {

	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getExternalCacheDir(Context ctx) {
		return ctx.getExternalCacheDir();
	}

}
