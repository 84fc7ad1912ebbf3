package com.lorsavia.schedule.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of this package: an XListViewHeader above the items, whose height is read once it is
 * laid out, and an XListViewFooter below them; a tap on the footer starts loading more.
 */
public class XListView extends ListView 
{
	final XListViewHeader headerView;
	int headViewHeight;
	private final XListViewFooter footerView;
	
	public XListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		headerView = new XListViewHeader(context);
		addHeaderView(headerView);
		// The header's height is only known after layout, so it is read in a layout listener and
		// not here.
		getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));
		footerView = new XListViewFooter(context);
		// A tap on the footer starts loading more.
		footerView.setOnClickListener(new FooterClickListener(this));
		addFooterView(footerView);
	}
	
	void startLoadMore() 
	{
		footerView.setState(XListViewFooter.STATE_LOADING);
	}
}
