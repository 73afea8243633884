/*
 * Confirmation dialog offered after a timeout. Confirming clears cachedResult and starts the same
 * request again with the same handler and callback, so a retry that succeeds still reaches the
 * first listener.
 */
package com.eltavo.audiobooks.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.eltavo.audiobooks.util.Logger;
import com.eltavo.audiobooks.view.ConfirmDialog;

class ReconnectDialog extends ConfirmDialog {

	final ReconnectTask task;
	private final Activity activity;
	private final Handler handler;
	private final UrlBuilder request;
	private final TextCallback listener;

	ReconnectDialog(ReconnectTask task, Context context, int theme,
			String message, Activity activity, Handler handler,
			UrlBuilder request, TextCallback listener) {
		super(context, theme, message);
		this.task = task;
		this.activity = activity;
		this.handler = handler;
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void onSure() {
		super.onSure();
		// 重连
		Logger.log("重连");
		NetworkLoader.cachedResult = "";
		// Passes false for async, whatever the first load used.
		NetworkLoader.loadAsync(false, activity, handler,
				request, listener);
	}

}
