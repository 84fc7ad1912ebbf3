/*
 * Header view for pull-to-refresh: it inflates its own layout, aligns it to the bottom, and drives
 * an arrow, a progress spinner and a hint text from a three-value state. On moves into or out of
 * the ready state, setState turns the arrow with 180 ms rotations. While loading, it swaps the
 * arrow for the spinner. The visible height is set on the inflated container's layout params,
 * clamped at zero, and read back from the container's laid-out height.
 */
package com.lorsavia.schedule.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsavia.schedule.R;

/**
 * 包括下拉时箭头和属性提示的view 
 *
 */
public class XListViewHeader extends LinearLayout 
{
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	
	private LinearLayout container;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintText;
	/**
	 * Starts at STATE_NORMAL. setState compares against it both to skip repeated calls and to
	 * choose which animation to run.
	 */
	private int currentState = STATE_NORMAL;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	
	/**
	 * Duration in milliseconds of each arrow rotation.
	 */
	private final int rotateDuration = 180;
	
	public XListViewHeader(Context context) 
	{
		super(context);
		
		initView(context);
	}
	
	public XListViewHeader(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		initView(context);
	}
	
	private void initView(Context context)
	{	
		// 顶部刷新这一块界面
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null); // 添加顶部刷新这一块
		addView(container, lp);
		setGravity(Gravity.BOTTOM);

		arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		
		// Both rotations pivot on the arrow's centre. Because fill-after is set, a ready arrow
		// stays at -180 degrees until rotateDownAnimation turns it back to 0.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,  // 做一个旋转动画
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(rotateDuration);
		rotateUpAnimation.setFillAfter(true);
		
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,  // 做一个旋转动画
				Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}
		
	/**
	 * 根据实际情况，设置显示状态
	 * @param state 0：初始； 1:准备就绪；2：加载中 
	 */
	public void setState(int state) 
	{
		// A call with the current state returns early, so a running animation is not restarted.
		if (state == currentState) return ;
		
		if (state == STATE_LOADING)
		{
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}
		else
		{
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		switch(state)
		{
		case STATE_NORMAL:
			// Coming back from ready rotates the arrow back down. Coming back from loading only
			// drops any leftover animation, because the arrow was hidden while loading.
			if (currentState == STATE_READY)
			{
				arrowImage.startAnimation(rotateDownAnimation);
			}
			if(currentState == STATE_LOADING)
			{
				arrowImage.clearAnimation();
			}
			hintText.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (currentState != STATE_READY)
			{
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUpAnimation);		
				hintText.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case STATE_LOADING:
			
			hintText.setText(R.string.xlistview_header_hint_loading);
			break;
		}
		
		// Stored last so that the switch above can compare the new state with the previous one.
		currentState = state;
	}
	
	public void setVisiableHeight(int height)
	{
		// Negative heights are clamped, so -20 becomes 0 and fully collapses the container.
		if (height < 0) height = 0;
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}
	
	public int getVisiableHeight()
	{
		// Returns the laid-out height, which lags behind a value just passed to setVisiableHeight
		// until the next layout pass.
		return container.getHeight();
	}
}
