/*
 * Pairs a date label with the itinerary records listed under it, plus a price figure, splitting a
 * record list into per-date sections.
 */
package com.lorsavia.schedule.entity;

import java.util.List;

/**
 * 封装以实现行程记录时间分割
 */
public class ItineraryRecordHelper {
    private String mDate;
    /**
     * The constructor leaves this unset, so it reads 0.0f until setmPrice is called.
     */
    private float mPrice;
    private List<ItineraryRecord> mList;


    public ItineraryRecordHelper(String mDate, List<ItineraryRecord> mList) {
        this.mDate = mDate;
        this.mList = mList;

    }


    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public List<ItineraryRecord> getmList() {
        return mList;
    }

    public void setmList(List<ItineraryRecord> mList) {
        this.mList = mList;
    }

    public float getmPrice() {
        return mPrice;
    }

    public void setmPrice(float mPrice) {
        this.mPrice = mPrice;
    }
}
