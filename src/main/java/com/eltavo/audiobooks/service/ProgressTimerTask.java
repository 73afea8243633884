/*
 * Runs on the timer thread and asks progressHandler for a sample only while the player is playing,
 * so paused playback sends no updates.
 */
package com.eltavo.audiobooks.service;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	final PlayService service;
	ProgressTimerTask(PlayService service) {
		this.service = service;
	}
	public void run() {
		if (service.mediaPlayer != null && service.isPlaying()) {
			service.progressHandler.sendEmptyMessage(0);
		}
	}
}
