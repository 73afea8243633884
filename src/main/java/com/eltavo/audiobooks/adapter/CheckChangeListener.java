/*
 * Records a finished-book row's check box state in the shared CommonUtils.selected list, at the
 * row index fixed when the listener was made. That entry must already exist, or set throws.
 */
package com.eltavo.audiobooks.adapter;

import android.widget.CompoundButton;

import com.eltavo.audiobooks.util.CommonUtils;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final DoneListAdapter adapter;
	private final int position;

	CheckChangeListener(DoneListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		CommonUtils.selected.set(position, isChecked);
	}
}
