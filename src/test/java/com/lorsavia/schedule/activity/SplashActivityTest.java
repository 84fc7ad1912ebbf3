/*
 * Covers both starts of the splash. On the first start it shows a five-page guide whose skip
 * button appears only on the middle pages; on later starts, once the version code is saved, it
 * shows a start image and moves on after a delay. Both paths end in assertMainScreenOpened, which
 * checks that the main screen started, the splash is finishing, the first-run flag is cleared and
 * a user id is set.
 */
package com.lorsavia.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.util.AppSetupHelper;
import com.lorsavia.schedule.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start of G2 (SplashActivity), with its guide on the first start. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void firstStartShowsTheGuideWhoseSkipOpensTheMainScreen() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		ViewPager pager = splash.findViewById(R.id.pager);
		View skip = splash.findViewById(R.id.skip_btn);
		View start = splash.findViewById(R.id.splash_btn);

		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(5, pager.getAdapter().getCount());
		// Skip is hidden on page 0, shown on the middle pages, and hidden again on the last page
		// (4), where the start button shows instead.
		assertEquals(View.GONE, skip.getVisibility());
		pager.setCurrentItem(1);
		assertEquals(View.VISIBLE, skip.getVisibility());
		pager.setCurrentItem(4);
		assertEquals(View.GONE, skip.getVisibility());
		assertEquals(View.VISIBLE, start.getVisibility());

		// Skip is pressed from a middle page, so it works without reaching the last page.
		pager.setCurrentItem(2);
		skip.performClick();
		assertMainScreenOpened(splash);
	}

	@Test
	public void laterStartPlaysTheAnimationThenOpensTheMainScreen() {
		// Saving the version code makes this a later start, so the start image shows and the guide
		// pager stays gone.
		AppSetupHelper.saveVersionCode(context);
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

		assertEquals(View.VISIBLE, splash.findViewById(R.id.start_iv).getVisibility());
		assertEquals(View.GONE, splash.findViewById(R.id.pager).getVisibility());
		// The hand-off to the main screen happens within two seconds of main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertMainScreenOpened(splash);
	}

	private void assertMainScreenOpened(SplashActivity splash) {
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertFalse(AppSetupHelper.isFirstRun(context));
		// A non-empty user id is present by the time the main screen opens on either path.
		assertFalse(UserPrefs.getUserId(context).isEmpty());
	}
}
