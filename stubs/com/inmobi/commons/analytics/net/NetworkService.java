// Stand-in for InMobi analytics' NetworkService (absent): its connection uploads the queued events. The
// upload server is not rebuilt, so an upload drops the events and ends the schedule.
package com.inmobi.commons.analytics.net;

import com.inmobi.commons.analytics.core.AnalyticsState;
import com.inmobi.commons.analytics.upload.UploadScheduler;

class NetworkService {
	final Connection connection = new Connection();

	static class Connection {
		void upload() {
			AnalyticsState.getInstance().getQueue().events.clear();
			UploadScheduler.setScheduled(false);
		}
	}
}
