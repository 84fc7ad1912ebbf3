/*
 * An EditText that shows a clear icon on the right only while it holds text, and empties the field
 * when that icon is tapped. setCompoundDrawables keeps the last non-null right drawable as
 * clearDrawable, and setEditTextDrawable uses it to show or hide the icon.
 */
package com.lorsavia.schedule.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

@SuppressWarnings("UnusedDeclaration")
public class MyEditText extends EditText {
	private Drawable clearDrawable, leftDrawable;
	private Rect bounds;
	private final String tag = "MyEditText";
	
	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyEditText(Context context) {
		super(context);
		init();
	}

	private void init(){
		setEditTextDrawable();
		addTextChangedListener(new ClearIconTextWatcher(this));
	}

	public void setEditTextDrawable(){
		if (getText().toString().length() == 0) {
			setCompoundDrawables(null, null, null, null);
		} else {
			setCompoundDrawables(null, null, clearDrawable, null);
		}
	}

	 @Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		 // After detach the icon is dropped. Touches then skip the hit test, and
		 // setEditTextDrawable shows no icon until a non-null right drawable is set again.
		 clearDrawable = null;
		 bounds = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(clearDrawable == null)
			return super.onTouchEvent(event);
		
		if (event.getAction() == MotionEvent.ACTION_UP){
			bounds = clearDrawable.getBounds();
			// For a 300 px wide view and a 40 px icon, an up event with x above 260 clears the
			// text.
			int x = (int) event.getX();
			// Both x and getWidth() are relative to this view, so the hit test
			// holds wherever the view sits on the screen.
			if(x > getWidth() - bounds.width() ){
				setText("");
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		return super.onTouchEvent(event);
	};
	
	@Override
	public void setCompoundDrawables(Drawable left, Drawable top,
			Drawable right, Drawable bottom) {
		if(right != null)
			clearDrawable = right;
		if(left != null)
			leftDrawable = left;
		super.setCompoundDrawables(left, top, right, bottom);
	}

}
