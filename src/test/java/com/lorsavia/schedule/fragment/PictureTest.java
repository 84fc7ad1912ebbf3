/*
 * Drives the picture picker, the viewer and the crop screen from the places in the app that open
 * them, on a device whose media store the @Before method fills. Each test starts through MapTest's
 * helpers, opens the picker from a form or a screen, taps grid cells and checks the home screen's
 * current fragment tag. The picker's counter shows picked over a limit of nine, and the viewer
 * edits the form's picked paths held in Bimp's static lists. The crop writes a square image for an
 * itinerary background or for the avatar.
 */
package com.lorsavia.schedule.fragment;

import static com.lorsavia.schedule.fragment.MapTest.await;
import static com.lorsavia.schedule.fragment.MapTest.find;
import static com.lorsavia.schedule.fragment.MapTest.idle;
import static com.lorsavia.schedule.fragment.MapTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.ItineraryImageDao;
import com.lorsavia.schedule.entity.Bimp;
import com.lorsavia.schedule.entity.ImageFloder;
import com.lorsavia.schedule.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** The picture picker, the viewer and the crop, from where the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

	/** The device's pictures: ten in Pictures, one in DCIM, each a file with its MediaStore row. */
	@Before
	public void pictures() throws Exception {
		// External storage is marked mounted before pictures are written to it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Indices 0 to 9 go to Pictures and 10 to DCIM, giving folders of ten and one.
		for (int i = 0; i < 11; i++) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.RELATIVE_PATH, i < 10 ? "Pictures/" : "DCIM/");
			values.put(MediaStore.Images.Media.DISPLAY_NAME, i + ".png");
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			// Inserting returns the row's URI, and querying it back gives the DATA path the media
			// store assigned; the PNG is written at that path so the row and the file agree.
			Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(RuntimeEnvironment.getApplication()
					.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), null, null, null, null);
			row.moveToFirst();
			File file = new File(row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)));
			// The folder under the assigned path may not exist yet.
			file.getParentFile().mkdirs();
			Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
			// Each index gets its own grey, i times 0x15 per channel, so the files differ; for i =
			// 10 each channel is 0xD2.
			bitmap.eraseColor(0xff000000 | i * 0x151515);
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
	}

	/** The picker, once it has scanned the pictures. */
	private static GridView picker(HomeActivity home) throws Exception {
		// The grid exists before its adapter is set, so await polls until both are there.
		await(() -> find(home, R.id.id_gridView) != null && ((GridView) find(home, R.id.id_gridView)).getAdapter() != null);
		return (GridView) find(home, R.id.id_gridView);
	}

	private static void tap(GridView grid, int position) {
		// Builds the cell for the position through the adapter and clicks its image, with no
		// layout of the grid needed.
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.id_item_image).performClick();
	}

	/** The picture block of the schedule form, with the slot that adds pictures last. */
	private static GridView block(HomeActivity home) {
		return (GridView) find(home, R.id.block_picture_gridview);
	}

	private static void click(AdapterView<?> list, int position) {
		// Passes a real cell as the clicked view, then idle runs what the click posted.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Opens the picker from the schedule form's add slot. */
	private static GridView pickerOfTheScheduleForm(HomeActivity home) throws Exception {
		// The add button opens the schedule form.
		find(home, R.id.add_circle_view).performClick();
		idle();
		// The last slot of the picture block is the add slot.
		click(block(home), block(home).getAdapter().getCount() - 1);
		assertEquals(HomeActivity.pictureImageGridTag, home.getCurrentTag());
		return picker(home);
	}

	@Test
	public void pickerTakesAtMostNinePicturesFromTheFolders() throws Exception {
		HomeActivity home = MapTest.start();
		GridView grid = pickerOfTheScheduleForm(home);
		// The folder with the most pictures is shown first.
		assertEquals(10, grid.getAdapter().getCount());
		// Nothing picked yet out of nine.
		assertEquals("完成0/9", text(home, R.id.id_total_count));
		// Ten taps against a limit of nine: the tenth is refused with a toast and the count stays
		// at 9.
		for (int i = 0; i < 10; i++) {
			tap(grid, i);
		}
		assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成9/9", text(home, R.id.id_total_count));
		// Tapping a picked picture again unpicks it, 9 to 8.
		tap(grid, 0);
		assertEquals("完成8/9", text(home, R.id.id_total_count));

		find(home, R.id.id_choose_dir).performClick();
		ListView folders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.id_list_dir);
		// The popup's folder order is not relied on, so the DCIM position is looked up.
		int dcim = ((ImageFloder) folders.getAdapter().getItem(0)).getName().equals("DCIM") ? 0 : 1;
		assertEquals(2, folders.getAdapter().getCount());
		click(folders, dcim);
		// After the folder switch the grid is awaited again.
		grid = picker(home);
		assertEquals("DCIM", text(home, R.id.id_choose_dir));
		assertEquals(1, grid.getAdapter().getCount());
		tap(grid, 0);
		// The selection survives the folder switch: 8 from Pictures plus 1 from DCIM gives 9.
		assertEquals("完成9/9", text(home, R.id.id_total_count));

		// The counter also acts as the done button back to the form.
		find(home, R.id.id_total_count).performClick();
		idle();
		assertEquals(HomeActivity.calendarAddScheduleTag, home.getCurrentTag());
		// Nine pictures and the add slot, which is hidden now.
		assertEquals(10, block(home).getAdapter().getCount());
		// Position 9 is the add slot, hidden once nine pictures fill the block.
		assertEquals(View.GONE, block(home).getAdapter().getView(9, null, block(home)).findViewById(R.id.image_iv).getVisibility());
	}
	@Test
	public void viewerDeletesOneOfTheFormsPictures() throws Exception {
		HomeActivity home = MapTest.start();
		GridView grid = pickerOfTheScheduleForm(home);
		tap(grid, 0);
		tap(grid, 1);
		find(home, R.id.id_total_count).performClick();
		idle();
		// Bimp.drr is static and changed by the viewer, so a copy keeps the picked paths.
		List<String> picked = new ArrayList<String>(Bimp.drr);

		// Position 1, the second picture, opens the viewer at page 1.
		click(block(home), 1);
		assertEquals(HomeActivity.pictureImageShowTag, home.getCurrentTag());
		ViewPager pager = (ViewPager) find(home, R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Deleting removes the current page, 2 to 1.
		find(home, R.id.photo_bt_del).performClick();
		assertEquals(1, pager.getAdapter().getCount());
		find(home, R.id.photo_bt_enter).performClick();
		idle();
		assertEquals(HomeActivity.calendarAddScheduleTag, home.getCurrentTag());
		// One picture plus the add slot.
		assertEquals(2, block(home).getAdapter().getCount());
		// The first path stays picked, and the deleted second one moves to Bimp.del.
		assertEquals(picked.subList(0, 1), Bimp.drr);
		assertEquals(picked.subList(1, 2), Bimp.del);
	}

	/**
	 * inJustDecodeBounds fills only outWidth and outHeight without decoding pixels; a square,
	 * non-empty result shows the crop ran.
	 */
	private static void assertSquare(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		assertTrue(path, options.outWidth > 0 && options.outWidth == options.outHeight);
	}

	/** From the screen shown, the picker's first picture, cropped and saved. */
	private static void crop(HomeActivity home, int opener, String openerTag) throws Exception {
		find(home, opener).performClick();
		idle();
		// Opened from these openers, a tap goes straight to the crop screen rather than toggling a
		// pick.
		tap(picker(home), 0);
		idle();
		assertEquals(HomeActivity.pictureClipTag, home.getCurrentTag());
		find(home, R.id.id_action_clip_save).performClick();
		idle();
		// Saving the crop returns to the screen that opened the picker.
		assertEquals(openerTag, home.getCurrentTag());
	}

	@Test
	public void cropGivesTheItineraryItsBackgroundAndMeMyAvatar() throws Exception {
		HomeActivity home = MapTest.start();
		MapTest.openItinerary(home);
		// The itinerary's own pictures are only shown.
		click(block(home), 0);
		// On the itinerary screen the block only views pictures.
		assertEquals(HomeActivity.pictureImageShowTag, home.getCurrentTag());
		// The delete button is hidden in view-only mode.
		assertEquals(View.GONE, find(home, R.id.photo_bt_del).getVisibility());
		find(home, R.id.photo_bt_exit).performClick();
		idle();

		crop(home, R.id.itinerary_show_changebg_layout, HomeActivity.itineraryShowTag);
		assertSquare(ItineraryImageDao.findImageByItinerary(home, home.getItinerary()).getPath());

		// The profile is shown directly instead of through the me tab.
		home.showFragment(HomeActivity.meInfoTag);
		idle();
		crop(home, R.id.me_info_headimg_lly, HomeActivity.meInfoTag);
		assertSquare(FileUtils.getStorageRoot(home) + "/avatar.jpg");
	}
}
