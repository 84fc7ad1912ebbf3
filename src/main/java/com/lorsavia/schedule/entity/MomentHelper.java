package com.lorsavia.schedule.entity;

import java.util.List;

/**
 * 封装以实现记录时间分割
 */
public class MomentHelper {
    private String mDate;
    private List<Moment> mList;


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
}
