// Stand-in for InMobi analytics' NetworkManager (absent): its handler takes the delayed upload message. The
// manager's start, which sets the handler, is not rebuilt.
package com.inmobi.commons.analytics.net;

import android.os.Handler;

class NetworkManager {
	static Handler handler;
}
