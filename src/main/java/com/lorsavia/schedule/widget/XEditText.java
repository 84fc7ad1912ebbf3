/*
 * An edit text that reports taps on its left or right compound drawable to separate listeners.
 * When the finger lifts, it tests the touch x against each drawable's width from the matching
 * edge, checking the right side first. It consumes the event only when a listener fires.
 */
package com.lorsavia.schedule.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class XEditText extends EditText {

	private OnDrawableRightClickListener rightListener;
	private OnDrawableLeftClickListener leftListener;
	/**
	 * These index into getCompoundDrawables(), whose array order is left, top, right, bottom.
	 */
	final int firstIndex = 0;
	final int secondIndex = 1;
	final int thirdIndex = 2;
	final int fourthIndex = 3;

	public XEditText(Context context) {
		super(context);
	}

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface OnDrawableLeftClickListener {
		public void onDrawableLeftClick(View view);
	}

	public void setDrawableLeftListener(OnDrawableLeftClickListener listener) {
		this.leftListener = listener;
	}

	public interface OnDrawableRightClickListener {
		public void onDrawableRightClick(View view);
	}

	public void setDrawableRightListener(OnDrawableRightClickListener listener) {
		this.rightListener = listener;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (rightListener != null) {
				Drawable drawableRight = getCompoundDrawables()[thirdIndex];
				// The hit zone is the rightmost strip as wide as the drawable: with a view width
				// of 400 and a drawable width of 48, any x from 352 up counts.
				if (drawableRight != null
                        && event.getX() >= (getWidth() - drawableRight.getBounds().width())) {
				    rightListener.onDrawableRightClick(this);
				    // Returning true skips super, so the base text view never sees this up event.
				    return true;
                }
			}
			if (leftListener != null) {
				Drawable drawableLeft = getCompoundDrawables()[firstIndex];
				if (drawableLeft != null && event.getX() <= drawableLeft.getBounds().width()) {
					leftListener.onDrawableLeftClick(this);
					return true;
				}
			}
			break;
		default:
		}
		return super.onTouchEvent(event);
	}

}
