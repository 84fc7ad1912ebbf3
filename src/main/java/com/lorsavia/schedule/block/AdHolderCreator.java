/*
 * Gives the banner a new AdHolder each time it asks for one. AdHolder is an inner class of
 * AdViewPager, so each holder is created bound to the given pager.
 */
package com.lorsavia.schedule.block;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.lorsavia.schedule.entity.Advertisement;

class AdHolderCreator implements CBViewHolderCreator<Advertisement> {
    final AdViewPager view;

    AdHolderCreator(AdViewPager view) {
        this.view = view;
    }

    @Override
    public Holder<Advertisement> createHolder() {
        return view.new AdHolder();
    }
}
