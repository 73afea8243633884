// Stand-in for InMobi analytics' AnalyticsCache (absent): events kept on disk for upload. Nothing is cached
// here, so none are pending.
package com.inmobi.commons.analytics.cache;

public class AnalyticsCache {
	public static boolean hasPendingData() {
		return false;
	}
}
