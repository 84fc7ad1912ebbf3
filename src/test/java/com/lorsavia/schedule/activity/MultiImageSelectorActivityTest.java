/*
 * Drives the image picker over three pictures added through the DevicePictures rule, with a camera
 * app registered so the capture intent resolves. In multi mode with a limit of two and one picture
 * chosen beforehand, it checks the limit toast, the preview, the camera cell and the list returned
 * on confirm. In single mode a single tap returns that picture and finishes the picker.
 */
package com.lorsavia.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;

import com.lorsavia.schedule.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Picking the device's pictures, newest first, or taking one with the camera. */
@RunWith(RobolectricTestRunner.class)
public class MultiImageSelectorActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	@Rule
	public final DevicePictures pictures = new DevicePictures();

	@Test
	public void picksUpToTheMaxCountOrOneAtOnce() throws Exception {
		// The times rise from old to mid to new, and the grid shows newest first after a camera
		// cell at position 0, so positions 1, 2 and 3 hold new, mid and old.
		String old = pictures.add("DCIM", "old.png", 1700000000L);
		String mid = pictures.add("DCIM", "mid.png", 1700086400L);
		String last = pictures.add("Screenshots", "new.png", 1700172800L);
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera";
		camera.activityInfo.name = "Camera";
		// Registering a resolver for ACTION_IMAGE_CAPTURE gives the camera cell an app to start.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

		// Multi mode with two at most, one chosen before (as the add cell of a form reopens it).
		Intent intent = new Intent(context, MultiImageSelectorActivity.class).putExtra("max_select_count", 2)
				.putStringArrayListExtra("default_result", new java.util.ArrayList<String>(Arrays.asList(old)));
		MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, intent).setup().get();
		GridView grid = pictures.grid(picker);
		// With old already chosen, tapping new (position 1) reaches the limit of two, so tapping
		// mid (position 2) is refused with the limit toast.
		grid.performItemClick(null, 1, 0);
		grid.performItemClick(null, 2, 0);
		assertEquals(picker.getString(R.string.msg_amount_limit), ShadowToast.getTextOfLatestToast());
		// Position 3 is the preselected old picture, so this tap deselects it and leaves one
		// chosen, which is why the preview button reads "(1)".
		grid.performItemClick(null, 3, 0);
		assertEquals(picker.getString(R.string.preview) + "(1)", ((Button) picker.findViewById(R.id.preview)).getText());
		picker.findViewById(R.id.preview).performClick(); // the app's viewer, on the chosen one
		Intent preview = shadowOf(picker).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(Arrays.asList(last), preview.getStringArrayListExtra("image_urls"));

		// Position 0 is the camera cell; it starts the capture for a result, with an output file
		// that already exists.
		grid.performItemClick(null, 0, 0);
		IntentForResult shot = shadowOf(picker).getNextStartedActivityForResult();
		File photo = new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertTrue(photo.exists());
		shadowOf(picker).receiveResult(shot.intent, android.app.Activity.RESULT_OK, new Intent());
		// The shot adds a cell: the camera cell, the three pictures and the new photo make five.
		assertEquals(5, grid.getAdapter().getCount());
		picker.findViewById(R.id.right_ctv).performClick();
		// The new photo joins the chosen list after the earlier pick, which fills the limit of
		// two.
		assertEquals(Arrays.asList(last, photo.getAbsolutePath()),
				shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));

		// With select_count_mode 0 the picker takes a single picture and no maximum is passed.
		MultiImageSelectorActivity single = Robolectric.buildActivity(MultiImageSelectorActivity.class,
				new Intent(context, MultiImageSelectorActivity.class).putExtra("select_count_mode", 0)).setup().get();
		// Position 2 is mid; in this mode the tap finishes the picker at once with just that path.
		pictures.grid(single).performItemClick(null, 2, 0);
		assertTrue(single.isFinishing());
		assertEquals(Arrays.asList(mid), shadowOf(single).getResultIntent().getStringArrayListExtra("select_result"));
	}
}
