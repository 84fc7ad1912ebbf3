/*
 * A concrete tab bar that supplies its layout resource and selects FLAG_FOUR mode. That mode
 * toggles buttons one by one instead of keeping a single selection, and it also wires the fifth
 * and sixth tab containers.
 */
package com.lorsavia.schedule.widget.tabview;

import android.content.Context;
import android.util.AttributeSet;

import com.lorsavia.schedule.R;

public class ItineraryDetailTabView extends TabView {

    public ItineraryDetailTabView(Context context) {
        this(context, null);
    }

    public ItineraryDetailTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItineraryDetailTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getContentView() {
        return R.layout.layout_itinerary_detail_tab;
    }

    @Override
    public int getTabFlag() {
        return FLAG_FOUR;
    }
}
