// Stand-in for InMobi's DeviceInfo (absent): the device figures that UserInfo works out. Nothing beyond them is
// gathered.
package com.inmobi.commons.info;

import android.app.Activity;

public class DeviceInfo {
	private static DeviceInfo instance = new DeviceInfo();
	public static String screenDensity;
	public static String screenResolution;
	public static String networkType;
	public Activity activity;

	public static DeviceInfo getInstance() {
		return instance;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public static void setScreenDensity(String density) {
		screenDensity = density;
	}

	public static void setScreenResolution(String resolution) {
		screenResolution = resolution;
	}

	public static void setNetworkType(String type) {
		networkType = type;
	}

	public void update() {
	}
}
