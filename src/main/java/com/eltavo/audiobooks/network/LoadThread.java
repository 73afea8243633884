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
			NetworkLoader.cachedResult = NetworkLoader.fetchText(async,
					activity, request);

			if (NetworkLoader.cachedResult == null) {

				NetworkLoader.showNetworkError(activity, handler);

				if (NetworkLoader.autoRetry) {
					return;
				} else {
					NetworkLoader.cachedResult = "";
				}
			}
			listener.onResult(NetworkLoader.cachedResult);
		} catch (SocketTimeoutException e) {
			NetworkLoader.retryOnTimeout(activity, handler, request, listener);
			e.printStackTrace();
		} catch (Exception e) {
			NetworkLoader.showNetworkError(activity, handler);
			e.printStackTrace();
		}
	}
}
