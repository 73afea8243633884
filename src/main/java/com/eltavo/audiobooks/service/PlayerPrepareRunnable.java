/*
 * Prepares PlayService's player for playUrl on a worker thread. It first broadcasts a buffer level
 * of 0 so listeners reset their progress. A failure in reset, setDataSource or prepare broadcasts
 * the tag "exception" on the same action instead.
 */
package com.eltavo.audiobooks.service;

import android.content.Intent;

class PlayerPrepareRunnable implements Runnable {
	final PlayService service;
	PlayerPrepareRunnable(PlayService service) {
		this.service = service;
	}
	public void run() {
		try {
			Intent intent = new Intent();
			intent.setAction("com.eltavo.updatesb");
			intent.putExtra("tag","buffer");
			intent.putExtra("buffer", 0);
			service.getApplicationContext().sendBroadcast(intent);
			if (service.mediaPlayer != null) {
				service.mediaPlayer.reset();
				service.mediaPlayer.setDataSource(service.playUrl);
				service.mediaPlayer.prepare();
			}
		} catch (Exception e) {
			if (service.isPlaying()) {
				service.mediaPlayer.stop();
				service.mediaPlayer.release();
			}
			Intent intent = new Intent();
			intent.setAction("com.eltavo.updatesb");
			intent.putExtra("tag","exception");
			service.getApplicationContext().sendBroadcast(intent);
		}
	}
}
