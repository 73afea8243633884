/*
 * Caches an icon, a title and a description view for one row.
 */
package com.eltavo.audiobooks.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class IconTitleHolder {
	ImageView icon;
	TextView title;
	TextView description;
}
