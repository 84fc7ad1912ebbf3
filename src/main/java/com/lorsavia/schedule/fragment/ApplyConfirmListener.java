/*
 * Copies the items of the itinerary shown in ItineraryShowFragment into local schedules when the
 * user confirms applying it. It loads the items through ItineraryItemDao, removes the Schedule
 * rows already stored with that itinerary as their source, saves each item through the fragment,
 * then flags the list as changed and switches to the calendar.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.ItineraryItemDao;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.entity.Schedule;

import java.util.List;

/**
 * 应用确认按钮监听器
 * default
 * 
 */
class ApplyConfirmListener implements OnClickListener {
	/** 外部类  */
	final ItineraryShowFragment fragment;
	
	ApplyConfirmListener(ItineraryShowFragment fragment) {
		this.fragment=fragment;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			// A null result stops everything; an empty list still clears the old rows and then
			// saves nothing.
			List<ItineraryItem> apply = ItineraryItemDao.findItineraryItems(fragment.context, fragment.itinerary);
			if (apply != null) {
				dialog.dismiss();
				
				// 拷贝远程数据到本地前，先删除本地旧的存储信息
				List<Schedule> schedules = fragment.db.findAll(Selector.from(Schedule.class).where("source_id",
						"=", fragment.itinerary.getItinerary_id()));
				
				// Deleting first means applying the same itinerary twice replaces its schedules
				// instead of adding them a second time.
				if (schedules != null) {
					for (Schedule s : schedules) {
						fragment.db.delete(s);
					}
				}

				for (ItineraryItem item : apply) {
					fragment.startScheduleSave(item);
				}

				fragment.context.setListChanged(true);
				fragment.context.showFragment(HomeActivity.calendarTag);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
