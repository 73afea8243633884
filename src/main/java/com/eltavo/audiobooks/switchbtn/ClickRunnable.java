/*
 * Runnable that triggers performClick on the given button when run.
 */
package com.eltavo.audiobooks.switchbtn;

final class ClickRunnable implements Runnable {
	final SwitchButton button;

	ClickRunnable(SwitchButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		button.performClick();
	}

}
