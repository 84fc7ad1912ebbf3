/*
 * Footer view for the list: it inflates its own layout and exposes its hint text, progress
 * indicator and content bottom margin. setState chooses the hint text for the normal and ready
 * states. showHint and showProgress toggle between the text and the spinner. hideFooter collapses
 * the content to zero height, and showFooter restores wrap-content height. The bottom margin is
 * read and written directly on the content view's layout params.
 */
package com.lorsavia.schedule.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavia.schedule.R;

public class XListViewFooter extends LinearLayout 
{
	/**
	 * State codes accepted by setState; any other value is handled like STATE_NORMAL.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	
	private Context			 context;	
	private View			 contentView;
	private View			 progressBar;
	private TextView		 hintView;
	
	public XListViewFooter(Context context) 
	{
		super(context);
		initView(context);
	}
	
	public XListViewFooter(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initView(context);
	}
	
	public void setState(int state) 
	{
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		
		if (state == STATE_READY) 
		{
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_ready);
		} 
		else if (state == STATE_LOADING) 
		{
			// The loading state shows the hint without changing its text, so it keeps whatever the
			// previous state or setText left there.
			hintView.setVisibility(View.VISIBLE);
		} 
		else 
		{
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}
	
	public void setText(String text)
	{
		hintView.setText(text);
	}
	
	public void setBottomMargin(int height) 
	{
		// Negative heights are ignored, leaving the current margin in place rather than clamping
		// it to zero.
		if (height < 0) 
		{
			return;
		}
		
		// Inside a LinearLayout subclass, LayoutParams resolves to LinearLayout.LayoutParams, so
		// the content view's params must be of that type or the cast throws.
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}
	
	public int getBottomMargin() 
	{
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		return lp.bottomMargin;
	}
	
	/**
	 * normal status
	 */
	public void showHint() 
	{
		hintView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * loading status 
	 */
	public void showProgress() 
	{
		hintView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}
	
	public void hideFooter()
	{
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)contentView.getLayoutParams();
		// Zero height collapses the content while the footer itself stays attached, so showFooter
		// can bring it back.
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}
	
	public void showFooter()
	{
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)contentView.getLayoutParams();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
	
	private void initView(Context context) 
	{
		this.context	= context;	
		
		// Inflated without a parent and then given fill-width, wrap-height params, because
		// inflating with a null parent drops the layout root's own params.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		// The three child views are looked up once here, and every public method relies on them
		// being found in the inflated layout.
		this.contentView	= moreView.findViewById(R.id.xlistview_footer_content);
		this.progressBar	= moreView.findViewById(R.id.xlistview_footer_progressbar);
		this.hintView		= (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}	
}
