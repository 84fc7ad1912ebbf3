/*
 * A Robolectric test that a TitleView sends each click to the delegate that was set last,
 * whichever of its two interfaces that delegate implements. It also checks that a right button
 * without text stays hidden until setOwnerMode is called.
 */
package com.lorsavia.schedule.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.lorsavia.schedule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TitleViewTest {

	private final List<String> taps = new ArrayList<String>();

	/** Each delegate shape the screens use gets the taps of the buttons it names. */
	@Test
	public void tapsReachEveryDelegateShape() {
		TitleView title = new TitleView(RuntimeEnvironment.getApplication());
		// The same left view is clicked under both delegates, so the second setDelegate replaces
		// the first.
		View left = title.findViewById(R.id.left_ctv);
		title.setDelegate(new TitleView.Delegate() {
			@Override
			public void onClickLeftCtv(TextView view) {
				taps.add("left " + view.getText());
			}

			@Override
			public void onTitleClick() {
				taps.add("title");
			}
		});
		left.performClick();
		title.getTitleCtv().performClick();
		title.setDelegate(new TitleView.TitleViewDelegate() {
			@Override
			public void onBack() {
				taps.add("back");
			}

			@Override
			public void onRightClick() {
				taps.add("right");
			}
		});
		left.performClick();
		title.getRightCtv().performClick();
		// 返回 is the left button's text by default.
		assertEquals("[left 返回, title, back, right]", taps.toString());
		// A right button without text stays hidden until it is asked for.
		assertEquals(View.GONE, title.getRightCtv().getVisibility());
		// Owner mode makes the right button visible.
		title.setOwnerMode();
		assertEquals(View.VISIBLE, title.getRightCtv().getVisibility());
	}
}
