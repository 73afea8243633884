/*
 * Runs on the handler's thread after a load times out. It shows a ReconnectDialog that carries the
 * request, handler and callback so a retry can reuse them, and its construction also hides the
 * progress display.
 */
package com.eltavo.audiobooks.network;

import android.app.Activity;
import android.os.Handler;

import com.eltavo.audiobooks.R;

class ReconnectTask extends ManagedRunnable {
	private final Activity activity;
	private final Handler handler;
	private final UrlBuilder request;
	private final TextCallback listener;

	ReconnectTask(Activity activity, Handler handler, UrlBuilder request,
			TextCallback listener) {
		super();
		this.activity = activity;
		this.handler = handler;
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void run() {
		super.run();
		new ReconnectDialog(this, activity, R.style.MyDialog, "网络连接超时,是否重连?",
				activity, handler, request, listener).show();
	}

}
