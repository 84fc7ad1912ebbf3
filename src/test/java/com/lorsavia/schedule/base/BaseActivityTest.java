/*
 * Checks two rules of BaseActivity and BaseSupportFragment with a bare host activity and two
 * counting tabs. Each tab counts its initData calls and records the request code of any result it
 * receives. The looper is idled after every switch so each fragment change completes before the
 * next step.
 */
package com.lorsavia.schedule.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/**
	 * The tab rule of the G2 main screen: a tab shown through switchFragment loads its data once,
	 * and the result of a request that a tab starts comes back to that tab.
	 */
	@Test
	public void switchedTabLoadsOnceAndGetsTheResultOfItsRequest() {
		TabHost host = Robolectric.setupActivity(TabHost.class);
		Tab first = new Tab();
		Tab second = new Tab();
		switchTo(host, first);
		switchTo(host, second);

		// The request starts from the second tab, but the result is delivered to the host
		// activity. Code 7 in the second tab shows that it was routed back there.
		second.startActivityForResult(new Intent(Intent.ACTION_PICK), 7);
		IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
		shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		// Showing the first tab again must not load it a second time, so its count stays 1.
		switchTo(host, first);

		assertEquals(7, second.resultRequestCode);
		assertEquals(-1, first.resultRequestCode);
		assertEquals(1, first.loads);
		assertEquals(1, second.loads);
	}

	private static void switchTo(TabHost host, Tab tab) {
		host.switchFragment(android.R.id.content, tab);
		// Runs the pending fragment work, so the tab is shown and has loaded before the test goes
		// on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static class TabHost extends BaseActivity {
		@Override
		public void initLayout() {
			setContentView(new FrameLayout(this));
		}
	}

	public static class Tab extends BaseSupportFragment {
		int loads;
		/**
		 * -1 means no result has arrived yet; the request code used here is 7.
		 */
		int resultRequestCode = -1;

		@Override
		protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return new FrameLayout(inflater.getContext());
		}

		@Override
		protected void initData() {
			loads++;
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			resultRequestCode = requestCode;
		}
	}
}
