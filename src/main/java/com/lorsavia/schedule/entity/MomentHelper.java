/*
 * Pairs a date label with the moments listed under it, splitting a moment list into per-date
 * sections. It also maps a moment's pic_type to a NineGridlayout type name.
 */
package com.lorsavia.schedule.entity;

import com.lorsavia.schedule.widget.NineGridlayout;

import java.util.List;

/**
 * 封装以实现记录时间分割
 */
public class MomentHelper {
    private String mDate;
    private List<Moment> mList;
    /** Every moment of the day is in the list. */
    private boolean is_full = true;


    public MomentHelper(String mDate, List<Moment> mList) {
        this.mDate = mDate;
        this.mList = mList;

    }


    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public List<Moment> getmList() {
        return mList;
    }

    public void setmList(List<Moment> mList) {
        this.mList = mList;
    }

    /**
     * Nothing in this class writes is_full after its initializer, so this returns true for every
     * instance.
     */
    public boolean getIs_full() {
        return is_full;
    }

    /** The NineGridlayout type of a moment's pic_type: 0 normal, 1 big, 2 small, 3 four. */
    public static String getLayoutType(int picType) {
        String[] types = {NineGridlayout.TYPE_NORMAL, NineGridlayout.TYPE_BIG, NineGridlayout.TYPE_SMALL,
                NineGridlayout.TYPE_FOUR};
        // The bounds check turns any out-of-range picType into the normal type: 2 gives
        // TYPE_SMALL, while -1 or 4 give TYPE_NORMAL.
        return picType >= 0 && picType < types.length ? types[picType] : NineGridlayout.TYPE_NORMAL;
    }
}
