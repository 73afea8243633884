/*
 * Groups references to one book row's text, image, progress and container views in package-visible
 * fields, for adapter code to fill.
 */
package com.eltavo.audiobooks.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class BookItemViewHolder {
	TextView chapterStateText;
	TextView bookNameText;
	TextView titleText;
	TextView authorText;
	ImageView coverImage;
	ImageView deleteImage;
	ImageView waitImage;
	ImageView downloadImage;
	ImageView toggleImage;
	ProgressBar progressBar;
	LinearLayout container;

}
