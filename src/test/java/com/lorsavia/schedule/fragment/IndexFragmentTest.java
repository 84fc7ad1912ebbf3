/*
 * Checks the index tab against a fake store with two ads and six recommended moments. The banner's
 * pager holds both ads. The grid shows four moments by descending recommend_index and opens the
 * tapped one's detail. The search box refuses blank text and passes trimmed text to the search
 * screen, and the moments' more control moves to the dynamic tab. Started activities are read from
 * Robolectric's shadow queue, so none of them actually runs.
 */
package com.lorsavia.schedule.fragment;

import static com.lorsavia.schedule.G2Screen.row;
import static com.lorsavia.schedule.G2Screen.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.lorsavia.schedule.G2Screen;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.MainActivity;
import com.lorsavia.schedule.activity.MomentDetailActivity;
import com.lorsavia.schedule.activity.SearchActivity;
import com.lorsavia.schedule.entity.Moment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.Store;

/** The index tab of G2's main screen: the ad banner, four recommended moments, the search box. */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {
	@Rule
	public final ServerRule rule = new ServerRule();

	@Test
	public void bannerPagesTheAdsFourMomentsOpenAndTheSearchBoxOpensTheSearch() throws Exception {
		Store store = rule.server.store;
		store.put("advertisement", "a1", row("img_url", "http://localhost:18089/upload/a1.jpg"));
		store.put("advertisement", "a2", row("img_url", "http://localhost:18089/upload/a2.jpg"));
		for (int i = 1; i <= 6; i++) {
			// recommend_index rises with the number, so 瞬间6 ranks first and 瞬间1 and 瞬间2 are not
			// shown.
			store.put("moment", "m" + i, row("moment_id", "m" + i, "user_id", "u2", "title", "瞬间" + i, "recommend_index", i));
		}
		MainActivity main = G2Screen.main("u1", "小明");

		ViewGroup banner = (ViewGroup) main.findViewById(R.id.viewpager);
		// The banner holds its ViewPager as the first child.
		assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

		GridView moments = (GridView) main.findViewById(R.id.grid_view);
		assertEquals(4, moments.getCount()); // six recommended, four asked for
		assertEquals("瞬间6", ((Moment) moments.getItemAtPosition(0)).getTitle());
		// A fresh grid cell is built and clicked. The intent it starts carries the whole moment,
		// checked by its id.
		moments.getAdapter().getView(0, null, moments).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(MomentDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("m6", ((Moment) detail.getSerializableExtra("intent_moment")).getMoment_id());

		EditText box = (EditText) main.findViewById(R.id.search_et);
		// Whitespace alone counts as empty: a toast shows and the null below confirms no activity
		// was started.
		box.setText("  ");
		main.findViewById(R.id.search_tv).performClick();
		assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		// The spaces around the text are trimmed before it is passed on.
		box.setText(" 小红 ");
		main.findViewById(R.id.search_tv).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("小红", search.getStringExtra("intent_search_content"));

		// "更多" of the recommended moments: the dynamic tab.
		main.findViewById(R.id.title_view_moment).findViewById(R.id.right_ctv).performClick();
		// Settling lets the tab switch finish before the tab's selected state is read.
		settle(1);
		assertTrue(main.findViewById(R.id.tab_dynamic).isSelected());
	}
}
