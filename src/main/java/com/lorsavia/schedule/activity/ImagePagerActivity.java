/*
 * start packs the list and index into an Intent, and onCreate reads them back. onCreate builds the
 * pager in code as the whole content view. Its state-keeping adapter makes a new
 * ImageDetailFragment for each position from urls.get(position).
 */
package com.lorsavia.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.fragment.ImageDetailFragment;
import com.lorsavia.schedule.widget.HackyViewPager;

import java.util.ArrayList;

/**
 * The app's picture viewer: pages through the pictures (paths or URLs), one ImageDetailFragment
 * each, opened at the tapped one; a tap on a picture closes it.
 */
public class ImagePagerActivity extends FragmentActivity {

	private static final String EXTRA_IMAGE_URLS = "image_urls";
	private static final String EXTRA_IMAGE_INDEX = "image_index";

	/**
	 * Open the viewer through this method, since the extra keys are private to this class.
	 */
	public static void start(Context context, ArrayList<String> urls, int index) {
		context.startActivity(new Intent(context, ImagePagerActivity.class)
				.putStringArrayListExtra(EXTRA_IMAGE_URLS, urls).putExtra(EXTRA_IMAGE_INDEX, index));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		HackyViewPager pager = new HackyViewPager(this);
		// Fragments hosted by a pager adapter need a container id, and a pager built in code has
		// none until it is given one here.
		pager.setId(R.id.pager);
		setContentView(pager);
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public Fragment getItem(int position) {
				return ImageDetailFragment.newInstance(urls.get(position));
			}
		});
		// The index falls back to 0 when the extra is absent; ViewPager clamps it to 0..count-1,
		// so index 5 with three URLs shows the third picture.
		pager.setCurrentItem(getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0));
	}
}
