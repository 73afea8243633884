/*
 * Writes a downloaded-book row's check state into CommonUtils.selected at the row index fixed when
 * the listener was built. The entry must already exist, which setAllChecked ensures.
 */
package com.eltavo.audiobooks.adapter;

import android.widget.CompoundButton;

import com.eltavo.audiobooks.util.CommonUtils;

/**
 * 
 * @ClassName: DownloadedBookListener 
 * 多选框变化监听器
 */
class DownloadedBookListener implements CompoundButton.OnCheckedChangeListener {
	final DownloadedBookAdapter adapter;
	private final int position;

	DownloadedBookListener(DownloadedBookAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		CommonUtils.selected.set(position, isChecked);
	}
}
