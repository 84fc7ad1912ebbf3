/*
 * Reuses the record rows and edit mode of the parent adapter and only changes how each line reads:
 * the price is added after the title and place.
 */
package com.lorsavia.schedule.adapter;

import android.app.Activity;

import com.lorsavia.schedule.dao.CurrencyDao;
import com.lorsavia.schedule.entity.ItineraryRecord;
import com.lorsavia.schedule.entity.ItineraryRecordHelper;
import com.lorsavia.schedule.entity.Price;

import java.util.List;

/**
 * The spendings of an itinerary, one row a day, each with its price.
 */
public class ItineraryShopAdapter extends ItineraryRecordAdapter {

    public ItineraryShopAdapter(Activity activity, List<ItineraryRecordHelper> days, int layoutId) {
        super(activity, days, layoutId);
    }

    @Override
    protected String recordText(ItineraryRecord record) {
        // With no price the line stays as the parent writes it. Value 12 with currency name 元 adds
        // "  12元".
        Price price = CurrencyDao.getPrice(record);
        String amount = price == null ? "" : "  " + price.getCurrency_value() + price.getCurrency_name();
        return super.recordText(record) + amount;
    }
}
