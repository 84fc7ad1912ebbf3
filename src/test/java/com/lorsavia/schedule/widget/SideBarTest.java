/*
 * Robolectric tests of the friends-list index helpers: CharacterParser's pinyin conversion,
 * SideBar's touch handling and PinyinComparator's ordering of section letters. The touch test lays
 * the bar out 20 by 280 pixels, feeds it synthetic MotionEvents and collects each letter the
 * listener reports.
 */
package com.lorsavia.schedule.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.widget.sidebar.CharacterParser;
import com.lorsavia.schedule.widget.sidebar.PinyinComparator;
import com.lorsavia.schedule.widget.sidebar.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

	@Test
	public void pinyinAndInitialsKeepOtherCharacters() {
		// Chinese characters become pinyin while the Latin letter and the digit pass through;
		// toPinyin is called on the instance, while getInitials is static.
		assertEquals("zhangsanA1", CharacterParser.getInstance().toPinyin("张三A1"));
		assertEquals("lxA1", CharacterParser.getInitials("旅行A1"));
	}

	/** Sliding over the bar reports each new letter once and shows it; letting go hides it. */
	@Test
	public void touchReportsTheLetterUnderTheFinger() {
		SideBar bar = new SideBar(RuntimeEnvironment.getApplication());
		// The letter is picked by the y position within this 280-pixel height: the top gives ☆ and
		// the bottom row gives #, with Z just above it.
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
		// DOWN at y 5 lands on the first entry, ☆.
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
		// y 8 is still on ☆, so nothing new is reported.
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 8, 0));
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 265, 0));
		assertEquals("Z", overlay.getText().toString());
		// y 279 is the last pixel row and gives #; the overlay stays visible while the finger is
		// down.
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 279, 0));
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// UP reports nothing new and hides the overlay as INVISIBLE rather than GONE.
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 279, 0));
		assertEquals("[☆, Z, #]", letters.toString());
		assertEquals(View.INVISIBLE, overlay.getVisibility());
	}

	/** Friends sort by section letter: ☆ first, # last, the letters in order. */
	@Test
	public void friendsSortBySectionLetter() {
		List<User> users = new ArrayList<User>();
		// The input is shuffled so that the sort has to move ☆ to the front and # to the end.
		for (String letter : new String[] { "#", "B", "☆", "A" }) {
			User user = new User();
			user.setSortLetters(letter);
			users.add(user);
		}
		Collections.sort(users, new PinyinComparator());
		List<String> letters = new ArrayList<String>();
		for (User user : users) {
			letters.add(user.getSortLetters());
		}
		assertEquals("[☆, A, B, #]", letters.toString());
	}
}
