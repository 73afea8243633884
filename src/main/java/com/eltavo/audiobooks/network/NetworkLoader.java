/*
 * Runs GET requests on background threads and sends failures to UI tasks. load and loadAsync start
 * a LoadThread, which calls fetchText. The thread then hands the body to the callback, or posts a
 * NoNetworkTask, or on a timeout posts a ReconnectTask through the given Handler. The static
 * autoRetry and cachedResult fields are shared with those tasks and dialogs.
 */
package com.eltavo.audiobooks.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.eltavo.audiobooks.base.AppManager;
import com.eltavo.audiobooks.util.Logger;

public class NetworkLoader {

	/**
	 * Set back to true on every load; cancelling the settings dialog clears it.
	 */
	static boolean autoRetry = true;
	static String cachedResult = "";

	public static String fetchText(boolean async, Activity activity, UrlBuilder request) throws IOException {
		String urlPath = request.build();
		Logger.log("path is " + urlPath);
		URL url = new URL(urlPath);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		// Any status other than 200 yields null. Lines are joined without their breaks, so a body
		// of "a" and "b" on two lines comes back as "ab".
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			InputStream inputStream = conn.getInputStream();
			StringBuffer sb = new StringBuffer();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(inputStream));
			String readLine;
			while ((readLine = reader.readLine()) != null) {
				sb.append(readLine);
			}
			reader.close();
			return sb.toString();
		}
		return null;
	}

	protected static void showNetworkError(Activity activity, Handler handler) {
		Looper.prepare();
		handler.post(new NoNetworkTask(activity));
	}
	
	public static void load(final Activity activity, final Handler handler,
			final UrlBuilder request, final TextCallback listener) {

		loadAsync(false, activity, handler, request, listener);
	}

	public static void loadAsync(final boolean async, final Activity activity,
			final Handler handler, final UrlBuilder request,
			final TextCallback listener) {
		autoRetry = true;
		new LoadThread(async, activity, request, handler, listener).start();
	}

	protected static void retryOnTimeout(final Activity activity,
			final Handler handler, final UrlBuilder request,
			final TextCallback listener) {

		Looper.prepare();
		if (activity == AppManager.getInstance().getCurrentActivity()) {
			handler.post(new ReconnectTask(activity, handler, request, listener));
		}
	}

}
