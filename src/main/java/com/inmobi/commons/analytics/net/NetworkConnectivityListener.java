/*
 * Posts one delayed upload message (1001) on NetworkManager's handler when connectivity returns
 * and no upload is scheduled; disconnects are only logged.
 */
package com.inmobi.commons.analytics.net;

import com.inmobi.commons.analytics.upload.UploadScheduler;
import com.inmobi.commons.internal.Logger;

final class NetworkConnectivityListener implements ConnectivityListener {

	@Override
	public void onConnected() {
		Logger.info("[InMobi]-[Analytics]-4.1.0", "Connectivity came");
		if(NetworkManager.handler != null && !UploadScheduler.isScheduled()) {
			// Set before posting so repeated reconnects don't queue duplicate messages.
			UploadScheduler.setScheduled(true);
			NetworkManager.handler.sendEmptyMessageDelayed(1001, UploadScheduler.getUploadDelay());
		}
	}

	@Override
	public void onDisconnected() {
		Logger.info("[InMobi]-[Analytics]-4.1.0", "Connectivity gone");
	}

}
