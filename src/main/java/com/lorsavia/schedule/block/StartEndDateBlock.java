/*
 * Shows a start date and an end date, defaulting to today and the day after. Tapping either one
 * opens a date picker that starts on the date currently shown. The chosen date is written back as
 * yyyy-MM-dd text, and the getters return the shown text as it stands.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.view.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

public class StartEndDateBlock extends LinearLayout implements View.OnClickListener {

    private View startDateLayout, endDateLayout;
    TextView startDateView, endDateView;
    Context context;

    public StartEndDateBlock(Context context) {
        this(context, null);
    }

    public StartEndDateBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartEndDateBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_start_end_date, this);
        startDateLayout = this.findViewById(R.id.start_date_layout);
        endDateLayout = this.findViewById(R.id.end_date_layout);
        startDateView = (TextView) this.findViewById(R.id.start_date_tv);
        endDateView = (TextView) this.findViewById(R.id.end_date_tv);
        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);
        // Passing null selects the default pair, so a new block never shows empty dates.
        setDates(null, null);
    }

    public void setDates(String start_date, String end_date) {
        // Only start_date decides the branch: an empty start shows today and the next day and
        // ignores end_date, while a non-empty start shows both values as given.
        if (TextUtils.isEmpty(start_date)) {
            String today = DateUtils.getToday();
            String next = DateUtils.addDays(today, 1);
            startDateView.setText(today);
            endDateView.setText(next);
        } else {
            startDateView.setText(start_date);
            endDateView.setText(end_date);
        }
    }

    @Override
    public void onClick(View v) {
        // The current time is kept only if the view id matches neither case below.
        Calendar calendar = Calendar.getInstance();
        // type 0 marks the start date and 1 the end; the calendar parsed from the tapped field's
        // text decides the date the picker opens on.
        int type = 0;
        switch (v.getId()) {
            case R.id.start_date_layout:
                type = 0;
                calendar = DateUtils.parseCalendar(startDateView.getText().toString());
                break;
            case R.id.end_date_layout:
                type = 1;
                calendar = DateUtils.parseCalendar(endDateView.getText().toString());
                break;
        }
        showDatePicker(type, calendar);
    }

    private void showDatePicker(final int type, Calendar calendar) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(Date date) {
                // type was captured when the picker opened, so the chosen date goes back to the
                // field that was tapped.
                if (type == 0) {
                    startDateView.setText(DateUtils.formatDateWithFormatter("yyyy-MM-dd", date));
                } else {
                    endDateView.setText(DateUtils.formatDateWithFormatter("yyyy-MM-dd", date));
                }
            }
        }, calendar);
        datePickerDialog.show();
    }

    /**
     * Returns whatever text the field holds, which may be in the format given to setDates rather
     * than yyyy-MM-dd.
     */
    public String getStartDate() {
        return startDateView.getText().toString();
    }

    public String getEndDate() {
        return endDateView.getText().toString();
    }
}
