/*
 * For the delayed upload message 1001, starts an upload on the NetworkService's connection when
 * the analytics queue or cache holds pending data; other message codes are only logged.
 */
package com.inmobi.commons.analytics.net;

import android.os.Handler;
import android.os.Message;

import com.inmobi.commons.analytics.core.AnalyticsState;
import com.inmobi.commons.analytics.upload.UploadScheduler;
import com.inmobi.commons.internal.Logger;

class NetworkHandler implements Handler.Callback {
	final NetworkService manager;

	NetworkHandler(NetworkService manager) {
		this.manager=manager;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		Logger.debug("[InMobi]-[Analytics]-4.1.0", "NetworkManager->handleMessag: msg:" + msg);
		// 1001 is the delayed upload message
		if(msg.what == 1001) {
			if(AnalyticsState.getInstance().getQueue().hasPending() || com.inmobi.commons.analytics.cache.AnalyticsCache.hasPendingData()) {
				manager.connection.upload();
			} else {
				// Nothing to send, so clearing the flag lets the next reconnect schedule an upload
				// again.
				UploadScheduler.setScheduled(false);
			}
		}
		return true;
	}

}
