/*
 * Compound view that inflates a ConvenientBanner and fills it with advertisement pages. setAds
 * hands the list and a holder creator to the banner, sets two drawables as the off and on
 * indicator dots, and centres the indicator. Each page is an ImageView that loads the ad's image
 * URL.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.Advertisement;
import com.lorsavia.schedule.util.ImageDisplayUtil;

import java.util.List;

public class AdViewPager extends LinearLayout {
    ConvenientBanner<Advertisement> banner;
    private Context context;

    public AdViewPager(Context context) {
        this(context, null);
    }

    public AdViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public AdViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_ad_viewpager, this);
        // Unchecked cast. The R.id.viewpager view in block_ad_viewpager must be a
        // ConvenientBanner.
        banner = (ConvenientBanner<Advertisement>) findViewById(R.id.viewpager);
    }

    public void setAds(final List<Advertisement> ads) {
        // A null or empty list leaves the banner untouched, so pages from an earlier call stay
        // shown.
        if (ads == null || ads.size() <= 0) {
            return;
        }

        banner.setPages(new AdHolderCreator(this), ads)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    public class AdHolder implements Holder<Advertisement> {
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // CENTER_CROP fills the page and crops whatever overflows it.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Advertisement data) {
            // Uses the imageView made in createView, so createView must have run for this holder
            // first.
            ImageDisplayUtil.displayImage(data.getImg_url(), imageView);
        }
    }

}
