/*
 * Text field that shows a right-side clear icon only while it holds text and empties itself when a
 * touch is released over that icon. Construction sets the initial icon state and registers a
 * DrawableTextWatcher on the field. The overridden setCompoundDrawables remembers the last
 * non-null right and left drawables, so hiding the icon by passing nulls keeps it available to be
 * shown again.
 */
package com.lorsavia.schedule.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class MyEditText extends EditText{

	private final String logTag="MyEditText";//方便调试
	
	private Drawable rightDrawable;//右侧删除按钮图片
	private Drawable leftDrawable;//左侧按钮图片
	private Rect bounds;
	
	public MyEditText(Context context){
		super(context);
		init();
	}
	
	public MyEditText(Context context,AttributeSet attrs){
		super(context,attrs);
		init();
	}
	
	public MyEditText(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		init();
	}
	
	private void init() {
		setEditTextDrawable(); 
	    this.addTextChangedListener(new DrawableTextWatcher(this));
	}
	
	
	/**
	 * Empty text removes all compound drawables; otherwise only the remembered right drawable is
	 * shown, which is null if none was ever set.
	 */
	public void setEditTextDrawable() {
	    if (this.getText().toString().length() == 0) {
	        this.setCompoundDrawables(null, null, null, null);
	    } else {
	        this.setCompoundDrawables(null, null, rightDrawable, null);
	    }
	}

	@Override
	protected void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		// With rightDrawable null after detachment, onTouchEvent stops clearing until a non-null
		// right drawable is set again.
		rightDrawable = null;
        bounds = null;
	}
	
	   // 当手指抬起的位置在clean的图标的区域
    // 我们将此视为进行清除操作
	@Override
    public boolean onTouchEvent(MotionEvent event) {

	        if (rightDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
	
	            bounds = rightDrawable.getBounds();
	
	            // The touch X is relative to this view, so it is compared against the view's own
	            // width.
	            int x = (int) event.getX();
	            // The icon area is the rightmost strip as wide as the drawable's bounds: with a
	            // 300px wide field and a 40px icon, any release at x above 260 clears the text.
	            if (x > this.getWidth() - bounds.width()) {
	                this.setText("");
	                // The release is turned into a cancel before it reaches the base class, so it
	                // is not handled as an ordinary tap.
	                event.setAction(MotionEvent.ACTION_CANCEL);
	            }
	        }
	
	    return super.onTouchEvent(event);

    }
	    
    // 设置清楚图标为0显示隐藏
	    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
	        if (right != null) {
	            rightDrawable = right;
	        }
	        
	        if (left != null) {
	        	leftDrawable = left;
	        }
	
	        super.setCompoundDrawables(left, top, right, bottom);
	    }
	
}
