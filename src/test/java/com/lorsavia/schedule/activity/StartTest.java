/*
 * Checks the welcome screen's delayed hand-off and the guide's dots. after2s idles the main looper
 * 1.5 s and expects the welcome to still be open, then 0.5 s more and expects it finishing, so the
 * hand-off falls after 1.5 s and by 2 s; it returns the class name of the started activity. In the
 * first test, the first welcome goes to the guide and the second goes to home, so the first run
 * has been recorded by the time the second welcome starts.
 */
package com.lorsavia.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.util.AppSetupTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The welcome screen, which leads to the guide and then to home, and the guide's pages. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static String after2s(WelcomActivity welcome) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse(welcome.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(welcome.isFinishing());
		return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstStartShowsTheGuideAndLaterStartsShowHome() {
		assertEquals(GuideActivity.class.getName(), after2s(Robolectric.setupActivity(WelcomActivity.class)));
		assertEquals(HomeActivity.class.getName(), after2s(Robolectric.setupActivity(WelcomActivity.class)));
	}

	@Test
	public void guidePagesFollowTheDotsAndStartOpensHome() {
		AppSetupTest.firstRun(RuntimeEnvironment.getApplication());
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.point);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		// The dot for the current page is disabled and the others are enabled.
		assertFalse(dots.getChildAt(0).isEnabled());

		// Clicking dot 2 moves the pager to page 2 and moves the disabled state from dot 0 to dot
		// 2.
		dots.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(2).isEnabled());
		// Turning the pager updates the dots too: dot 2 is enabled again and dot 3 is disabled.
		pager.setCurrentItem(3);
		assertTrue(dots.getChildAt(2).isEnabled());
		assertFalse(dots.getChildAt(3).isEnabled());

		// The start button is looked up inside the pager, on the last page that is now shown.
		pager.findViewById(R.id.startBtn).performClick();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
