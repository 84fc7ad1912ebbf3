/*
 * TextView that replaces its measured height with an estimate: wrapped lines plus explicit
 * newlines, times the font's line height, plus compound padding. The estimate divides by the
 * layout width produced by the base measure, so it runs only after super.onMeasure and only once a
 * layout exists. computeTextHeight casts the context to Activity and the parent to RelativeLayout,
 * so the view must be placed accordingly.
 */
package com.lorsavia.schedule.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavia.schedule.calendar.utils.DensityUtil;

public class MyTextView extends TextView{

	private Context context;

	public MyTextView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		this.context=context;
	}

	public MyTextView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
	}

	public MyTextView(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	    // With no layout yet there is no width to divide by, so the base measurement stands.
	    if (getLayout() != null) {
	      int height = (int) Math.ceil(computeTextHeight(getText()
	          .toString())) + getCompoundPaddingTop() + getCompoundPaddingBottom();

	      setMeasuredDimension(getMeasuredWidth(), height);
	    }
	  }
	private float computeTextHeight(String text) {
		// Each newline character adds one line on top of the wrap estimate.
		int ctr = 0;
		for(int i = 0; i<text.length(); i++){
		    if(text.charAt(i) == '\n') ctr++;
		}
		
		int[] location=new int[2];
		getLocationOnScreen(location);

			Activity activity = (Activity) this.context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        float   screenWidth = display.getWidth();
        float padLeft=((RelativeLayout)getParent()).getPaddingLeft();
        float padRight=((RelativeLayout)getParent()).getPaddingRight();
        
        int maxWidth = ((int)screenWidth) - DensityUtil.dip2px(this.getContext(),40.0F);
        // Wrapped lines are estimated by dividing the text width by the layout width of the view.
        // Example: 700px of text in a 330px layout gives 3 lines.
        int height = (int) Math.ceil(getPaint().measureText(text) / (float) Math.max(1, getLayout().getWidth()));
        // Line height is descent minus ascent; with 3 wrapped lines, 1 newline and a 20px line
        // height this returns 80.
        return ((height + ctr) * (this.getPaint().getFontMetrics().descent - this.getPaint().getFontMetrics().ascent));
		//计算TextView高度
}


	
}
