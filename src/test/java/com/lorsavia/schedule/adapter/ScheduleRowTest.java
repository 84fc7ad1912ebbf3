/*
 * Checks how a schedule's pictures are restored, shown and opened. It saves today's schedule with
 * three pictures from one small PNG, then changes the stored rows so the second picture exists
 * only on the test server and the third exists nowhere. Starting the screen must fetch the second
 * back to its local path and leave the third missing. Expanding the day row must then show a
 * two-item grid, and tapping the second item opens the viewer at that page. The files and database
 * rows must be prepared before start(), because the download has finished by the time start()
 * returns.
 */
package com.lorsavia.schedule.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.dao.ScheduleDao;
import com.lorsavia.schedule.dao.ScheduleImageDao;
import com.lorsavia.schedule.entity.Schedule;
import com.lorsavia.schedule.entity.ScheduleImage;
import com.lorsavia.schedule.fragment.CalendarFragment;
import com.lorsavia.schedule.fragment.HomeScreen;
import com.lorsavia.schedule.fragment.PictureImageShowFragment;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.UserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A schedule's row in the day's agenda, its pictures grid, viewer and downloads. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRowTest {
	/**
	 * Serves the files put in its store, so the second picture's url can be fetched and the
	 * third's cannot.
	 */
	@Rule
	public final ServerRule rule = new ServerRule();
	/**
	 * Created but not started, so the database and files can be arranged first.
	 */
	private final HomeScreen screen = new HomeScreen();

	@Test
	public void picturesExpandOpenTheViewerAndMissingOnesAreDownloaded() throws Exception {
		Context context = screen.context;
		// A 4×4 ARGB bitmap compressed to PNG gives a real picture file. Its path is passed three
		// times, so three image rows are saved, each with its own stored path below.
		File picture = new File(context.getFilesDir(), "sea.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Schedule schedule = new Schedule();
		schedule.setSchedule_id("s1");
		schedule.setUser_id(UserPrefs.getUserId(context));
		schedule.setDate(DateUtils.formatDate(DateUtils.today()));
		schedule.setTitle("看海");
		schedule.setTime("全天");
		ScheduleDao.saveSchedule(context, schedule, Collections.<String>emptyList(),
				Arrays.asList(picture.getPath(), picture.getPath(), picture.getPath()));
		// The second picture came from another device: here it has only its url on the server.
		List<ScheduleImage> images = ScheduleImageDao.findScheduleImages(context, schedule);
		// The bytes are read before the file is deleted, so the server copy and the later download
		// can be compared with the original.
		File remote = new File(ScheduleImageDao.getImagePath(context, images.get(1)));
		byte[] bytes = Files.readAllBytes(remote.toPath());
		// The key matches the path in the url set on the next line.
		rule.server.store.putFile("upload/schedule_image/s1.jpg", bytes);
		images.get(1).setUrl(ApiConfig.baseUrl + "upload/schedule_image/s1.jpg");
		// Writing the row back stores the url; without it the row would have nothing to download
		// from.
		DbMigration.initDbUtils(context).update(images.get(1));
		remote.delete();
		// The third is gone here and not on the server either (404).
		File gone = new File(ScheduleImageDao.getImagePath(context, images.get(2)));
		// This path is never put in the server's store.
		images.get(2).setUrl(ApiConfig.baseUrl + "upload/schedule_image/s2.jpg");
		DbMigration.initDbUtils(context).update(images.get(2));
		gone.delete();

		screen.start();
		// The fetched file is byte for byte the one that was put on the server.
		assertArrayEquals(bytes, Files.readAllBytes(remote.toPath()));
		assertFalse(gone.exists());
		screen.tapRow(R.id.schedule_expand_rl);
		screen.waitFor(CalendarFragment.class);
		GridView grid = (GridView) screen.dayRow().findViewById(R.id.block_picture_gridview);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// Of the three image rows, only two have a file on disk, and the grid holds 2 items.
		assertEquals(2, grid.getCount());
		// Position 1 is the downloaded second picture.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		screen.waitFor(PictureImageShowFragment.class);
		ViewPager pager = (ViewPager) screen.shown(PictureImageShowFragment.class).findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		// The viewer opens on the page of the tapped picture.
		assertEquals(1, pager.getCurrentItem());
	}
}
