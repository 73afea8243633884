/*
 * Caches the cover, title and description views of one book row.
 */
package com.eltavo.audiobooks.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ClassListHolder {
	 ImageView icon;
	 TextView title;
	 TextView description;

}
