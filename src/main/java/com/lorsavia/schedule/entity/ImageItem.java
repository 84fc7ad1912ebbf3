package com.lorsavia.schedule.entity;

/**
 * A picture that can be picked for sharing.
 */
public class ImageItem {
	/**
	 * Written directly as a field, unlike selected, which goes through accessors.
	 */
	public String imagePath;
	private boolean selected;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
