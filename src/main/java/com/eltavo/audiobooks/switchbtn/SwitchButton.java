package com.eltavo.audiobooks.switchbtn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

/**
 * A CheckBox drawn as a rounded track with a round thumb. A tap queues a ClickRunnable;
 * performClick slides the thumb one step a frame (TickRunnable), and when it arrives a
 * CheckRunnable sets the new state, which tells the OnCheckedChangeListener.
 */
public class SwitchButton extends CheckBox {
	/** 动画进行中 */
	boolean animating;
	/** 滑块位置，0为关，1为开 */
	private float thumbPos;
	private boolean target;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
			post(new ClickRunnable(this));
		}
		return true;
	}

	@Override
	public boolean performClick() {
		// A click during a slide is dropped; the state changes only when the thumb arrives.
		if (!animating) {
			target = !isChecked();
			animating = true;
			SwitchPoster.postFrame(new TickRunnable(this));
		}
		return true;
	}

	/**
	 * Moves the thumb an eighth of the way; at the end it stops and queues the new state.
	 */
	void stepAnimation() {
		thumbPos += target ? 0.125F : -0.125F;
		if (thumbPos <= 0 || thumbPos >= 1) {
			thumbPos = target ? 1 : 0;
			animating = false;
			SwitchPoster.postFrame(new CheckRunnable(this, target));
		}
		invalidate();
	}

	@Override
	public void setChecked(boolean checked) {
		// Also runs from CheckBox's constructor, before this class's fields are set.
		thumbPos = checked ? 1 : 0;
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		rect.set(0, 0, getWidth(), h);
		paint.setColor(thumbPos > 0.5F ? Color.rgb(76, 175, 80) : Color.LTGRAY);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(h / 2 + thumbPos * (getWidth() - h), h / 2, h / 2 - 2, paint);
	}
}
