package com.lorsavia.schedule.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.dao.ItineraryImageDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryImage;

import java.io.File;

/**
 * The pictures of the itinerary screens: the category icon and colour (1 tour, 2 business, 3
 * other), an itinerary's background (its own picture, else the category's), and the numbered map
 * markers.
 */
public class ItineraryImageLoader {

	private static Bitmap cachedBitmap;

	public static void loadCategoryIcon(Context context, int category, ImageView imageView) {
		// Every category but 2 and 3, including 1 and unknown values, gets the tour icon.
		imageView.setImageResource(category == 2 ? R.drawable.business_icon
				: category == 3 ? R.drawable.other_icon : R.drawable.tour_icon);
	}

	public static void setCategoryBackground(Context context, int category, View view) {
		// Likewise, every category but 2 and 3 gets yellow.
		view.setBackgroundColor(context.getResources().getColor(category == 2 ? R.color.business_color
				: category == 3 ? R.color.other_color : R.color.yellow));
	}

	/**
	 * Shows the itinerary's own picture: the local file, read at once so that a new picture saved
	 * under the same name shows, or else the uploaded copy; without one, the category's picture.
	 */
	public static void loadBackground(Context context, Itinerary itinerary, ImageView imageView) {
		int category = itinerary.getCategory();
		// The category picture is set first, so it stays when there is no picture of its own and
		// while the uploaded one loads.
		imageView.setImageResource(category == 2 ? R.drawable.business
				: category == 3 ? R.drawable.other : R.drawable.tour);
		ItineraryImage image = ItineraryImageDao.findImageByItinerary(context, itinerary);
		if (image == null) {
			return;
		}
		String path = ItineraryImageDao.getImagePath(context, image);
		// ImageLoader's memory cache is keyed by path, so going through it could show an older
		// picture saved under the same name.
		if (new File(path).exists()) {
			imageView.setImageDrawable(Drawable.createFromPath(path));
		} else if (image.getUrl() != null && !"".equals(image.getUrl())) {
			// Uses the shared loader. 3 threads and LIFO only take effect if this is its first
			// use.
			ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(image.getUrl(), imageView, true);
		}
	}

	/** Keeps the last picture a screen made (the new avatar) in memory. */
	public static void cacheBitmap(Bitmap bitmap) {
		cachedBitmap = bitmap;
	}

	/** A copy of the marker with its number written in its middle. */
	public static Bitmap drawMarker(Context context, Bitmap marker, int number) {
		// A mutable ARGB_8888 copy, so it can be drawn on and the caller's marker stays as it was.
		Bitmap numbered = marker.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setFakeBoldText(true);
		paint.setTextAlign(Paint.Align.CENTER);
		// The text is half as tall as the marker is wide. drawText's y is the baseline, so the
		// number sits a little above the centre.
		paint.setTextSize(numbered.getWidth() / 2f);
		new Canvas(numbered).drawText(String.valueOf(number), numbered.getWidth() / 2f,
				numbered.getHeight() / 2f, paint);
		return numbered;
	}

	public static Bitmap createNumberedMarker(Context context, Bitmap marker, int number) {
		return drawMarker(context, marker, number);
	}

	public static Bitmap createMarkerImage(Context context, Bitmap marker, int number) {
		return drawMarker(context, marker, number);
	}
}
