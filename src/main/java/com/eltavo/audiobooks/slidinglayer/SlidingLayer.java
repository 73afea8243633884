package com.eltavo.audiobooks.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A panel laid over the main screen. It stays hidden until openLayer, which slides it in from the
 * right; closeLayer slides it out and hides it again. The listener hears each step, and onOpened
 * and onClosed come once the slide is over. run() is the end of a slide.
 */
public class SlidingLayer extends FrameLayout implements Runnable {
	private static final int DURATION = 300;
	private boolean opened = false;
	private SlidingLayerListener listener;

	public SlidingLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.GONE);
		// Touches on the open panel stay with it and do not reach the screen under it.
		setClickable(true);
	}

	public boolean isOpened() {
		return opened;
	}

	public void setOnInteractListener(SlidingLayerListener listener) {
		this.listener = listener;
	}

	public void openLayer(boolean smooth) {
		if (!opened) {
			opened = true;
			listener.onOpen();
			setVisibility(View.VISIBLE);
			// The width of a hidden panel is 0, so it starts a screen's width to the right.
			setTranslationX(getResources().getDisplayMetrics().widthPixels);
			animate().translationX(0).setDuration(smooth ? DURATION : 0).withEndAction(this);
		}
	}

	public void closeLayer(boolean smooth) {
		if (opened) {
			opened = false;
			listener.onClose();
			animate().translationX(getWidth()).setDuration(smooth ? DURATION : 0).withEndAction(this);
		}
	}

	@Override
	public void run() {
		if (opened) {
			listener.onOpened();
		} else {
			setVisibility(View.GONE);
			listener.onClosed();
		}
	}
}
