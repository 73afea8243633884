/*
 * Caches the views of one finished-book row, including its delete check box.
 */
package com.eltavo.audiobooks.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class DoneListHolder {
	ImageView icon;
	TextView title;
	TextView downNums;
	TextView readNums;
	TextView author;
	CheckBox selectBox;
}
