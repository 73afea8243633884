// Stand-in for InMobi analytics' UploadScheduler (absent): whether an upload is scheduled, and the delay before it.
package com.inmobi.commons.analytics.upload;

public class UploadScheduler {
	private static boolean scheduled;
	public static long uploadDelay = 10000;

	public static boolean isScheduled() {
		return scheduled;
	}

	public static void setScheduled(boolean scheduled) {
		UploadScheduler.scheduled = scheduled;
	}

	public static long getUploadDelay() {
		return uploadDelay;
	}
}
