/*
 * An EditText that shows its right compound drawable only while it holds text, and clears the text
 * when that drawable's area is tapped. The setCompoundDrawables override remembers the first
 * non-null drawable for each side. That lets updateCompoundDrawables hide the right one when the
 * field is empty and restore it later.
 */
package com.lorsavia.schedule.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {

	private Drawable leftDrawable;
	private Drawable topDrawable;
	private Drawable rightDrawable; // x 图标
	private Drawable bottomDrawable;

	private Rect bounds;	
	
	public CustomEditText(Context context) {
		super(context);
		init();
	}
	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * @throws Throwable
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		leftDrawable = null;
		topDrawable = null;
		rightDrawable = null;
		bottomDrawable = null;
		bounds = null;
	}

	private void init(){
		updateCompoundDrawables();
		
		addTextChangedListener(new ClearTextWatcher(this));
	}
	
	/**
	 * 根据输入框内容是否为空来显示或隐藏清空按钮
	 */
	final void updateCompoundDrawables(){
		if (length() == 0) {
			setCompoundDrawables(leftDrawable, topDrawable, 
					null, bottomDrawable);
			} else {
			setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, 
					bottomDrawable);
			}
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top,
			Drawable right, Drawable bottom) {
		// A side is stored only while its field is still null, so the null right side passed for
		// an empty field never overwrites the saved icon.
		if(leftDrawable == null)
			leftDrawable = left;
		if(topDrawable == null)
			topDrawable = top;
		if(rightDrawable == null)
			rightDrawable = right;
		if(bottomDrawable == null)
			bottomDrawable = bottom;
		super.setCompoundDrawables(left, top, right, bottom); 
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 if (rightDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
	            bounds = rightDrawable.getBounds();
	            rightDrawable.getIntrinsicWidth();
	            int x = (int) event.getX();
	            // getRight() - getLeft() is the view's width, so a tap within twice the icon width
	            // of the right edge counts. For a 300 px view and a 40 px icon, x must exceed 220.
	            int width = bounds.width();
	            // 点击位置落在右侧清空图标区域内时清空内容
	            if (x > getRight() - width * 2 - getLeft()) {
	                setText("");
	                event.setAction(MotionEvent.ACTION_CANCEL);
	            }
	        }
	        return super.onTouchEvent(event);
	}
	
}
