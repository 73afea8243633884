/*
 * Caches the name text, icon and background container of one channel row.
 */
package com.eltavo.audiobooks.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ChannelHolder {
	 TextView type;
	 ImageView token;
	 LinearLayout container;
}
