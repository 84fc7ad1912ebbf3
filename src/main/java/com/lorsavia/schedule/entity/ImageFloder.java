package com.lorsavia.schedule.entity;

/**
 * A folder of pictures in the picture picker: its path, first picture and picture count.
 */
public class ImageFloder {

	private String dir;
	private String firstImagePath;
	private int count;

	private boolean isSelected;

	/** The folder's own name, the last part of its path. */
	public String getName() {
		// Keeps what follows the last '/': "/sdcard/DCIM" gives "DCIM", a trailing '/' gives "",
		// and a dir with no '/' comes back whole; throws when dir is null.
		return dir.substring(dir.lastIndexOf('/') + 1);
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
