// Stand-in for the ConvenientBanner library's banner: a ViewPager with one page for each data item,
// each page made by a Holder from the given creator, and a row of dots under it that marks the
// page shown.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {
	public enum PageIndicatorAlign {
		CENTER_HORIZONTAL
	}

	private final ViewPager pager;
	private final LinearLayout indicator;
	private int[] indicatorIds;
	List<T> data;
	CBViewHolderCreator<T> creator;

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		pager.addOnPageChangeListener(new BannerPageListener(this));
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_BOTTOM);
		addView(indicator, params);
	}

	public ConvenientBanner<T> setPages(CBViewHolderCreator<T> creator, List<T> data) {
		this.creator = creator;
		this.data = data;
		pager.setAdapter(new BannerPageAdapter<T>(this));
		if (indicatorIds != null) {
			setPageIndicator(indicatorIds);
		}
		return this;
	}

	/** ids[0] is the dot of a page not shown, ids[1] the dot of the page shown. */
	public ConvenientBanner<T> setPageIndicator(int[] ids) {
		indicatorIds = ids;
		indicator.removeAllViews();
		for (int i = 0; data != null && i < data.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(5, 0, 5, 0);
			indicator.addView(dot);
		}
		showIndicator(pager.getCurrentItem());
		return this;
	}

	public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
		LayoutParams params = (LayoutParams) indicator.getLayoutParams();
		params.addRule(CENTER_HORIZONTAL);
		indicator.setLayoutParams(params);
		return this;
	}

	void showIndicator(int page) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			((ImageView) indicator.getChildAt(i)).setImageResource(indicatorIds[i == page ? 1 : 0]);
		}
	}
}
