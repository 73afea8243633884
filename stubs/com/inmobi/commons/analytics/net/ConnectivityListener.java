// Stand-in for InMobi analytics' ConnectivityListener (absent): told when the network comes and goes.
package com.inmobi.commons.analytics.net;

interface ConnectivityListener {
	void onConnected();

	void onDisconnected();
}
