/*
 * Width and height are boxed Integers, so either can be null when unknown. Unboxing a null one
 * into an int throws NullPointerException.
 */
package com.lorsavia.schedule.entity;

import java.io.Serializable;

/**
 * The width and height of a picture.
 */
public class Size implements Serializable {

	private Integer width;
	private Integer height;

	private static final long serialVersionUID = 1L;

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}
}
