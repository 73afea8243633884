package com.eltavo.audiobooks.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneCallListener extends PhoneStateListener {
	final PlayService service;
	PhoneCallListener(PlayService paramPlayService) {
		service = paramPlayService;
	}
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			if (!service.isPlaying() && service.mediaPlayer != null &&  service.position<service.duration) {
				service.mediaPlayer.start();
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			if (service.isPlaying()) {
				service.mediaPlayer.pause();
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			if (service.isPlaying()) {
				service.mediaPlayer.pause();
			}
			break;
		}
	}
}
