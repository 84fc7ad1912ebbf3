/*
 * Holds a point, a color and a ShapeDrawable for one day cell. MonthView creates one per drawn
 * date at the cell centre, in scrolled content coordinates, and draws its selection circle at the
 * marker's point.
 */
package com.lorsavia.schedule.calendar.model;

import android.graphics.drawable.ShapeDrawable;

public class DayMarker {

	private float pointX;
	private float pointY;
	private int color;
	private ShapeDrawable drawable;

	public DayMarker(ShapeDrawable drawable) {
		this.drawable = drawable;
	}

	public float getPointX() {
		return pointX;
	}

	public void setPointX(float pointX) {
		this.pointX = pointX;
	}

	public float getPointY() {
		return pointY;
	}

	public void setPointY(float pointY) {
		this.pointY = pointY;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public ShapeDrawable getDrawable() {
		return drawable;
	}

	public void setDrawable(ShapeDrawable drawable) {
		this.drawable = drawable;
	}

}
