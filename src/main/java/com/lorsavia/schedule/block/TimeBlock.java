/*
 * Lets the user give an entry either an exact start and end clock time or one of four rough
 * choices, and keeps a label (time) and a numeric sort key in step with that choice. Start and end
 * are held as "yyyy-MM-dd HH:mm:ss" strings and shown as HH:mm. update sets the times, binds the
 * click listeners and then applies a label, in that order, because the label step fires clicks
 * that need the listeners. Two panel tabs switch between the exact and rough panels and are
 * tracked by lastSelectedView, while selectedView tracks the chosen rough view. When no rough view
 * is chosen, time and sort come from the shown start time.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.view.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeBlock extends LinearLayout implements View.OnClickListener {

    TextView startTimeView;
    TextView endTimeView;
    TextView allDayView;
    private TextView morningView;
    private TextView afternoonView;
    private TextView nightView;

    private TextView detailTimeView;
    View detailTimeLayout;
    /**
     * 粗略时间
     */
    private TextView dagaiTimeView;
    /**
     * 粗略时间 布局
     */
    View dagaiTimeLayout;

    /**
     * timeFormat makes the HH:mm labels that syncSelectedTime later parses into sort;
     * dateTimeFormat makes the stored start and end strings.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Full date-time strings in dateTimeFormat's pattern; the labels show only their HH:mm part.
     */
    @Nullable
    String startTime;
    @Nullable
    String endTime;
    boolean timeSet;

    private String time = null;
    private Integer sort = null;

    /**
     * The rough choice currently picked (all-day, morning, afternoon or night view), or null once
     * an exact time is picked through TimeClickListener.
     */
    View selectedView;

    Context context;

    @Nullable
    AlarmTimeListener alarmTimeView;

    public TimeBlock(Context context) {
        this(context, null);
    }

    public TimeBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeBlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_time, this);

        startTimeView = (TextView) findViewById(R.id.start_time_tv);
        endTimeView = (TextView) findViewById(R.id.end_time_tv);
        allDayView = (TextView) findViewById(R.id.allday_tv);
        morningView = (TextView) findViewById(R.id.morning_tv);
        afternoonView = (TextView) findViewById(R.id.afternoon_tv);
        nightView = (TextView) findViewById(R.id.night_tv);
        detailTimeView = (TextView) findViewById(R.id.detail_time_tv);
        detailTimeLayout = findViewById(R.id.detail_time_layout);
        dagaiTimeView = (TextView) findViewById(R.id.dagai_time_tv);
        dagaiTimeLayout = findViewById(R.id.dagai_time_layout);

        // No start time is held yet, so setTimes derives the defaults, and the null label falls
        // through to the exact-time panel.
        update(null, null, null, false);
    }

    /**
     * setTimes must fill the start label before setTimeView may parse it. bindListeners must run
     * before setTimeView, because its performClick calls only act through the bound listeners.
     */
    public void update(@Nullable String startTime,
                       @Nullable String endTime,
                       String time,
                       boolean timeSet) {
        this.timeSet = timeSet;

        // set default start/end times.
        setTimes(startTime, endTime);

        // bind listeners
        bindListeners();

        // set time view
        setTimeView(time);
    }

    private void setTimes(@Nullable String startTime, @Nullable String endTime) {
        Calendar now = DateUtils.toCalendar(startTime);
        // The default branch is taken only while no start time is held: one hour past the parsed
        // time with minutes cleared, and an end one hour after that. For example, 14:37:12 gives
        // 15:00:12 to 16:00:12, shown as 15:00 and 16:00. Once a start time is held, the arguments
        // are taken as given.
        if (this.startTime == null) {
            this.startTime = addHoursTruncated(now, 1);
            this.endTime = addHours(this.startTime, 1);
        } else {
            this.startTime = startTime;
            this.endTime = endTime;
        }
        startTimeView.setText(formatTime(this.startTime));
        endTimeView.setText(formatTime(this.endTime));
    }

    /**
     * An unknown or null label leaves selectedView as it was, so the exact-time branch is reached
     * only when no rough view is already selected. The rough branch clicks the rough tab to show
     * its panel. The exact branch clicks the exact tab and derives time and sort from the start
     * label.
     */
    public void setTimeView(String time) {
        if ("全天".equals(time)) {
            selectedView = allDayView;
            sort = 2401;
        } else if ("上午".equals(time)) {
            selectedView = morningView;
            sort = 600;
        } else if ("下午".equals(time)) {
            selectedView = afternoonView;
            sort = 1200;
        } else if ("晚上".equals(time)) {
            selectedView = nightView;
            sort = 2400;
        }
        if (selectedView != null) {
            dagaiTimeView.performClick();
            this.time = time;
            selectedView.setSelected(true);
        } else {
            detailTimeView.performClick();
            syncSelectedTime();
        }
    }

    /**
     * Marks both clock labels as selected and turns the shown start time into time and sort by
     * dropping the colon. For example, "09:30" gives sort 930 and "00:15" gives 15. The label must
     * hold HH:mm, or parseInt throws NumberFormatException.
     */
    final void syncSelectedTime() {
        startTimeView.setSelected(true);
        endTimeView.setSelected(true);
        time = startTimeView.getText().toString();
        sort = Integer.parseInt(time.replace(":", ""));
    }

    private void placeholder() {
    }

    /**
     * Each call replaces every listener; start and end each get their own TimeClickListener, with
     * index 0 and 1.
     */
    private void bindListeners() {
        startTimeView.setOnClickListener(new TimeClickListener(0));
        endTimeView.setOnClickListener(new TimeClickListener(1));

        allDayView.setOnClickListener(this);
        morningView.setOnClickListener(this);
        afternoonView.setOnClickListener(this);
        nightView.setOnClickListener(this);

        detailTimeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectView(v);
                detailTimeLayout.setVisibility(VISIBLE);
                dagaiTimeLayout.setVisibility(GONE);
            }
        });
        dagaiTimeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectView(v);
                dagaiTimeLayout.setVisibility(VISIBLE);
                detailTimeLayout.setVisibility(GONE);
            }
        });
    }

    /**
     * Clicking the rough view already held toggles it: deselecting falls back to the exact start
     * time for time and sort, and reselecting restores its label. Clicking another view moves the
     * selection to it. selectedView stays v even after a deselect, so the next click on v takes
     * the reselect path.
     */
    @Override
    public void onClick(View v) {
        if (v == selectedView) {
            if (v.isSelected()) {
                v.setSelected(false);
                syncSelectedTime();
            } else {
                v.setSelected(true);
                setTime(v);
            }
        } else {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            v.setSelected(true);
            setTime(v);
        }
        selectedView = v;
    }

    /**
     * Gives each rough view its fixed label and sort value. Any other view, such as a clock label
     * passed from TimeClickListener, takes the default branch and reads the start label instead.
     */
    private void setTime(View v) {
        switch (v.getId()) {
            case R.id.allday_tv:
                time = "全天";
                sort = 2401;
                break;
            case R.id.morning_tv:
                time = "上午";
                sort = 600;
                break;
            case R.id.afternoon_tv:
                time = "下午";
                sort = 1200;
                break;
            case R.id.night_tv:
                time = "晚上";
                sort = 2400;
                break;
            default:
                syncSelectedTime();
                break;
        }
    }

    /**
     * Highlights one of the two panel tabs and clears the other. Clicking the tab already
     * highlighted keeps it highlighted, because the ids are compared.
     */
    private void selectView(View view) {
        if ((lastSelectedView != null) && (lastSelectedView.getId() != view.getId())) {
            lastSelectedView.setSelected(false);
        }
        view.setSelected(true);
        lastSelectedView = view;
    }

    /**
     * The panel tab last highlighted by selectView, kept apart from selectedView, which holds the
     * rough choice.
     */
    private View lastSelectedView;

    /**
     * set the calendar hour/minute
     *
     * @param cal    the calendar
     * @param hour   hour attribute so set
     * @param minute minute attribute to set
     * @return the modified calendar
     */
    final Calendar setHourMinute(Calendar cal, int hour, int minute) {
        // Changes the given calendar in place, so its date and seconds are kept and the caller
        // gets back the same object.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        return cal;
    }

    /**
     * Parses s, adds whole hours across day boundaries if needed, and formats the result back. For
     * example, 23:00:00 plus 1 gives 00:00:00 of the next day.
     */
    private String addHours(String s, int hoursToAdd) {
        Calendar cal = DateUtils.toCalendar(s);
        cal.add(Calendar.HOUR_OF_DAY, hoursToAdd);
        return formatDateTime(cal);
    }

    /**
     * Works on a clone, so the caller's calendar is left unchanged; only the minutes are cleared,
     * and the seconds stay.
     */
    private String addHoursTruncated(Calendar cal, int hoursToAdd) {
        Calendar newCal = (Calendar) cal.clone();
        newCal.add(Calendar.HOUR_OF_DAY, hoursToAdd);
        newCal.set(Calendar.MINUTE, 0);
        return formatDateTime(newCal);
    }

    private String formatDateTime(Calendar cal) {
        return dateTimeFormat.format(cal.getTime());
    }

    private String formatTime(String time) {
        Calendar cal = DateUtils.toCalendar(time);
        return timeFormat.format(cal.getTime());
    }

    /**
     * Moves both times to a new day while keeping their shown clock times, by joining the date,
     * the HH:mm label and ":00". For example, a label of 15:00 becomes date + " 15:00:00". Once a
     * start time is held, setTimes takes these strings as given.
     */
    public void setDate(String date) {
        setTimes(date + " " + startTimeView.getText().toString() + ":00", date + " " + endTimeView.getText().toString()
                + ":00");
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public AlarmTimeListener getAlarmTimeView() {
        return alarmTimeView;
    }

    public void setAlarmTimeView(AlarmTimeListener alarmTimeView) {
        this.alarmTimeView = alarmTimeView;
    }

    /**
     * 闹钟时间监听
     *
     */
    public interface AlarmTimeListener {
        void onChange(boolean flag);
    }

    /**
     * Opens a time picker for the start (index 0) or the end (index 1) and writes the picked hour
     * and minute back onto the stored date.
     */
    class TimeClickListener implements OnClickListener {

        /**
         * Parsed again on each click and changed in place by the picker callback, so the stored
         * date and seconds survive a pick.
         */
        Calendar calendar;
        int index;

        /**
         * @param index 0--start time; 1--end time
         */
        public TimeClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // switch sort
            if (selectedView != null) {
                // Picking a clock time drops any rough choice. setTime with a clock label reaches
                // its default branch, so time and sort come from the start label.
                selectedView.setSelected(false);
                selectedView = null;
                setTime(v);
            }
            if (index == 0) {
                calendar = DateUtils.toCalendar(startTime);
            }
            if (index == 1) {
                calendar = DateUtils.toCalendar(endTime);
            }
            new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(int hour, int minute) {
                    // For example, picking 08:05 for a held start of 15:00:12 gives 08:05:12, the
                    // label 08:05 and sort 805.
                    Calendar selected = setHourMinute(calendar, hour, minute);
                    if (index == 0) {
                        startTime = formatDateTime(selected);
                        startTimeView.setText(formatTime(startTime));
                        syncSelectedTime();
                    }
                    // An end pick leaves time and sort alone, because both are drawn only from the
                    // start label.
                    if (index == 1) {
                        endTime = formatDateTime(selected);
                        endTimeView.setText(formatTime(endTime));
                    }
                }
            }, calendar).show();
        }
    }

}
