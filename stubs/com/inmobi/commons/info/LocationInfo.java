// Stand-in for InMobi's LocationInfo (absent): the user's location. Location devices are not rebuilt, so only
// a location that the app gives is known.
package com.inmobi.commons.info;

import android.location.Location;

public class LocationInfo {
	public static Location location;
	public static boolean validLocation;
	public static boolean locationDisabled;

	public static void setLocation(Location location) {
		LocationInfo.location = location;
	}

	public static void setValidLocation(boolean valid) {
		validLocation = valid;
	}

	public static void setLocationDisabled(boolean disabled) {
		locationDisabled = disabled;
	}

	public static boolean hasLocation() {
		return location != null;
	}

	public static void updateLocation() {
	}

	public static void requestLocationUpdates() {
	}
}
