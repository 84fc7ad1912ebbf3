/*
 * Pairs a date label with the itinerary items listed under it, so a list of these splits itinerary
 * details into per-date sections.
 */
package com.lorsavia.schedule.entity;

import java.util.List;

/**
 * 封装以实现行程详情时间分割
 */
public class ItineraryItemHelper {
    private String mDate;
    private List<ItineraryItem> mList;


    public ItineraryItemHelper(String mDate, List<ItineraryItem> mList) {
        this.mDate = mDate;
        // Keeps the caller's list reference, so later edits to that list show here.
        this.mList = mList;

    }


    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public List<ItineraryItem> getmList() {
        return mList;
    }

    public void setmList(List<ItineraryItem> mList) {
        this.mList = mList;
    }
}
