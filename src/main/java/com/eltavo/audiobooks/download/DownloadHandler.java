/*
 * Turns a download task's status codes into broadcasts for the UI action, or, for code 3, starts
 * the queued download at the given index through the same task.
 */
package com.eltavo.audiobooks.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
	/**
	 * Supplies the context for each broadcast, and the book name and finished URL sent with a done
	 * message.
	 */
	final DownloadTask task;

	DownloadHandler(DownloadTask downloadTask) {
		task = downloadTask;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent = new Intent();
		intent.setAction("com.audio.download.ui");
		switch (msg.what) {
		case 1:
			intent.putExtra("tag", "downloading");
			task.context.sendBroadcast(intent);
			break;
		case 0:
			intent.putExtra("tag", "done");
			intent.putExtra("alreadyUrl", task.doneUrl);
			intent.putExtra("bookName", task.bookName);
			task.context.sendBroadcast(intent);
			break;
		case -1:
			intent.putExtra("tag", "netbad");
			task.context.sendBroadcast(intent);
			break;
		case 3:
			// obj must be an Integer index into AppState.downloadQueue.
			int index = (Integer)msg.obj;			
			task.startDownload(index);
			break;
		}
	}
}
