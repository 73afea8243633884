/*
 * Collects SDK log lines. Logging happens only while AdSdkSettings reports it enabled. Each
 * message is then appended with a newline to a shared static buffer, written to the Android log
 * under a fixed tag, and reported to the listener, if one is set.
 */
package com.ixrilix.android.ads.f;

import android.util.Log;

import com.ixrilix.android.ads.AdSdkSettings;
import com.ixrilix.android.ads.e.LogListener;

/**
 * 日志记录类
 */
public class AdLog {
    
    /**
     * Shared by both log methods. Nothing in this class clears it, so it keeps every message
     * logged while logging is enabled.
     */
    public static StringBuffer buffer = new StringBuffer();
    
    public static LogListener listener;                    // 日志变更回调
    
    public static void logVerbose(String aMsg){
        if(AdSdkSettings.isLogEnabled()){
            buffer.append(aMsg+"\n");
            Log.v("IxriLix", aMsg);
            if(listener!=null)
                listener.onLogChanged();
        }
    }
    
    public static void logError(String aMsg){
        if(AdSdkSettings.isLogEnabled()){
            buffer.append(aMsg+"\n");
            Log.e("IxriLixError", aMsg);
            if(listener!=null)
                listener.onLogChanged();
        }
    }
}
