/*
 * Hosts one calendar page view at a time, stacked vertically at full width: a MonthView when
 * weekMode is false, a WeekView when it is true. Each public method forwards to whichever view
 * matches weekMode, so listeners and data given here reach only the view present at that moment.
 * initView builds the first view for today, and switchView replaces it with the chosen kind for a
 * given date; both remove existing children first.
 */
package com.lorsavia.schedule.calendar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorsavia.schedule.calendar.listener.CalendarListeners;
import com.lorsavia.schedule.calendar.listener.OnDateClickListener;
import com.lorsavia.schedule.calendar.listener.OnDrawFinishListener;
import com.lorsavia.schedule.calendar.listener.OnPageChangeListener;
import com.lorsavia.schedule.calendar.listener.OnToggleListener;
import com.lorsavia.schedule.calendar.model.DayMarker;
import com.lorsavia.schedule.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Calendar;
import java.util.Set;

/**
 * 控件入口，负责初始化月和周视图及其切换
 */
public class CalendarView extends LinearLayout implements CalendarListeners
{
    private Context context;
    private MonthView monthView;
    private WeekView weekView;
    /**
     * Selects which child is live. It is false at construction, so the first view built is a month
     * view, and only switchView changes it here.
     */
    boolean weekMode;


    public CalendarView(Context context)
    {
        this(context, null);
    }

    /**
     * Orientation is set before initView adds the child, and the context is kept so later rebuilds
     * can construct new views.
     */
    public CalendarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    /**
     * 刷新hasList，即对应日期下有event的分布
     */
    public void setHasList(Set<Integer> hasList)
    {
        // Relies on the view for the active mode existing, which holds after construction because
        // initView and switchView each create it; the set reaches only that view, so it must be
        // passed again after a switch.
        if (!weekMode)
        {
            monthView.setHasList(hasList);
        }else {
            weekView.setHasList(hasList);
        }
    }

    /**
     * 绘制完成事件
     */
    @Override
    public void setOnDrawFinishListener(OnDrawFinishListener listener)
    {
        // Like the other listener setters, this registers only on the active view; switchView and
        // refresh build a fresh view without it, so listeners must be set again after either.
        if (!weekMode)
        {
            if(monthView != null) {
                monthView.setOnDrawFinishListener(listener);
            }
        } else {
            if (weekView != null)
            {
                weekView.setOnDrawFinishListener(listener);
            }
        }
    }

    /**
     * 日期点击事件
     */
    @Override
    public void setOnDateClickListener(OnDateClickListener listener)
    {
        if (!weekMode) {
            if (monthView != null) {
                monthView.setOnDateClickListener(listener);
            }
        }else{
            if (weekView != null)
            {
                weekView.setOnDateClickListener(listener);
            }
        }
    }

    /**
     * 页面切换事件
     */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener)
    {
        if (!weekMode) {
            if (monthView != null)
                monthView.setOnPageChangeListener(listener);
        }else {
            if (weekView != null)
            {
                weekView.setOnPageChangeListener(listener);
            }
        }
    }

    /**
     * 月、周切换事件
     */
    @Override
    public void setOnToggleListener(OnToggleListener listener)
    {
        if (!weekMode) {
            if (monthView != null)
                monthView.setOnToggleListener(listener);
        } else
        {
            if (weekView != null)
            {
                weekView.setOnToggleListener(listener);
            }
        }
    }

    /**
     * 设置选中日期
     */
    public void setSelectedMarker(DayMarker selectedMarker)
    {
        if (!weekMode) {
            monthView.setSelectedMarker(selectedMarker);
        }else {
            weekView.setSelectedMarker(selectedMarker);
        }
    }

    /**
     * In month mode a date outside the shown month moves the page instead of selecting; in week
     * mode the call goes to WeekView.selectDate.
     */
    public void setSelectedMarker(DayMarker selectedMarker,DateTime dateTime)
    {
        if (!weekMode) {
            monthView.setSelectedMarker(selectedMarker, dateTime);
        }else {
            weekView.selectDate(selectedMarker, dateTime);
        }
    }


    /**
     * 以今天的日期初始化月或周视图
     */
    private void initView()
    {
        // Today at midnight; Calendar months run from 0, hence the +1 before building the date4j
        // DateTime, whose months run from 1.
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH)+1;
        int d = cal.get(Calendar.DAY_OF_MONTH);
        DateTime currentDate = new DateTime(y,m,d,0,0,0,0);

        // Clears any previous child so a refresh does not stack a second page view.
        removeAllViews();
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (!weekMode)
        {
            monthView=null;
            monthView = new MonthView(context,currentDate);
            addView(monthView, params);
        } else
        {
            weekView=null;
            weekView = new WeekView(context,currentDate);
            addView(weekView, params);
        }
    }

    /**
     * 设置当前视图的日期
     */
    public void goToDate(String date)
    {
        // Month mode only stores the parsed date as the current date, while week mode hands it to
        // setSelectedDate.
        DateTime currentDate = DateUtils.parseDateTime(date);
        if (!weekMode)
        {
            if (monthView != null)
            {
                monthView.setCurrentDate(currentDate);
            }
        } else
        {
            if (weekView != null)
            {
                weekView.setSelectedDate(currentDate);
            }
        }
    }

    /**
     * Rebuilds the active-mode view from scratch for today, discarding its state and any listeners
     * set on it.
     */
    public void refresh()
    {
        initView();
    }

    /**
     * 切换月、周视图
     */
    public void switchView(boolean weekMode,DateTime date)
    {
        removeAllViews();
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // weekMode is updated before the new view is built so later forwarding calls reach it; the
        // other mode's field keeps its old, detached view.
        this.weekMode = weekMode;
        if (!weekMode)
        {
            monthView=null;
            monthView = new MonthView(context,date);
            addView(monthView, params);
        } else {
            weekView=null;
            weekView = new WeekView(context,date);
            addView(weekView, params);
        }
    }

}
