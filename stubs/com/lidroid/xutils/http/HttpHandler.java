// Stand-in for xUtils 2's HttpHandler: the handle of one request that HttpUtils.send returns;
// after cancel() the request's callback hears nothing more.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
	private volatile boolean cancelled;

	/**
	 * Only sets the flag; xUtils 2 also aborts the request.
	 */
	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
