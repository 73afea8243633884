/*
 * When the delete image is tapped, removes one download URL from the shared download state,
 * stopping its task if one is running. It then broadcasts a UI refresh and closes the row's action
 * panel.
 */
package com.eltavo.audiobooks.adapter;

import android.content.Intent;
import android.view.View;

import com.eltavo.audiobooks.download.DownloadTask;
import com.eltavo.audiobooks.util.AppState;

class DownloadDeleteListener implements View.OnClickListener {
	final DownloadListAdapter adapter;
	private final String url;

	DownloadDeleteListener(DownloadListAdapter adapter, String url) {

		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		if(AppState.downloadTasks.containsKey(url)){
			DownloadTask downloadTask = AppState.downloadTasks.get(url);
			downloadTask.setCancelled(true);
			downloadTask.cancel(true);
		}
		// Dropping the URL from downloadQueue and downloadItems lets a later startDownload queue it
		// again.
		AppState.downloadQueue.remove(url);
		AppState.downloadItems.remove(url);
		Intent intent = new Intent();
		intent.setAction("com.audio.download.ui");
		intent.putExtra("tag", "downloading");
		adapter.context.sendBroadcast(intent);
		// -1 matches no row, so no action panel is shown after the redraw.
		adapter.setSelectedPosition(-1);
	}
}
