// Stand-in for the AMap search SDK's input tip: the name of a place that the typed text leads to.
package com.amap.api.services.help;

public class Tip {

	private final String name;

	Tip(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
