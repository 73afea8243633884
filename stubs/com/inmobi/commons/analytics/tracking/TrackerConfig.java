// Stand-in for InMobi's TrackerConfig (absent): the install tracker's settings, read from a config map.
package com.inmobi.commons.analytics.tracking;

import java.util.HashMap;
import java.util.Map;

public class TrackerConfig {
    private int iatInterval = 60;

    /** The config as the server sends it: a "common" section, and an "AND" section for Android. */
    public Map getDefaults() {
        Map common = new HashMap();
        common.put("iatInterval", iatInterval);
        Map defaults = new HashMap();
        defaults.put("common", common);
        return defaults;
    }

    /** Throws when the map has no numeric "iatInterval", so that AdTracker keeps its previous config. */
    public void load(Map map) {
        iatInterval = ((Number) map.get("iatInterval")).intValue();
    }

    public int getIatInterval() {
        return iatInterval;
    }
}
