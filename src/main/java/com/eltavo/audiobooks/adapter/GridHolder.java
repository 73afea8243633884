/*
 * Caches the cover and title views of one grid cell.
 */
package com.eltavo.audiobooks.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GridHolder {
	 ImageView icon;
	 TextView title;
}
