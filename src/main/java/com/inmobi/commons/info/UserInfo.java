package com.inmobi.commons.info;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.inmobi.commons.Demographics;
import com.inmobi.commons.Interests;
import com.inmobi.commons.ParameterKey;
import com.inmobi.commons.Preferences;
import com.inmobi.commons.ProfileConfig;
import com.inmobi.commons.SegmentInfo;
import com.inmobi.commons.Signals;
import com.inmobi.commons.internal.DisplayUtil;
import com.inmobi.commons.internal.Logger;
import com.inmobi.commons.internal.SdkUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public final class UserInfo {
	private boolean enabled = true;
	private String appId;
	private String userAgent;
	private String userId;
	private Integer age = 0;
	private Integer yearOfBirth = 0;
	private Location location;
	private String country;
	private ProfileConfig profileConfig;
	private SegmentInfo segmentInfo;
	private Demographics demographics;
	private Interests interests;
	private Signals signals;
	private Calendar calendar;
	private Activity activity;
	private Preferences preferences; 
	private String networkType; 
	private static int sdkMode = 1;
	private static UserInfo instance = new UserInfo();
	private String sessionKey;
	private Map extras = new HashMap();

	private UserInfo() {
	}

	public static UserInfo getInstance() {
		return instance;
	}

	public String getParameter(ParameterKey key) {
		if(extras!=null) {
			return (String)extras.get(key);
		}
		return null;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
		DeviceInfo.getInstance().setActivity(this.activity);
	}


	/**
	 * @return the Location object
	 */
	public Location getLocation(){
		return location;
	}

	/**
	 * Returns the country code.
	 * @return String Country Code.
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * Returns whether the userInfo object should be used
	 * @return boolean Enabled or Disabled.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Returns Unique Application ID.
	 * @return String AppId Code.
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * Returns user's user agent.
	 * @return String User Agent.
	 */
	public String getUserAgent() {
		return userAgent;
	}

	/**
	 * Returns unique user Id.
	 * @return String User Id.
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Returns user's calendar.
	 * @return Calendar User Calender.
	 */
	public Calendar getCalendar() {
		return calendar;
	}

	/**
	 * Returns user's age.
	 * @return Integer Age.
	 */
	public Integer getAge() {
		return age;
	}

	/**
	 * Returns user's year of Birth.
	 * @return Integer Year of Birth;
	 */
	public Integer getYearOfBirth() {
		return yearOfBirth;
	}

	/**
	 * Returns user's segment information.
	 * @return SegmentInfo Segment Information.
	 */
	public SegmentInfo getSegmentInfo() {
		return segmentInfo;
	}

	/**
	 * Returns user's demographic information.
	 * @return Demographics Demographic Information.
	 */
	public Demographics getDemographics() {
		return demographics;
	}

	/**
	 * Returns user's interests.
	 * @return Interests Interests.
	 */
	public Interests getInterests() {
		return interests;
	}

	public String getNetworkType() {
		return networkType;
	}

	public Preferences getPreferences() {
		return preferences;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	/**
	 * Returns the profile configuration.
	 * @return ProfileConfig Profile configuration.
	 */
	public ProfileConfig getProfileConfig() {
		return profileConfig;
	}

	public Signals getSignals() {
		return signals;
	}

	public int getSdkMode() {
		return sdkMode;
	}

	public synchronized void updateUserInfo() {
		// Get screen density
		try {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			float density = displayMetrics.density;

			// Get screen resolution
			Display display = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int screenWidth = (int) (DisplayUtil.getWidth(display) / density);
			int screenHeight = (int) (DisplayUtil.getHeight(display) / density);
			DeviceInfo.setScreenDensity(density+"");
			DeviceInfo.setScreenResolution(screenWidth+"x"+screenHeight);
			DeviceInfo.setNetworkType(SdkUtil.getNetworkType(activity.getApplicationContext()));
			DeviceInfo.getInstance().update();

			AppInfo.fill();

			LocationInfo.setValidLocation(false);

			if (isEnabled()) {

				if (getLocation() != null) {
					LocationInfo.setLocation(getLocation());
					LocationInfo.setValidLocation(true);
				} else {
					LocationInfo.updateLocation();
					if (!LocationInfo.hasLocation()) {
						LocationInfo.requestLocationUpdates();
					}
				}             

			} else {
				LocationInfo.setLocationDisabled(true);
			}
		} catch (Exception e) {
			Logger.error("[InMobi]-4.1.0", "Exception updating user info", e);
		}


	}
}
