// Stand-in for InMobi analytics' AnalyticsState (absent): holds the queue of events waiting for upload.
package com.inmobi.commons.analytics.core;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsState {
	private static AnalyticsState instance = new AnalyticsState();
	private final Queue queue = new Queue();

	public static AnalyticsState getInstance() {
		return instance;
	}

	public Queue getQueue() {
		return queue;
	}

	public static class Queue {
		public final List events = new ArrayList();

		public boolean hasPending() {
			return !events.isEmpty();
		}
	}
}
