// Stand-in for the AMap search SDK's AMapException: a request that the search services refuse.
package com.amap.api.services.core;

public class AMapException extends Exception {

	public AMapException(String message) {
		super(message);
	}
}
