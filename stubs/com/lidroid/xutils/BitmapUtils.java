// Stand-in for xUtils 2's BitmapUtils: hands the loading on to Universal Image Loader. An
// ImageView shows the image; any other view gets it as its background. A local path is read as a
// file.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads through Universal Image Loader instead of xUtils' own loader and caches, and sets up that
 * loader's shared instance with its default configuration when nothing has yet, which xUtils'
 * BitmapUtils does not do.
 */
public class BitmapUtils {
	private final Context context;
	private int loadingImage;
	private int failedImage;

	public BitmapUtils(Context context) {
		this.context = context;
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		failedImage = resId;
		return this;
	}

	public void display(final View container, String uri) {
		if (uri != null && uri.startsWith("/")) {
			uri = "file://" + uri;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingImage)
				.showImageOnFail(failedImage).showImageForEmptyUri(failedImage).cacheInMemory(true).cacheOnDisk(true).build();
		if (container instanceof ImageView) {
			ImageLoader.getInstance().displayImage(uri, (ImageView) container, options);
			return;
		}
		if (loadingImage != 0) {
			container.setBackgroundResource(loadingImage);
		}
		ImageLoader.getInstance().loadImage(uri, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				container.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (failedImage != 0) {
					container.setBackgroundResource(failedImage);
				}
			}
		});
	}
}
