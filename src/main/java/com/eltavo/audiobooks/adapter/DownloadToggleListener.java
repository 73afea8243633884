/*
 * Opens the tapped row's action panel when none is open, and otherwise closes the open one. With
 * one row open, a tap on another row only closes the open panel.
 */
package com.eltavo.audiobooks.adapter;

import android.view.View;

class DownloadToggleListener implements View.OnClickListener {
	final DownloadListAdapter adapter;
	private final int position;

	DownloadToggleListener(DownloadListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		boolean expand = adapter.isExpanded();
		if (expand) {
			adapter.setSelectedPosition(-1);
		} else {
			adapter.setSelectedPosition(position);
		}
		// The flag is flipped directly because setSelectedPosition has already redrawn the list.
		adapter.expanded = !expand;
	}
}
