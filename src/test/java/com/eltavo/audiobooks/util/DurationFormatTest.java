/*
 * Checks formatDuration on millisecond counts, where any remainder below a second is dropped.
 */
package com.eltavo.audiobooks.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** CommonUtils.formatDuration: the player bar's current and total times. */
public class DurationFormatTest {
	@Test
	public void formatsWholeSecondsAsMinutesAndSeconds() {
		String[][] cases = { { "0", "00:00" }, { "9999", "00:09" }, { "10000", "00:10" }, { "59999", "00:59" },
				{ "60000", "1:00" }, { "65000", "1:05" }, { "3599000", "59:59" }, { "3725000", "1:2:5" } };
		for (String[] c : cases)
			assertEquals(c[1], CommonUtils.formatDuration(Long.valueOf(c[0])));
	}
}
