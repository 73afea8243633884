package com.eltavo.audiobooks.service;

import android.os.Handler;
import android.os.Message;

/**
 * Downloads the service's file off the main thread, then sends the message to the handler with
 * what set to DONE or FAILED.
 */
class DownloadRunnable implements Runnable {
	static final int DONE = 0;
	static final int FAILED = 1;
	final UpdateService service;
	private final Message msg;
	private final Handler handler;

	DownloadRunnable(UpdateService service, Message msg, Handler handler) {
		this.service = service;
		this.msg = msg;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			// downloadFile throws on a 404 or a broken connection; an empty file counts as failed.
			msg.what = service.downloadFile(service.downloadUrl) > 0 ? DONE : FAILED;
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = FAILED;
		}
		handler.sendMessage(msg);
	}
}
