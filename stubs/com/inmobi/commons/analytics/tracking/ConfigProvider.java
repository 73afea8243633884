// Stand-in for InMobi's tracking config listener (ConfigProvider, absent), which AdTracker hands to ConfigManager.
package com.inmobi.commons.analytics.tracking;

import com.inmobi.commons.config.ConfigListener;

class ConfigProvider implements ConfigListener {
}
