/*
 * Shows a time picker inside a custom inflated layout as a themed dialog and reports the chosen
 * hour and minute through a callback when the layout's OK view is clicked. The constructors
 * inflate the layout, seed the picker and bind a TimePickerOkListener. That listener reads the
 * picker and calls timeListener. After the base dialog is shown, show swaps the inflated view in
 * as its content. Hour and minute survive dialog recreation through the saved-state bundle.
 */
package com.lorsavia.schedule.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorsavia.schedule.R;

import java.util.Calendar;

/**
 * Time dialog with a custom layout.
 */
public class TimePickerDialog extends AlertDialog implements TimePicker.OnTimeChangedListener {

	private static final String HOUR_KEY = "hour";
	private static final String MINUTE_KEY = "minute";

	private View contentView;
	final TimePicker timePicker;
	final TimeSetListener timeListener;

	public static interface TimeSetListener {
		public void onTimeSet(TimePicker view, int hour, int minute);
	}

	public static interface OnTimeSetListener extends TimeSetListener {
		void onTimeSet(int hour, int minute);

		/**
		 * Lets a caller implement only the hour-and-minute form. The picker-aware form forwards to
		 * it and drops the view.
		 */
		@Override
		default void onTimeSet(TimePicker view, int hour, int minute) {
			onTimeSet(hour, minute);
		}
	}

	/**
	 * Applies the picker theme, takes the calendar's 0-23 hour and its minute, and always uses the
	 * 24-hour display.
	 */
	public TimePickerDialog(Context context, TimeSetListener listener, Calendar calendar) {
		this(context, R.style.theme_picker, listener, calendar.get(Calendar.HOUR_OF_DAY), calendar
				.get(Calendar.MINUTE), true);
	}

	public TimePickerDialog(Context context, int theme, TimeSetListener listener, int hour,
			int minute, boolean is24HourView) {
		super(context, theme);
		timeListener = listener;

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.dialog_time_picker, null);
		timePicker = (TimePicker) contentView.findViewById(R.id.timePicker);
		timePicker.setIs24HourView(is24HourView);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		// Registered after seeding, so setting the initial hour and minute does not reach
		// onTimeChanged.
		timePicker.setOnTimeChangedListener(this);

		setPickerTitle("选择时间");
		bindOkButton();
	}

	@Override
	public void show() {
		super.show();
		setContentView(contentView);
	}

	public void showDialog() {
		show();
	}

	private void setPickerTitle(String title) {
		((TextView) contentView.findViewById(R.id.picker_title)).setText(title);
	}

	private void bindOkButton() {
		contentView.findViewById(R.id.picker_ok).setOnClickListener(new TimePickerOkListener(this));
	}

	public TimePicker getTimePicker() {
		return timePicker;
	}

	public void setTime(int hourOfDay, int minute) {
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		// getCurrentHour is 0-23 whatever the 24-hour display setting is.
		state.putInt(HOUR_KEY, timePicker.getCurrentHour());
		state.putInt(MINUTE_KEY, timePicker.getCurrentMinute());
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Missing keys read as 0, which restores 00:00.
		int hour = savedInstanceState.getInt(HOUR_KEY);
		int minute = savedInstanceState.getInt(MINUTE_KEY);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hour, int minute) {
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
	}
}
