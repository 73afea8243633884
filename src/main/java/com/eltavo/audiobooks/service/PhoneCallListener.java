/*
 * Pauses PlayService's player when a call rings or is answered, and resumes it when the phone goes
 * idle. It resumes only if a call caused the pause and the last progress sample had position below
 * duration, so a finished chapter does not restart.
 */
package com.eltavo.audiobooks.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneCallListener extends PhoneStateListener {
	final PlayService service;
	// Set when a call paused playback, so the end of the call resumes only what the call paused.
	private boolean pausedByCall;
	PhoneCallListener(PlayService service) {
		this.service = service;
	}
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			if (pausedByCall && !service.isPlaying() && service.mediaPlayer != null &&  service.position<service.duration) {
				service.mediaPlayer.start();
			}
			pausedByCall = false;
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			if (service.isPlaying()) {
				service.mediaPlayer.pause();
				pausedByCall = true;
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			if (service.isPlaying()) {
				service.mediaPlayer.pause();
				pausedByCall = true;
			}
			break;
		}
	}
}
