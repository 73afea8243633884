// Stand-in for InMobi's SdkInfo (absent): the app id the publisher registers the SDK with.
package com.inmobi.commons;

public class SdkInfo {
	private static String appId;

	public static void setAppId(String appId) {
		SdkInfo.appId = appId;
	}

	public static String getAppId() {
		return appId;
	}
}
