/*
 * Toggles playback from the notification's play/pause button. It pauses when the player is
 * playing; otherwise it starts the player unless playState is -1, meaning a chapter is still
 * loading, in which case a long toast asks the user to wait. Each toggle redraws the notification
 * and broadcasts com.audiobooks.listen.
 */
package com.eltavo.audiobooks.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class PlayToggleReceiver extends BroadcastReceiver {
	final PlayService service;
	PlayToggleReceiver(PlayService service) {
		this.service = service;
	}
	public void onReceive(Context context, Intent intent) {
		if (service.mediaPlayer != null) {
			if (service.isPlaying()) {
				service.mediaPlayer.pause();
				service.showNotification();
				service.sendBroadcast(new Intent("com.audiobooks.listen"));
			} else if (service.playState != -1) {
				service.mediaPlayer.start();
				service.showNotification();
				service.sendBroadcast(new Intent("com.audiobooks.listen"));
			} else {
				Toast.makeText(service.getApplicationContext(),
						"正在加载中，请稍后", Toast.LENGTH_LONG).show();
			}
		}
	}
}
