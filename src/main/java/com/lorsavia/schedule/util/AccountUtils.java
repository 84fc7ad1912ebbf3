package com.lorsavia.schedule.util;

import android.content.Context;

import com.lorsavia.schedule.ScheduleConstantsPackage.DateFormats;
import com.lorsavia.schedule.entity.Itinerary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps, for the itinerary tab of the account signed in, what other screens changed until the
 * tab's lists take it: each itinerary saved, edited or deleted, with the status list it leaves and
 * the one it is in now (1 in progress, 2 upcoming, 3 finished, as ItineraryBaseFramgent's flag; 0
 * none), and whether the joined list or every list must be loaded again. It lives as long as the
 * process, since the lists load everything when they are built.
 */
public class AccountUtils {

	/** An itinerary that leaves the list of status from and is now in the list of status to. */
	public static class ItineraryChange {
		public final Itinerary itinerary;
		public final int from;
		public final int to;

		ItineraryChange(Itinerary itinerary, int from, int to) {
			this.itinerary = itinerary;
			this.from = from;
			this.to = to;
		}
	}

	/**
	 * All access goes through synchronized methods, since other screens may record changes from
	 * other threads.
	 */
	private static final List<ItineraryChange> changes = new ArrayList<ItineraryChange>();
	private static boolean joinedChanged;
	private static boolean allChanged;

	public static synchronized void recordNewItinerary(Context context, Itinerary itinerary, int flag) {
		// A new itinerary leaves no list (0) and joins the list of flag.
		changes.add(new ItineraryChange(itinerary, 0, flag));
	}

	public static synchronized void recordUpdatedItinerary(Context context, Itinerary itinerary,
			int prevFlag, int flag) {
		changes.add(new ItineraryChange(itinerary, prevFlag, flag));
	}

	/** Its days or items changed; it stays in the list that its dates give. */
	public static void saveItinerary(Context context, Itinerary itinerary) {
		String today = DateFormats.dateFormat.format(Calendar.getInstance().getTime());
		// Status 2 when today sorts before the start date, 3 when it sorts after the end date,
		// else 1. Both end days count as in progress, and the comparison is of the date strings.
		int status = today.compareTo(itinerary.getStart_date()) < 0 ? 2
				: today.compareTo(itinerary.getEnd_date()) > 0 ? 3 : 1;
		// from equals to, so the itinerary is only refreshed in the list it is already in.
		recordUpdatedItinerary(context, itinerary, status, status);
	}

	public static void onItineraryUpdated(Context context, Itinerary itinerary) {
		saveItinerary(context, itinerary);
	}

	/** It was deleted from the list of the given status. */
	public static synchronized void setItineraryStatus(Context context, Itinerary itinerary, int status) {
		// to is 0: the itinerary leaves that list and enters none.
		changes.add(new ItineraryChange(itinerary, status, 0));
	}

	public static void onItineraryDeleted(Context context, Itinerary itinerary, int status) {
		setItineraryStatus(context, itinerary, status);
	}

	/** The user joined or left an itinerary: the joined list must be loaded again. */
	public static synchronized void setApplied(Context context, boolean applied) {
		// Passing false also clears a pending reload of the joined list.
		joinedChanged = applied;
	}

	public static void setAccountFlag(Context context, boolean flag) {
		setApplied(context, flag);
	}

	/** Drops what was kept for the account that signs out. */
	public static synchronized void clearAccount(Context context) {
		changes.clear();
		joinedChanged = false;
	}

	/** With true, every list is loaded again for the account now signed in. */
	public static synchronized void setAccountActive(Context context, boolean active) {
		allChanged = active;
	}
}
