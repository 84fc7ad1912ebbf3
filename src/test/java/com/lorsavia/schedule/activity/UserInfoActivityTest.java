/*
 * Follows the profile flow from the user tab: the info screen opened for a result, renaming
 * through ModifyNameActivity, picking an avatar, and returning to the main screen. Each screen is
 * built separately from the intent its caller started, so every result is passed back by hand with
 * receiveResult on that same intent. The test reads the new nickname both from the server store
 * and from the views.
 */
package com.lorsavia.schedule.activity;

import static com.lorsavia.schedule.G2Screen.click;
import static com.lorsavia.schedule.G2Screen.row;
import static com.lorsavia.schedule.G2Screen.settle;
import static com.lorsavia.schedule.G2Screen.text;
import static com.lorsavia.schedule.G2Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.lorsavia.schedule.G2Screen;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.util.AvatarDownloader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** The profile from the user tab; a new nickname (here and on the server) and avatar show there. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
	@Rule
	public final ServerRule rule = new ServerRule();
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void newNicknameAndAvatarAreKeptAndShownOnTheUserTab() throws Exception {
		G2Screen.logIn("u1", "小明", "13800000001");
		// The test later reads the new nickname back from this server row for u1.
		rule.server.store.put("user", "u1", row("user_id", "u1", "nickname", "小明"));
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		click(main, R.id.tab_user);
		settle(1);
		View header = main.findViewById(R.id.user_header);
		header.findViewById(R.id.avatar_iv).performClick();
		// The avatar on the user tab opens the profile screen for a result, which carries the new
		// name back to the tab.
		IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, opened.intent).setup().get();
		assertEquals("13800000001", text(info, R.id.phonenum_tv));

		click(info, R.id.nickname_layout);
		IntentForResult rename = shadowOf(info).getNextStartedActivityForResult();
		ModifyNameActivity modify = Robolectric.buildActivity(ModifyNameActivity.class, rename.intent).setup().get();
		assertEquals("小明", text(modify, R.id.name_et));
		// The name field starts with the current nickname; the new one is typed in and saved with
		// right_ctv.
		type(modify, R.id.name_et, "大明");
		modify.findViewById(R.id.right_ctv).performClick();
		settle(1);
		assertTrue(modify.isFinishing());
		assertEquals("大明", rule.server.store.get("user", "u1").get("nickname").getAsString());
		// Only modify's result code is passed, with no data intent, yet the info screen shows the
		// new name after it.
		shadowOf(info).receiveResult(rename.intent, shadowOf(modify).getResultCode(), null);
		assertEquals("大明", text(info, R.id.nickname_tv));

		click(info, R.id.avatar_layout);
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
		File picture = new File(context.getCacheDir(), "me.png");
		// A 20 × 20 PNG stands in for the picked picture, since the avatar is made from a real
		// file.
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
		// select_result is the list extra that the picker returns, as
		// MultiImageSelectorActivityTest shows.
		Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(Collections.singletonList(picture.getPath())));
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, picked);
		// Handling the pick writes the avatar file that AvatarDownloader points to.
		assertTrue(new AvatarDownloader(context).getAvatarFile().exists());

		// finish comes before the result is read, and the result code and intent are then sent
		// back to main, whose user tab shows the new nickname.
		info.finish();
		shadowOf(main).receiveResult(opened.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		assertEquals("大明", ((TextView) header.findViewById(R.id.title_ctv)).getText().toString());
	}
}
