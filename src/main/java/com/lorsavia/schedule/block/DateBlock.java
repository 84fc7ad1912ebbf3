/*
 * Date row that starts with today's date from DateUtils and registers a DateClickListener bound to
 * this block. showPicker builds a fresh DatePickerDialog each time, with a DatePickedListener
 * bound to this block. Callers can read or replace the shown text and register an
 * OnDateSelectListener.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.view.DatePickerDialog;

import java.util.Calendar;

public class DateBlock extends LinearLayout {
    TextView dateText;
    OnDateSelectListener listener;
    private Context context;

    public DateBlock(Context context) {
        this(context, null);
    }

    public DateBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_date, this);
        dateText = (TextView) findViewById(R.id.date_tv);
        dateText.setText(DateUtils.getToday());
        dateText.setOnClickListener(new DateClickListener(this));

    }

    final void showPicker(Calendar calendar) {
        // A new dialog is made on every call, so no picker state carries over between openings.
        DatePickerDialog dp = new DatePickerDialog(context, new DatePickedListener(this), calendar);
        dp.show();
    }

    public void setText(String date) {
        // Changes only the label and does not notify the listener.
        dateText.setText(date);
    }

    public String getText() {
        // Returns the displayed string as it is, in whatever format was last set.
        return dateText.getText().toString();
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public interface OnDateSelectListener {
        void onDateSelected(String date);
    }
}
