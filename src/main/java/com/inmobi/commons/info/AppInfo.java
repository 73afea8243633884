/*
 * Reads the running app's package name, label and version from the PackageManager into static
 * fields written only through the private setters.
 */
package com.inmobi.commons.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.inmobi.commons.internal.Logger;
import com.inmobi.commons.internal.SdkUtil;

public class AppInfo {
	private static String packageName;
	private static String appLabel;
	private static String versionName;

	/**
	 *  Fill app information. Called by the SDK.
	 */
	public static void fill() {
		try {
			Context context = SdkUtil.getContext();
			PackageManager pManager = context.getPackageManager();
			ApplicationInfo aInfo = pManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if(aInfo!=null) {
				setPackageName(aInfo.packageName);
				setAppLabel(aInfo.loadLabel(pManager).toString());
			}
			PackageInfo pInfo = pManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			String versionName = null;
			if(pInfo!=null) {
				versionName = pInfo.versionName;
				// Falls back to the numeric version code when the version name is missing or
				// blank, so versionCode 12 becomes "12".
				if(versionName==null || versionName.equals("")) {
					versionName = ""+pInfo.versionCode;    		
				}
			}
			// Only a non-empty value replaces the stored version, so a null package info keeps the
			// previous one.
			if(versionName!=null && !versionName.equals("")) {
				setVersionName(versionName);
			}
		} catch (Exception e) {
			// Any exception, such as a failed package lookup, is logged and swallowed; fields
			// already set earlier in this call stay set.
			Logger.error("[InMobi]-4.1.0", "Failed to fill AppInfo", e);			
		}
	}

	private static void setAppLabel(String appLabel) {
		AppInfo.appLabel=appLabel;
	}

	private static void setPackageName(String packageName) {
		AppInfo.packageName=packageName;
	}

	/**
	 * The application version, as read from the package manager.
	 * @param versionName String
	 */
	private static void setVersionName(String versionName) {
		AppInfo.versionName=versionName;
	}
}
