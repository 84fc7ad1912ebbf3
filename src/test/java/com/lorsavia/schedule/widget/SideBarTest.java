package com.lorsavia.schedule.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorsavia.schedule.widget.sidebar.CharacterParser;
import com.lorsavia.schedule.widget.sidebar.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

	@Test
	public void pinyinAndInitialsKeepOtherCharacters() {
		assertEquals("zhangsanA1", CharacterParser.getInstance().toPinyin("张三A1"));
		assertEquals("lxA1", CharacterParser.getInitials("旅行A1"));
	}

	/** Sliding over the bar reports each new letter once and shows it; letting go hides it. */
	@Test
	public void touchReportsTheLetterUnderTheFinger() {
		SideBar bar = new SideBar(RuntimeEnvironment.getApplication());
		bar.layout(0, 0, 20, 280);
		TextView overlay = new TextView(RuntimeEnvironment.getApplication());
		final List<String> letters = new ArrayList<String>();
		bar.setTextView(overlay);
		bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				letters.add(s);
			}
		});
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 8, 0));
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 265, 0));
		assertEquals("Z", overlay.getText().toString());
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 279, 0));
		assertEquals(View.VISIBLE, overlay.getVisibility());
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 279, 0));
		assertEquals("[☆, Z, #]", letters.toString());
		assertEquals(View.INVISIBLE, overlay.getVisibility());
	}
}
