/*
 * Holds the "iat" tracking configuration as static state that every caller shares. On the first
 * load it stores the application context, reads stored values over the current TrackerConfig
 * defaults, asks ConfigManager for the "iat" config with ConfigProvider as listener, and builds a
 * new TrackerConfig from the result. After that, each getConfig call only requests the config
 * again and sets the iat StatsCollector interval from the current config.
 */
package com.inmobi.commons.analytics.tracking;

import android.content.Context;

import com.inmobi.commons.SdkInfo;
import com.inmobi.commons.config.ConfigListener;
import com.inmobi.commons.config.ConfigManager;
import com.inmobi.commons.internal.Logger;
import com.inmobi.commons.internal.SdkUtil;
import com.inmobi.commons.stats.StatsCollector;
import com.inmobi.commons.storage.ConfigStore;

import java.util.HashMap;
import java.util.Map;

public class AdTracker {
    private static Context appContext = null;

    private static Map configMap = new HashMap();

    private static TrackerConfig config = new TrackerConfig();
    private static StatsCollector iatTimer = new StatsCollector(2, "iat");

    private static ConfigListener configLoader = new ConfigProvider();

    /**
     * Loading is skipped until both an SDK context and an app id exist, so until then the default
     * TrackerConfig is returned.
     */
    public static TrackerConfig getConfig() {
        if (null != SdkUtil.getContext()
                && SdkInfo.getAppId() != null) {
            loadConfig(SdkUtil.getContext());
        }
        iatTimer.setInterval(config.getIatInterval());
        return config;
    }

    public static Map loadConfigMap(Context context) {
        return ConfigStore.load(appContext, config.getDefaults());
    }

    public static StatsCollector getIatTimer() {
        return iatTimer;
    }

    private static void init(Context context) {
        // Initialization runs at most once: after appContext is set, later calls fall through
        // without reloading anything.
        if ((null == context) || (appContext != null)) {
            if ((null == appContext) && (null == context))
                appContext.getApplicationContext();
        } else if (null == appContext) {
            appContext = context.getApplicationContext();
            configMap = loadConfigMap(context);
            try {
                Map configValues = ConfigManager.getConfig("iat", context,
                        configMap, configLoader).getData();
                applyConfig(configValues);
            } catch (Exception e) {
                Logger.debug("[InMobi]-[AdTracker]-4.1.0",
                        "Exception while retreiving configs.");
            }
        }
    }

    private static boolean applyConfig(Map configValues) {
        boolean configLoadSuccess = false;

        configMap = loadConfigMap(appContext);
        Map androidConfigMap = (Map) configValues.get("AND");
        Map commonConfigMap = (Map) configValues.get("common");
        // Flatten the platform section and the common section into one map
        Map resultConfigmap = SdkUtil.mergeMaps(androidConfigMap, commonConfigMap, true);
        try {
            // Loading into a fresh object means a failed load leaves the previously assigned
            // config in place.
            TrackerConfig tempTrackerconfig = new TrackerConfig();
            tempTrackerconfig.load(resultConfigmap);
            config = tempTrackerconfig;
            configLoadSuccess = true;
        } catch (Exception fe) {
            configLoadSuccess = false;
        }
        return configLoadSuccess;
    }

    private static void loadConfig(Context context) {
        init(context);
        try {
            // The result is discarded, and exceptions are swallowed so getConfig still returns the
            // current config.
            ConfigManager.getConfig("iat", context, configMap, configLoader);
        } catch (Exception e) {
        }
    }

}
