package com.lorsavia.schedule.fragment;

import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * Lets through the picture files of a folder (.jpg, .jpeg, .png), for the grid of the folder that
 * the user picks. Its owner is PictureImageGridFragment.
 */
class ImageNameFilter implements FilenameFilter {
	final Fragment fragment;

	ImageNameFilter(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return isImage(filename);
	}

	static boolean isImage(String filename) {
		// Locale.ROOT keeps the lowercasing the same under every device locale, so ".JPG" always
		// matches ".jpg". Only .jpg, .jpeg and .png pass.
		String name = filename.toLowerCase(Locale.ROOT);
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
	}
}
