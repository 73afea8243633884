package com.eltavo.audiobooks.network;

import android.app.Activity;
import android.os.Handler;

import java.net.SocketTimeoutException;

class LoadThread extends Thread {

	private final boolean async;
	private final Activity activity;
	private final UrlBuilder request;
	private final Handler handler;
	private final TextCallback listener;

	LoadThread(boolean async, Activity activity, UrlBuilder request,
			Handler handler, TextCallback listener) {

		super();
		this.async = async;
		this.activity = activity;
		this.request = request;
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			// Each load keeps its own result, so loads running at once do not swap them.
			String result = NetworkLoader.fetchText(async,
					activity, request);

			if (result == null) {

				NetworkLoader.showNetworkError(activity, handler);

				// Nothing retries this load, so the callback hears of the failure as an empty
				// result and can close its loading display.
				result = "";
			}
			listener.onResult(result);
		} catch (SocketTimeoutException e) {
			NetworkLoader.retryOnTimeout(activity, handler, request, listener);
			e.printStackTrace();
		} catch (Exception e) {
			NetworkLoader.showNetworkError(activity, handler);
			e.printStackTrace();
			listener.onResult("");
		}
	}
}
