// Stand-in for InMobi's ConfigStore (absent): the stored configs. Nothing is stored without the config server,
// so loading gives the defaults.
package com.inmobi.commons.storage;

import android.content.Context;

import java.util.Map;

public class ConfigStore {
	public static Map load(Context context, Map defaults) {
		return defaults;
	}
}
