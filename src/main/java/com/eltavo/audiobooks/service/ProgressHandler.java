/*
 * Handles each timer tick on the thread that created the service, copying the player's position
 * and duration into PlayService and marking playState 0. Within the last second, position is
 * reported as the full duration; for example, 59,400 of 60,000 ms is sent as 60,000. Nothing is
 * broadcast while the duration is not positive.
 */
package com.eltavo.audiobooks.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final PlayService service;
	ProgressHandler(PlayService service) {
		this.service = service;
	}
	public void handleMessage(Message msg) {
		if (service.mediaPlayer != null) {
			service.position = service.mediaPlayer.getCurrentPosition();
			service.duration = service.mediaPlayer.getDuration();
			service.playState = 0;
			int offset = service.duration - service.position;
			if (offset < 1000) {
				service.position = service.duration;
			}
			if (service.duration > 0) {
				Intent intent = new Intent();
				intent.setAction("com.eltavo.updatesb");
				intent.putExtra("tag", "play");
				intent.putExtra("position", service.position);
				intent.putExtra("duration", service.duration);
				intent.putExtra("itemName", service.itemName);
				service.getApplicationContext().sendBroadcast(intent);
			}
		}
	}
}
