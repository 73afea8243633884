/*
 * Runnable that, when run, sets the given button's checked state to the value captured at
 * construction.
 */
package com.eltavo.audiobooks.switchbtn;

class CheckRunnable implements Runnable {
	final SwitchButton button;

	/** check or unCheck*/
	private final boolean checked;

	CheckRunnable(SwitchButton button, boolean checked) {
		this.button = button;
		this.checked = checked;
	}

	@Override
	public void run() {
		button.setChecked(checked);
	}
}
