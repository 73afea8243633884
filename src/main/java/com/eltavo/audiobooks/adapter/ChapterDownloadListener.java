/*
 * Starts a chapter's download when its icon is tapped, but only if the chapter was in state 2 when
 * its row was bound.
 */
package com.eltavo.audiobooks.adapter;

import android.view.View;

import com.eltavo.audiobooks.bean.ChapterItem;

class ChapterDownloadListener implements View.OnClickListener {
	final ChapterAdapter adapter;
	private final int status;
	private final ChapterItem chapter;

	ChapterDownloadListener(ChapterAdapter adapter, int status,
			ChapterItem chapter) {
		this.adapter = adapter;
		this.status = status;
		this.chapter = chapter;
	}

	@Override
	public void onClick(View v) {
		if (status == 2) {
			// Setting state 1 and redrawing first rebinds the row with a status-1 listener, so a
			// second tap on it does nothing.
			chapter.setState(1);
			adapter.notifyDataSetChanged();
			adapter.startDownload(chapter);
		}
	}
}
