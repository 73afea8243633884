// Stand-in for the ixrilix SDK's settings (AdSdkSettings, absent): the log switch and the User-Agent its requests send.
package com.ixrilix.android.ads;

import android.os.Build;

public class AdSdkSettings {

    public static boolean logEnabled = false;

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static String getUserAgent() {
        return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
