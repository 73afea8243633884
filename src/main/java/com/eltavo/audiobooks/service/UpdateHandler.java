/*
 * Given only the service, the handler reads and writes the service's notification fields directly
 * when DownloadRunnable's message arrives.
 */
package com.eltavo.audiobooks.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.eltavo.audiobooks.R;

/**
 * Turns UpdateService's progress notification into the result of DownloadRunnable and stops the
 * service. A tap on a done notification installs the downloaded APK.
 */
class UpdateHandler extends Handler {
	final UpdateService service;

	UpdateHandler(UpdateService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == DownloadRunnable.DONE) {
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(Uri.fromFile(service.downloadedFile),
					"application/vnd.android.package-archive");
			// Request code and flags are both 0; the intent opens the downloaded file as an APK
			// through ACTION_VIEW.
			service.pendingIntent = PendingIntent.getActivity(service, 0, installIntent, 0);
			service.notification.contentIntent = service.pendingIntent;
			service.notificationView.setTextViewText(R.id.notificationTitle, service.appName + "下载完成，点击安装");
		} else {
			service.notificationView.setTextViewText(R.id.notificationTitle, service.appName + "下载失败");
		}
		// Set in both outcomes, so a tap removes the notification.
		service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
		service.notificationManager.notify(service.notificationId, service.notification);
		// The notification is posted before stopSelf, so it stays shown after the service ends.
		service.stopSelf();
	}
}
