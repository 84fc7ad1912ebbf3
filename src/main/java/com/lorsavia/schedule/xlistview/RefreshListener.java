/*
 * Single-method callback for a request to refresh the list's contents.
 */
package com.lorsavia.schedule.xlistview;

public interface RefreshListener 
{
	public void onRefresh();
}
