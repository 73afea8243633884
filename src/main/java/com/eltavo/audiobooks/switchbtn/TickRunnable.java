/*
 * While the button's animating flag is set, advances its animation one step and reposts itself
 * through SwitchPoster.
 */
package com.eltavo.audiobooks.switchbtn;

final class TickRunnable implements Runnable {
	final SwitchButton button;

	TickRunnable(SwitchButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		// 动画进行中时每帧推进一步，并安排下一帧
		if (button.animating) {
			button.stepAnimation();
			SwitchPoster.postFrame(this);
		}
	}

}
