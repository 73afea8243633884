package com.eltavo.audiobooks.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds the child views of one book row so they are looked up once.
 */
class BookItemViewHolder {
	TextView authorText;
	TextView countText;
	TextView titleText;
	TextView statusText;
	ImageView coverImage;
	ImageView bookmarkImage;
	ImageView moreImage;
	ImageView downloadImage;
	ImageView shelfImage;
	ProgressBar progressBar;
	LinearLayout container;

}
