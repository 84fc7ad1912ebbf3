package com.lorsavia.schedule.dao;

import android.content.Context;

import com.lorsavia.schedule.entity.MomentImage;

public class MomentImageDao {

    public static void add(Context context, MomentImage image) {
        LocalDb.save(context, image);
    }
}
