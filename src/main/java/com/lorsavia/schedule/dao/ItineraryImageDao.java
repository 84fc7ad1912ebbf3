/*
 * Keeps one ItineraryImage per itinerary, looked up by the itinerary's id as the primary key. It
 * turns the image's file name into a path under FileUtils' itinerary directory. For covers, it
 * prefers that local path and falls back to the itinerary's own image value, then passes the
 * result to ImageDisplayUtil.
 */
package com.lorsavia.schedule.dao;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryImage;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.FileUtils;
import com.lorsavia.schedule.util.SyncManager;
import com.lorsavia.schedule.util.ImageDisplayUtil;

public class ItineraryImageDao {

	/**
	 * 为行程添加图片
	 */
	public static void saveImage(Context context, ItineraryImage itineraryImage) {
		DbUtils db = DbMigration.initDbUtils(context);
		SyncManager sm = new SyncManager(context);
		try {
			db.save(itineraryImage);
			//保存成功的情况下更新时间戳
			sm.saveUpdateTime();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据行程获得图片
	 */
	public static ItineraryImage findImageByItinerary(Context context,
			Itinerary itinerary) {
		DbUtils db = DbMigration.initDbUtils(context);
		ItineraryImage itineraryImage = null;
		try {
			// Uses the itinerary id as the image row's primary key, so an itinerary can have only
			// one image row.
			itineraryImage = db.findById(ItineraryImage.class,
					itinerary.getItinerary_id());
		} catch (DbException e) {
			e.printStackTrace();
		}
		return itineraryImage;
	}

	/**
	 * 根据图片得到路径
	 */
	public static String getImagePath(Context context,
			ItineraryImage itineraryImage) {
		String fileName = itineraryImage.getFile_name();
		// Joins the directory string and the file name directly, with no separator added.
		String imagPath = FileUtils.getItineraryDir(context) + fileName;
		return imagPath;
	}

	public static String getItineraryImagePath(Context context,
			Itinerary itinerary) {
		ItineraryImage itineraryImage = findImageByItinerary(context, itinerary);
		// An empty string means no image row exists, and getCoverUrl tests for exactly that.
		if (itineraryImage == null)
			return "";
		else
			return getImagePath(context, itineraryImage);
	}

	/**
	 * 更新图片（一般编辑保存时使用）
	 */
	public static void updateImage(Context context, ItineraryImage itineraryImage) {
		DbUtils db = DbMigration.initDbUtils(context);
		SyncManager sm = new SyncManager(context);
		try {
			db.update(itineraryImage);
			//保存成功的情况下更新时间戳
			sm.saveUpdateTime();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 新版界面 (G2)
	 */

	/** The picture kept here for the itinerary, else the one the server gave it. */
	public static String getCoverUrl(Context context, Itinerary itinerary) {
		String path = getItineraryImagePath(context, itinerary);
		// For example, an itinerary without a local image row gives "", so the itinerary's getImg
		// value is used instead, even if that is null.
		return path.isEmpty() ? itinerary.getImg() : path;
	}

	public static void loadCover(Context context, Itinerary itinerary, ImageView imageView) {
		// ImageDisplayUtil receives either the local path or the itinerary's own image value.
		ImageDisplayUtil.displayImage(getCoverUrl(context, itinerary), imageView);
	}
}
