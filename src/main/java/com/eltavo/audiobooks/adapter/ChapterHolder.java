/*
 * Caches the download icon and title views of one chapter row.
 */
package com.eltavo.audiobooks.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChapterHolder {
	ImageView downloadIcon;
	TextView title;
}
