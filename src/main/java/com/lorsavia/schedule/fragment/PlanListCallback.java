/*
 * Merges the plan items stored on this device for the fragment's itinerary with the server's items
 * and sorts them. It drops server items whose id is already present, then groups each run of equal
 * dates into one ItineraryItemHelper for the adapter.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.dao.ItineraryItemDao;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.entity.ItineraryItemHelper;
import com.lorsavia.schedule.util.HttpCallback;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The plan items on the server and those kept on this device, by day.
 */
class PlanListCallback extends HttpCallback<List<ItineraryItem>> {
    final ItineraryPlanFragment fragment;

    PlanListCallback(ItineraryPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(List<ItineraryItem> items) {
        List<ItineraryItem> all = new ArrayList<ItineraryItem>();
        // Local items go in first, so when an id is shared the device copy is kept and the server
        // copy skipped.
        List<ItineraryItem> local = ItineraryItemDao.findItineraryItems(fragment.aty, fragment.itinerary);
        if (local != null) {
            all.addAll(local);
        }
        if (items != null) {
            for (ItineraryItem item : items) {
                if (!contains(all, item)) {
                    all.add(item);
                }
            }
        }
        // The natural order must bring equal dates together, because grouping compares each item
        // only with the last group; one date split apart would give two groups.
        Collections.sort(all);
        List<ItineraryItemHelper> days = new ArrayList<ItineraryItemHelper>();
        for (ItineraryItem item : all) {
            // For example, sorted dates 1st, 1st, 2nd give two groups: one opens for the first
            // item, the second item joins it, and another opens for the 2nd.
            if (days.isEmpty() || !days.get(days.size() - 1).getmDate().equals(item.getDate())) {
                days.add(new ItineraryItemHelper(item.getDate(), new ArrayList<ItineraryItem>()));
            }
            days.get(days.size() - 1).getmList().add(item);
        }
        fragment.adapter.setData(days);
    }

    /**
     * A linear scan by itinerary item id, so the merge makes up to local times server comparisons.
     */
    private static boolean contains(List<ItineraryItem> items, ItineraryItem item) {
        for (ItineraryItem kept : items) {
            if (kept.getItinerary_item_id().equals(item.getItinerary_item_id())) {
                return true;
            }
        }
        return false;
    }
}
