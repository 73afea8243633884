package com.eltavo.audiobooks.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 *
 * @Description: Intent helper for launching the device's market application.
 */
public class MarketHelper {
	
	public Intent marketIntent(Context ctx) {
		Uri marketUri = Uri.parse("market://details?id=" + ctx.getPackageName());
		return new Intent(Intent.ACTION_VIEW, marketUri);
	}
	
	/**
	 * Returns false when queryIntentActivities finds at least one match, and true for no matches
	 * or null, so the caller can avoid starting an intent that nothing would receive.
	 */
	public boolean isIntentUnhandled(Context ctx, Intent intent) {
		PackageManager packageMgr = ctx.getPackageManager();
		List<ResolveInfo> activities = packageMgr.queryIntentActivities(intent,
				PackageManager.GET_INTENT_FILTERS);
		if (activities != null && activities.size() > 0) {
			for (ResolveInfo app : activities) {
				String packageName = app.getClass().getPackage().getName();
			}
			
			return false;
		}
		return true;
	}
}
