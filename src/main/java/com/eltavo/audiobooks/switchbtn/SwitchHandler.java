package com.eltavo.audiobooks.switchbtn;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the Runnable that SwitchPoster put in a message, on the main thread.
 */
class SwitchHandler extends Handler {

	SwitchHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1000) {
			((Runnable) msg.obj).run();
		}
	}
}
