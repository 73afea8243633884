// Stand-in for InMobi's internal DisplayUtil (absent): a display's size in pixels.
package com.inmobi.commons.internal;

import android.view.Display;

public class DisplayUtil {
	public static int getWidth(Display display) {
		return display.getWidth();
	}

	public static int getHeight(Display display) {
		return display.getHeight();
	}
}
