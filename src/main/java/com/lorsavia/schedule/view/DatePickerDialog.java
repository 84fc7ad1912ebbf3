/*
 * Shows a date picker inside a custom inflated layout as a themed dialog and reports the chosen
 * date through a callback when the layout's OK view is clicked. The constructors inflate the
 * layout, seed the picker and bind a DatePickerOkListener. That listener reads the picker and
 * calls dateListener. After the base dialog is shown, show swaps the inflated view in as its
 * content. The picked year, month and day survive dialog recreation through the saved-state
 * bundle.
 */
package com.lorsavia.schedule.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lorsavia.schedule.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Date dialog with a custom layout.
 */
public class DatePickerDialog extends AlertDialog implements DatePicker.OnDateChangedListener {

    /**
     * Bundle keys under which the picker's year, month and day are saved and restored.
     */
    private static final String YEAR_KEY = "year";
    private static final String MONTH_KEY = "month";
    private static final String DAY_KEY = "day";
    
    private View contentView;
    /**
     * Package-visible so that DatePickerOkListener can read the picked values and the callback
     * when the OK view is clicked.
     */
    final DatePicker datePicker;
    final DatePickerCallback dateListener;

    public static interface DatePickerCallback {
        public void onDateSet(DatePicker view, int year, int month, int day);
    }

    /**
     * The picked day as a Date at midnight.
     */
    public static interface OnDateSetListener extends DatePickerCallback {
        void onDateSet(Date date);

        /**
         * Adapts the three-int callback to a Date. The picker's zero-based month goes straight
         * into GregorianCalendar, so year 2024, month 0, day 5 yields 5 January at 00:00 in the
         * default time zone.
         */
        @Override
        default void onDateSet(DatePicker view, int year, int month, int day) {
            onDateSet(new GregorianCalendar(year, month, day).getTime());
        }
    }

    /**
     * Takes the initial year, month and day-of-month from the given calendar and applies the
     * picker theme. The calendar must not be null.
     */
    public DatePickerDialog(Context context, DatePickerCallback listener, Calendar calendar) {
        this(context, R.style.theme_picker, listener, calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public DatePickerDialog(Context context, int theme, DatePickerCallback listener, int year, int month,
            int day) {
        super(context, theme);
        dateListener = listener;

        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so it becomes the dialog content only when show runs.
        contentView = inflater.inflate(R.layout.dialog_date_picker, null);
        datePicker = (DatePicker) contentView.findViewById(R.id.datePicker);
        // Seeds the picker and registers this dialog as its date-change listener.
        datePicker.init(year, month, day, this);
        setPickerTitle("选择日期");
        
        bindOkButton();
    }

    @Override
    public void show() {
        // setContentView runs after super.show so that the custom layout replaces the content the
        // base dialog sets up when it is first shown.
        super.show();
        setContentView(contentView);
    }

    public void showDialog(){
    	show();
    }
    private void setPickerTitle(String title) {
        ((TextView) contentView.findViewById(R.id.picker_title)).setText(title);
    }

    private void bindOkButton() {
        contentView.findViewById(R.id.picker_ok).setOnClickListener(new DatePickerOkListener(this));
    }

    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Re-initialises the picker at the reported date with no listener. Later changes therefore
        // do not call back here until onRestoreInstanceState registers this dialog again.
        datePicker.init(year, month, day, null);
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    public void setDate(int year, int month, int dayOfMonth) {
        datePicker.updateDate(year, month, dayOfMonth);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // The values are read from the picker rather than from the constructor arguments, so any
        // date the user moved to is the one saved.
        state.putInt(YEAR_KEY, datePicker.getYear());
        state.putInt(MONTH_KEY, datePicker.getMonth());
        state.putInt(DAY_KEY, datePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 for a missing key, so a bundle without these entries restores year 0,
        // month 0, day 0.
        final int year = savedInstanceState.getInt(YEAR_KEY);
        final int month = savedInstanceState.getInt(MONTH_KEY);
        final int day = savedInstanceState.getInt(DAY_KEY);
        // Passing this to init also registers the dialog again as the change listener.
        datePicker.init(year, month, day, this);
    }
}
