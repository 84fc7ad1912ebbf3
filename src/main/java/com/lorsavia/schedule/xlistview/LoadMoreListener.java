/*
 * Single-method callback for a request to load more items.
 */
package com.lorsavia.schedule.xlistview;

public interface LoadMoreListener 
{
	public void onLoadMore();
}
