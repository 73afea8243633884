/*
 * Chapter row views that PlaylistAdapter looks up once and stores as the row tag.
 */
package com.eltavo.audiobooks.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ChapterViewHolder {
		ImageView downloadIcon;
		TextView titleView;
		RelativeLayout background;
	}
