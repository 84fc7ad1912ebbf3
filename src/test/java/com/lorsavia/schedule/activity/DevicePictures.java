package com.lorsavia.schedule.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.lorsavia.schedule.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The device's pictures as MediaStore gives them to the picker (@Rule): a provider for the "media"
 * authority over one table, and the picture files added to it.
 */
public class DevicePictures extends ExternalResource {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The number of pictures added so far. The grid is complete at count + 1 cells, because of the
	 * camera cell.
	 */
	private int count;

	@Override
	protected void before() {
		// Every MediaStore query the picker makes during a test reaches this provider's table.
		Robolectric.setupContentProvider(Provider.class, MediaStore.AUTHORITY);
	}

	/** A picture file in the folder, in the media table with its time (seconds); its path. */
	public String add(String folder, String name, long seconds) throws IOException {
		File dir = new File(context.getFilesDir(), folder);
		dir.mkdirs();
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		// A real 40×30 PNG, so the file decodes as a picture.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		// The file is closed before its row is added, so whoever reads the row finds the whole
		// PNG.
		out.close();
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		// DATE_ADDED is in seconds, not milliseconds.
		row.put(MediaStore.Images.Media.DATE_ADDED, seconds);
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		count++;
		return file.getAbsolutePath();
	}

	/** The picker's grid once its loader has read every picture (the camera cell first). */
	public GridView grid(Activity picker) throws InterruptedException {
		GridView grid = (GridView) picker.findViewById(R.id.grid);
		long end = System.currentTimeMillis() + 10000;
		// With 3 pictures added, the grid must reach 4 cells.
		while (grid.getAdapter().getCount() < count + 1) {
			assertTrue("pictures not shown", System.currentTimeMillis() < end);
			Thread.sleep(10);
			// Lets the loader's results reach the grid on the main thread.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return grid;
	}

	/** In the picker that the last request opened: taps the cells, then "完成"; the result goes back to `from`. */
	public ArrayList<String> pick(Activity from, int... cells) throws InterruptedException {
		IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, request.intent)
				.setup().get();
		GridView grid = grid(picker);
		for (int cell : cells) {
			// Positions count the camera cell first, so the first picture is cell 1.
			grid.performItemClick(null, cell, 0);
		}
		picker.findViewById(R.id.right_ctv).performClick();
		Intent result = shadowOf(picker).getResultIntent();
		// The picker's result reaches `from` only through this call.
		shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK, result);
		return result.getStringArrayListExtra("select_result");
	}

	public static class Provider extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// An in-memory database, new for each provider, so every test starts with no pictures.
			db = SQLiteDatabase.create(null);
			db.execSQL("create table images (_id integer primary key, _data text, _display_name text, date_added integer)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return db.query("images", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The new row's id is appended to the URI, e.g. row 3 gives …/3.
			return Uri.withAppendedPath(uri, "" + db.insert("images", null, values));
		}

		/** The media scan of a new camera file (MediaStore.scanFile): the file keeps its file URI. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
