// Stand-in for InMobi's ConfigManager (absent): gives a named config. The config server is not rebuilt, so the
// config is the map the caller already holds.
package com.inmobi.commons.config;

import android.content.Context;

import java.util.Map;

public class ConfigManager {
	public static Config getConfig(String name, Context context, Map current, ConfigListener listener) {
		return new Config(current);
	}

	public static class Config {
		private final Map data;

		Config(Map data) {
			this.data = data;
		}

		public Map getData() {
			return data;
		}
	}
}
