package com.lorsavia.schedule.fragment;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Lets through the picture files of a folder, for the count of each folder that the scan finds.
 * Its owner is PictureImageGridFragment's ImageScanThread.
 */
class ImageFileFilter implements FilenameFilter {
	final Thread thread;

	ImageFileFilter(Thread thread) {
		this.thread = thread;
	}

	@Override
	public boolean accept(File dir, String filename) {
		// The same rule as ImageNameFilter.isImage, so the folder counts and the folder's grid
		// take the same files.
		return ImageNameFilter.isImage(filename);
	}
}
