// Part of the ConvenientBanner stand-in: the banner's pages, one for each data item.
package com.bigkoo.convenientbanner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * One page per data item, so the pager stops at its ends, unlike ConvenientBanner's endless loop.
 */
class BannerPageAdapter<T> extends PagerAdapter {
	private final ConvenientBanner<T> banner;

	BannerPageAdapter(ConvenientBanner<T> banner) {
		this.banner = banner;
	}

	@Override
	public int getCount() {
		return banner.data == null ? 0 : banner.data.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Holder<T> holder = banner.creator.createHolder();
		View page = holder.createView(container.getContext());
		holder.UpdateUI(container.getContext(), position, banner.data.get(position));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
