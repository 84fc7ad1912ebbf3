/*
 * Walks the profile screen reached from the me tab's header, for an account created in the server
 * store and logged in through the login screen. The test changes the nickname through a dialog,
 * toggles the sex and sets a cropped avatar. It checks each change against the server store, the
 * local user row or a toast. The avatar step skips the grid: it writes a JPEG, hands its path to
 * the home screen and shows the crop fragment itself.
 */
package com.lorsavia.schedule.fragment;

import static com.lorsavia.schedule.fragment.MeScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The profile, opened from the me tab's header. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	@Rule
	public final ServerRule rule = new ServerRule();
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void nicknameSexAndACroppedAvatarAreSavedAndTheNicknameAndAvatarReachTheServer() throws Exception {
		account(rule.server, "u1", "13800000001", "secret", "小明");
		HomeActivity home = start();
		logIn(home, "13800000001", "secret");
		tap(home, R.id.fragment_me_info_layout);
		assertEquals(HomeActivity.meInfoTag, home.getCurrentTag());

		tap(home, R.id.me_info_nickname_lly);
		// The dialog typed into is the latest one, opened by the nickname row.
		typeInDialog(R.id.modify_et, "Deer Li");
		answer(R.id.positiveButton);
		assertEquals("Deer Li", rule.server.store.get("user", "u1").get("nickname").getAsString());
		assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());

		tap(home, R.id.me_info_sex_lly);
		// One tap from the starting value gives 男, kept in the local row as "0".
		assertEquals("男", text(home, R.id.me_info_sex_tv));
		assertEquals("0", DbMigration.initDbUtils(context).findById(User.class, "u1").getSex());

		// A picture picked in the grid goes to the crop screen, as the grid's click does.
		File picture = new File(FileUtils.getStorageRoot(context), "picked.jpg");
		// A 40 by 40 JPEG, already square, placed under the app's storage root.
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		tap(home, R.id.me_info_headimg_lly);
		assertEquals(HomeActivity.pictureImageGridTag, home.getCurrentTag());
		// The extra tag carries the picture's path to the crop fragment, so it is set before the
		// fragment is shown.
		home.setExtraTag(picture.getPath());
		home.setMapRefresh(true);
		home.showFragment(HomeActivity.pictureClipTag);
		ServerRule.settle();
		tap(home, R.id.id_action_clip_save);

		assertEquals(HomeActivity.meInfoTag, home.getCurrentTag());
		// The URL the server gave the avatar must match the local row, and the uploaded bytes must
		// equal the saved avatar.jpg.
		String url = rule.server.store.get("user", "u1").get("avatar").getAsString();
		assertEquals(url, DbMigration.initDbUtils(context).findById(User.class, "u1").getAvatar());
		assertArrayEquals(Files.readAllBytes(new File(FileUtils.getStorageRoot(context), "avatar.jpg").toPath()),
				rule.server.store.file("upload/avatar/u1.jpg"));
	}
}
