/*
 * A TimerTask that clears MainActivity's static exitPending flag when run, on the Timer's own
 * thread.
 */
package com.eltavo.audiobooks;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
    final MainActivity activity;
    ResetFlagTask(MainActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void run() {
		MainActivity.exitPending = false;
	}
}
