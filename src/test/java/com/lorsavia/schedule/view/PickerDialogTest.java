/*
 * Robolectric tests of the app's dialogs: the date and time pickers, the reminder offset picker
 * and ConfirmDialog. Each test sets values on a dialog's widgets, clicks its button views, and
 * collects what the listeners receive in lists that are checked at the end. The date and time
 * callbacks both append to results, so their order there follows the order of the clicks.
 */
package com.lorsavia.schedule.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.view.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerDialogTest {

	/**
	 * A started activity hosts the dialogs.
	 */
	private final Context context = Robolectric.buildActivity(android.app.Activity.class).setup().get();
	private final List<String> results = new ArrayList<String>();

	/** OK hands the picked date or time to either callback shape, then closes the dialog. */
	@Test
	public void pickersReportThePickedValue() {
		DatePickerDialog date = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(Date d) {
				results.add(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d));
			}
		}, new GregorianCalendar(2016, Calendar.FEBRUARY, 1));
		date.show();
		((DatePicker) date.findViewById(R.id.datePicker)).updateDate(2016, Calendar.MARCH, 9);
		date.findViewById(R.id.picker_ok).performClick();
		assertFalse(date.isShowing());

		TimePickerDialog time = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(int hour, int minute) {
				results.add(hour + ":" + minute);
			}
		}, new GregorianCalendar(2016, 1, 1, 8, 30));
		time.showDialog();
		((TimePicker) time.findViewById(R.id.timePicker)).setCurrentHour(21);
		time.findViewById(R.id.picker_ok).performClick();
		// The date result comes first because its OK was clicked first.
		assertEquals(Arrays.asList("2016-03-09 00:00", "21:30"), results);
	}

	/** Reminder offsets: the passed ids start chosen, taps toggle, OK gives the ids in order. */
	@Test
	public void alarmPickerTogglesOffsets() {
		// Ids 5 and 0 start chosen; after the two taps, 0 and 1 are chosen and OK reports them in
		// ascending order.
		AlarmPickerDialog dialog = new AlarmPickerDialog(context, R.style.theme_picker, Arrays.asList(5, 0));
		final List<Integer> picked = new ArrayList<Integer>();
		dialog.setListener(new AlarmPickerDialog.AlarmSetListener() {
			@Override
			public void onAlarmSet(List<Integer> ids) {
				picked.addAll(ids);
			}
		});
		dialog.showDialog();
		dialog.findViewById(R.id.alert_5minute_tv).performClick();
		dialog.findViewById(R.id.alert_1day_tv).performClick();
		dialog.findViewById(R.id.picker_ok).performClick();
		assertEquals(Arrays.asList(0, 1), picked);
	}

	/** A confirm button calls its listener with the dialog; one without a listener just closes. */
	@Test
	public void confirmDialogButtons() {
		Dialog dialog = new ConfirmDialog(context).setTitle("删除行程").setMessage("确定要删除当前行程吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						results.add("which " + which);
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
		dialog.findViewById(R.id.positiveButton).performClick();
		// The positive listener receives BUTTON_POSITIVE as which.
		assertEquals(Arrays.asList("which " + DialogInterface.BUTTON_POSITIVE), results);
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
	}
}
