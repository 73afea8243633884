/*
 * Downloads a file named in the start intent into an MBA folder on external storage while a
 * notification shows its progress. onStartCommand reads the extras and posts the notification at
 * 0%. startDownload then runs a DownloadRunnable on a new thread, giving it a fresh Message and an
 * UpdateHandler.
 */
package com.eltavo.audiobooks.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.eltavo.audiobooks.MainActivity;
import com.eltavo.audiobooks.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("HandlerLeak")
public class UpdateService extends Service {
	String appName;
	String downloadUrl;
	Notification notification;
	RemoteViews notificationView;
	NotificationManager notificationManager;
	private Intent launchIntent;
	PendingIntent pendingIntent;
	int notificationId = 110;
	File downloadedFile;
	private String icon;

	/**
	 * Blocks its thread and returns the number of bytes written. A 404 throws before any file is
	 * created. The file name is the text after the URL's last slash, and an existing file with
	 * that name is overwritten.
	 */
	public long downloadFile(String downloadUrl) throws Exception {
		int count = 0;
		URL url = new URL(downloadUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		// -1 when the server sends no Content-Length.
		int conLength = conn.getContentLength();
		if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
			throw new Exception("fail!");
		}
		InputStream is = conn.getInputStream();
		File sdDir = new File(Environment.getExternalStorageDirectory()
				+ "/MBA/");
		if (!sdDir.exists()) {
			// mkdir creates only the last directory level.
			sdDir.mkdir();
		}
		String fileName = downloadUrl.substring(
				downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
		downloadedFile = new File(sdDir, fileName);
		FileOutputStream fos = new FileOutputStream(downloadedFile, false);
		byte buffer[] = new byte[1024];
		int len;
		int percent = 0;
		while ((len = is.read(buffer)) != -1) {
			fos.write(buffer, 0, len);
			count += len;
			// refresh the notification only when the percentage moves on
			if (percent == 0 || (count * 100L / conLength - 1) >= percent) {
				// Percent rises by at most one per read, catching up with the real value. With
				// conLength 10,000, the first read sets it to 1; after a second read of 1,024
				// bytes, count is 2,048, 2048*100/10000 - 1 = 19 >= 1, so it becomes 2. The 100L
				// keeps the product in long for files over about 21 MB. With a length of -1, the
				// quotient is negative, so only the first read updates the notification.
				percent++;
				notificationView.setTextViewText(R.id.notificationPercent,percent + "%");
				notificationView.setProgressBar(R.id.notificationProgress,
						100, percent, false);
				notificationManager.notify(notificationId, notification);
			}
		}
		if (null != conn) {
			conn.disconnect();
		}
		is.close();
		fos.close();
		return count;
	}

	@SuppressLint("NewApi")
	public void showNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText = "开始下载";
		notificationView = new RemoteViews(getPackageName(),
				R.layout.layout_notification_item);
		notificationView.setTextViewTextSize(R.id.notificationTitle,
				TypedValue.COMPLEX_UNIT_DIP, 20);
		notificationView.setTextViewText(R.id.notificationTitle, "正在下载"
				+ appName);
		notificationView.setTextViewText(R.id.notificationPercent, "0%");
		notificationView.setProgressBar(R.id.notificationProgress, 100, 0,
				false);
		notification.contentView = notificationView;
		launchIntent = new Intent(this, MainActivity.class);
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, 0);
		notification.contentIntent = pendingIntent;
		notificationManager.notify(notificationId, notification);
	}

	public void startDownload() {
		// Each call starts its own thread with its own Message and handler object.
		UpdateHandler updateHandler = new UpdateHandler(this);
		Message msg = new Message();
		Thread downloadThread = new Thread(new DownloadRunnable(this, msg,
				updateHandler));
		downloadThread.start();
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// Reads the extras app_name, downLoadUrl and icon, then shows the notification before
		// starting the download that updates it.
		appName = intent.getStringExtra("app_name");
		downloadUrl = intent.getStringExtra("downLoadUrl");
		icon = intent.getStringExtra("icon");
		showNotification();
		startDownload();
		super.onStartCommand(intent, flags, startId);
		// Not sticky: a restart after the process dies would bring no intent, hence no app to load.
		return START_NOT_STICKY;
	}

}
