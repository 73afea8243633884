/*
 * Downloads a cover image over HTTP in the background and then hands it to PlayService, which
 * redraws its playback notification with the button showing pause. A malformed URL, an I/O failure
 * or an undecodable image leaves the bitmap null, and the notification is still redrawn, just
 * without a cover.
 */
package com.eltavo.audiobooks.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CoverLoadTask extends AsyncTask<String, Void, Bitmap> {
	final PlayService service;
	URL url = null;
	Bitmap bitmap = null;

	public CoverLoadTask(PlayService service) {
		super();
		this.service = service;
	}

	protected Bitmap doInBackground(String... params) {
		try {
			url = new URL(params[0]);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// The url field is still null here only when parsing the address failed.
		if (url == null) {
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		service.action = "play";
		service.cover = result;
		service.showNotification();
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}
}
