// Part of the ConvenientBanner stand-in: moves the banner's dot to the page turned to.
package com.bigkoo.convenientbanner;

import android.support.v4.view.ViewPager;

class BannerPageListener extends ViewPager.SimpleOnPageChangeListener {
	private final ConvenientBanner<?> banner;

	BannerPageListener(ConvenientBanner<?> banner) {
		this.banner = banner;
	}

	@Override
	public void onPageSelected(int position) {
		banner.showIndicator(position);
	}
}
