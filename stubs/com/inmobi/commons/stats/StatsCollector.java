// Stand-in for InMobi's StatsCollector (absent): a named statistics timer of a given type; the statistics
// service is not rebuilt, so it only keeps its interval.
package com.inmobi.commons.stats;

public class StatsCollector {
	public final int type;
	public final String name;
	public int interval;

	public StatsCollector(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}
}
