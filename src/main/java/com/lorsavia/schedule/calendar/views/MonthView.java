/*
 * Draws a swipeable month grid: three pages, the previous, current and next month, are painted
 * side by side at offsets of pageIndex times the page width, and a Scroller animates the view's
 * horizontal scroll so the current page sits in view. Horizontal swipes change month, an upward
 * swipe requests week mode, and a tap reports a date click. Day grids and labels come from
 * CalendarCache and are cached by page index. pageIndex and currentDate move together in nextMonth
 * and prevMonth, after which the callers here scroll to width * pageIndex and store that as
 * scrollOrigin.
 */
package com.lorsavia.schedule.calendar.views;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.lorsavia.schedule.calendar.lunar.CalendarCache;
import com.lorsavia.schedule.calendar.listener.OnDateClickListener;
import com.lorsavia.schedule.calendar.listener.OnDrawFinishListener;
import com.lorsavia.schedule.calendar.listener.OnPageChangeListener;
import com.lorsavia.schedule.calendar.listener.OnToggleListener;
import com.lorsavia.schedule.calendar.model.DayMarker;
import com.lorsavia.schedule.calendar.utils.JudgeIsOrNotHolidayUtil;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.util.UserPrefs;

import hirondelle.date4j.DateTime;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 月视图，横向并排绘制上一月、当月、下一月三页
 */
@SuppressLint("NewApi")
public class MonthView extends View implements ValueAnimator.AnimatorUpdateListener
{

    /**
     * Marker for each date drawn, keyed by date; cleared on every page change and handed to the
     * draw-finish listener.
     */
    private Map<DateTime, DayMarker> markersByDate = new HashMap<DateTime, DayMarker>();
    private DateTime currentDate;
    private int width;
    private int height;
    /**
     * Minimum horizontal drag, 20% of the width, for a released swipe to change month; e.g. 216 px
     * on a 1080 px wide view.
     */
    private int swipeThreshold;
    private int downX;
    private int downY;
    /**
     * Scroll x a drag starts from, kept equal to width * pageIndex after each snap so drag
     * distances add to the settled page position.
     */
    private int scrollOrigin;
    /**
     * Page-local square cells, 6 rows by 7 columns, rebuilt in onSizeChanged; they are both
     * drawing positions and tap hit areas.
     */
    private Region[][] cellRegions = new Region[6][7];
    private int pageWidth;
    /**
     * Month offset from the month first shown: 0 at start, +1 per nextMonth, -1 per prevMonth. It
     * places the current page at pageIndex * pageWidth and keys the CalendarCache grids and
     * labels.
     */
    private int pageIndex;
    private int cellRadius;
    private int highlightRadius;
    private int smallRadius;
    private int mediumRadius;
    private float dayTextSize;
    private float lunarTextSize;
    /**
     * Vertical offset from a cell centre down to the baseline of the label under the day number.
     */
    private float textBaseline;
    private OnDateClickListener dateClickListener;
    private OnDrawFinishListener drawFinishListener;
    private OnPageChangeListener pageChangeListener;
    private OnToggleListener toggleListener;
    private CalendarCache calendarCache;
    private DayMarker selectedMarker;
    private DateTime today;
    private Set<Integer> eventDays;     //当月有event的日
    private DateTime prevDate;
    private DateTime nextDate;
    private DateTime firstDayOfMonth;
    private DateTime lastDayOfMonth;
    /**
     * True until the first draw after construction or a page change, when the draw-finish listener
     * is called once.
     */
    private boolean pendingDrawFinish = true;
    private int markerColor = Color.parseColor("#f6aa56");
    private int lunarColor = Color.parseColor("#ffffff");
    private int dayColor = Color.parseColor("#ffffff");
    private int workColor = Color.parseColor("#ff8888");
    private int restColor = Color.parseColor("#badb70");
    private int holidayColor = Color.parseColor("#a3c0d1");
    private int eventColor = Color.parseColor("#f6aa56");
    private int todayColor = Color.parseColor("#ff33b5e5");
    private Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private TextPaint dayPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
    private Paint eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private TextPaint restPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
    private TextPaint workPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
    private Paint todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Typeface typeface;
    private List<DateTime> restDays;      //假期所有日期
    private List<DateTime> workDays;      //周末上班的日期

    private Scroller scroller;

    public MonthView(Context context, DateTime currentDate)
    {
        super(context);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        eventPaint.setColor(eventColor);

        // Rest and work tags use a fixed 15 px size, unlike the day text, which scales with width
        // in onSizeChanged.
        restPaint.setTextSize(15);
        restPaint.setColor(restColor);
        workPaint.setTextSize(15);
        workPaint.setColor(workColor);
        todayPaint.setColor(todayColor);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirLTLight.ttf");
        dayPaint.setTypeface(typeface);

        restDays = JudgeIsOrNotHolidayUtil.getRestDays();
        workDays = JudgeIsOrNotHolidayUtil.getWorkDays();

        scroller = new Scroller(context);
        today = DateUtils.today();
        this.currentDate = currentDate;
        // The cache starts at page index 0; its last argument is true only when the
        // first-day-of-week preference equals "monday".
        calendarCache = new CalendarCache(pageIndex
                , this.currentDate
                , false
                , UserPrefs.getFirstDayOfWeek(context).equals("monday"));
        // Must run after calendarCache exists; pageChangeListener is still null here, so no
        // page-change callback fires for the initial month.
        updateDates();
    }

    /**
     * 计算当月首日、末日及上一月、下一月的日期，
     * 按需加载相关年份的缓存，并通知页面切换
     */
    private void updateDates()
    {
        firstDayOfMonth = DateUtils.monthStart(currentDate);
        lastDayOfMonth = DateUtils.monthEnd(currentDate);
        // LastDay overflow clamps the day: from a 31st, one month into a 30-day month gives the
        // 30th instead of rolling into the next month.
        prevDate = currentDate.minus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
        nextDate = currentDate.plus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);

        int currentYear = currentDate.getYear();
        int prevYear = prevDate.getYear();
        int nextYear = nextDate.getYear();

        // The current year is loaded only if absent; a neighbouring year is loaded only when the
        // neighbour crosses a year boundary, e.g. January's previous month lies in the prior year.
        if (calendarCache.getYearCache().get(currentYear) == null)
        {
            calendarCache.loadYear(currentYear);
        }

        if (prevYear < currentYear)
        {
            calendarCache.loadYear(prevYear);
        }

        if (nextYear > currentYear)
        {
            calendarCache.loadYear(nextYear);
        }

        // Fires on every call, so swipes and date selections that change month both report the new
        // current date.
        if (pageChangeListener != null)
        {
            pageChangeListener.onPageChange(currentDate);
        }
    }

    /**
     * 高度按当月所需的行数（4、5或6行）计算
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        long s = System.currentTimeMillis();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        DateTime[][] dateTimes = calendarCache.getDayGridCache().get(pageIndex);
        // The grid for pageIndex is expected in the cache; empty rows 4 or 5 mean the month needs
        // 4 or 5 week rows, else 6. Height = width * rows / 7 keeps cells square, e.g. width 700
        // with 5 rows gives 500.
        if (dateTimes[4][0] == null)
        {
            this.setMeasuredDimension(width, (int) (width * 4 / 7f));
        } else if (dateTimes[5][0] == null)
        {
            setMeasuredDimension(width, (int) (width * 5 / 7f));
        } else
        {
            setMeasuredDimension(width, (int) (width * 6 / 7f));
        }
        long e = System.currentTimeMillis() - s;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        this.width = w;
        this.height = h;
        swipeThreshold = (int) (width * 0.2f);
        this.pageWidth = width;
        // cellWidth is a truncated seventh of the page width, e.g. 1080 gives 154, and cellRadius
        // 77 sizes the today and selection circles.
        int cellWidth = (int) (pageWidth / 7f);
        cellRadius = (int) (cellWidth / 2f);
        highlightRadius = (int) (cellWidth * 1.2f);

        smallRadius = (int) (cellWidth * 0.8f);
        mediumRadius = (int) (cellWidth * 1.1f);
        // Day numbers use width/18 and labels width/33, e.g. 60 and about 32.7 on a 1080 px view.
        dayTextSize = pageWidth / 18f;  //日期数字字号
        dayPaint.setTextSize(dayTextSize);
        float chinese = dayPaint.getFontMetrics().bottom - dayPaint.getFontMetrics().top;
        lunarTextSize = pageWidth / 33f;//日期下方标签字号
        dayPaint.setTextSize(lunarTextSize);
        float lunar = dayPaint.getFontMetrics().bottom - dayPaint.getFontMetrics().top;
        // Combines half the day-number line height, half the label line height and the label
        // font's centring term, scaled by 3/4; dayPaint stays at label size here, and drawPage
        // resets it before each page.
        textBaseline = (chinese / 2f + lunar / 2f + Math.abs(dayPaint.ascent() + dayPaint.descent()) / 2f) * 3 / 4;
        // Rows use cellWidth as their height, matching the square rows onMeasure sizes the view
        // for.
        for (int y = 0; y < cellRegions.length; y++)
        {
            for (int x = 0; x < cellRegions[y].length; x++)
            {
                Region r = new Region();
                r.set(x * cellWidth, y * cellWidth, x * cellWidth + cellWidth, y * cellWidth + cellWidth);
                cellRegions[y][x] = r;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The selection circle is drawn before the pages so day text lands on top of it; its point
        // is already in scrolled content coordinates.
        DayMarker marker;
        if ((marker = selectedMarker) != null)
        {
            drawSelectedMarker(canvas, marker);
        }
        long s = System.currentTimeMillis();
        drawPages(canvas);
        long e = System.currentTimeMillis() - s;
        // The flag is cleared even with no listener set, so a listener registered later waits for
        // the next page change to get markersByDate.
        if (pendingDrawFinish)
        {
            if (drawFinishListener != null)
            {
                drawFinishListener.onDrawFinish(markersByDate, currentDate);
            }
            pendingDrawFinish = false;
        }

    }

    /**
     * Pages sit one width apart in content coordinates, so scrolling to width * pageIndex shows
     * the current month with its neighbours just off either side.
     */
    private void drawPages(Canvas canvas)
    {
        //绘制上一月、当月、下一月
        drawPage(canvas, (pageIndex - 1) * pageWidth, prevDate);
        drawPage(canvas, pageIndex * pageWidth, currentDate);
        drawPage(canvas, (pageIndex + 1) * pageWidth, nextDate);
    }

    private void drawPage(Canvas canvas, float offset, DateTime date)
    {
        canvas.save();
        // Translating by the page offset lets the page-local cellRegions serve all three pages.
        canvas.translate(offset, 0);
        int year = date.getYear();
        int month = date.getMonth();
        // Recovers the page's own index from its offset, giving pageIndex - 1, pageIndex or
        // pageIndex + 1; this local shadows the field.
        int pageIndex = (int) (offset / pageWidth);
        dayPaint.setTextSize(dayTextSize);
        dayPaint.setColor(dayColor);
        DateTime[][] dayGrid = calendarCache.getDayGridCache().get(pageIndex);
        // A grid missing from the cache is built from the page's year and month, then stored under
        // this index at the end of the method.
        if (dayGrid == null)
        {
            dayGrid = calendarCache.buildDayGrid(year, month);
        }
        for (int y = 0; y < dayGrid.length; y++)
        {
            for (int x = 0; x < dayGrid[y].length; x++)
            {
                String day;
                DateTime dateTime = dayGrid[y][x];
                // Cells without a date are drawn as empty text and get no marker.
                if (dateTime == null)
                {
                    day = "";
                } else
                {
                    day = dateTime.getDay() + "";
                    Region cellRegion = cellRegions[y][x];
                    // x is offset by the field pageIndex times the page width, placing markers in
                    // the current page's content coordinates whichever page is being drawn.
                    DayMarker marker = createMarker(cellRegion.getBounds().centerX() + this.pageIndex * pageWidth
                            , cellRegion.getBounds().centerY());
                    markersByDate.put(dateTime, marker);
                    if (eventDays != null)
                    {
                        //该日有事件时在日期左上方绘制小圆点; the days are those of the current date's
                        // month, so the neighbouring months' pages get no dots.
                        if (eventDays.contains(dateTime.getDay()) && dateTime.getMonth().equals(currentDate.getMonth()))
                        {
                            // The current date's dot is white, other dots markerColor; offsets
                            // (-25, -35) and radius 6 are raw pixels that do not scale with the
                            // cell.
                            if (currentDate.getMonth() == dateTime.getMonth()
                                    && currentDate.getDay() == dateTime.getDay())
                            {
                                eventPaint.setColor(Color.WHITE);
                                canvas.drawCircle(cellRegions[y][x].getBounds().centerX() - 25, cellRegions[y][x].getBounds().centerY() - 35, 6, eventPaint);
                            } else
                            {
                                eventPaint.setColor(markerColor);
                                canvas.drawCircle(cellRegions[y][x].getBounds().centerX() - 25, cellRegions[y][x].getBounds().centerY() - 35, 6, eventPaint);
                            }
                        }
                    }
                    // Today gets a todayPaint circle only while it is not the current date.
                    if (!currentDate.equals(today) && dateTime.equals(today))
                    {
                        canvas.drawCircle(cellRegion.getBounds().centerX(), cellRegion.getBounds().centerY(), cellRadius, todayPaint);
                    }
                }
                // A date in both lists is tagged as a rest day; the tag sits 18 px right of and 15
                // px above the cell centre.
                if(restDays.contains(dateTime))
                {
                    canvas.drawText("休", cellRegions[y][x].getBounds().centerX() + 18, cellRegions[y][x].getBounds().centerY()-15, restPaint);
                } else if (workDays.contains(dateTime))
                {
                    canvas.drawText("班", cellRegions[y][x].getBounds().centerX() + 18, cellRegions[y][x].getBounds().centerY()-15, workPaint);
                }
                // dayPaint is shared, so its colour is set for every cell: weekend numbers in
                // holidayColor, others in dayColor.
                if (DateUtils.isWeekend(dateTime))
                {
                    dayPaint.setColor(holidayColor);
                } else
                {
                    dayPaint.setColor(dayColor);
                }
                canvas.drawText(day, cellRegions[y][x].getBounds().centerX(), cellRegions[y][x].getBounds().centerY(), dayPaint);
            }
        }
        // Labels follow the same cache-or-build path as the grid.
        String[][] labels = calendarCache.getLabelCache().get(pageIndex);
        if (labels == null)
        {
            labels = buildLabels(dayGrid);
        }
        dayPaint.setTextSize(lunarTextSize);
        for (int y = 0; y < labels.length; y++)
        {
            for (int x = 0; x < labels[y].length; x++)
            {
                String day = labels[y][x];
                // A label containing a space is drawn trimmed in workColor; all others use
                // lunarColor.
                if (day.contains(" "))
                {
                    day = day.trim();
                    dayPaint.setColor(workColor);
                } else
                {
                    dayPaint.setColor(lunarColor);
                }
                canvas.drawText(day, cellRegions[y][x].getBounds().centerX(), cellRegions[y][x].getBounds().centerY() + textBaseline, dayPaint);
            }
        }

        // Both caches are written on every draw, so later frames and onMeasure reuse them for this
        // page index.
        calendarCache.getLabelCache().put(pageIndex, labels);
        calendarCache.getDayGridCache().put(pageIndex, dayGrid);
        canvas.restore();
    }


    /**
     * Builds a marker centred at the given content coordinates, with an oval drawable painted in
     * markerColor.
     */
    private DayMarker createMarker(float centerX, float centerY)
    {
        OvalShape shape = new OvalShape();
        shape.resize(0, 0);
        ShapeDrawable drawable = new ShapeDrawable(shape);

        DayMarker marker = new DayMarker(drawable);
        marker.setPointX(centerX);
        marker.setPointY(centerY);
        drawable.getPaint().setColor(markerColor);
        return marker;
    }

    /**
     * Stores the marker only; it is painted on the next draw.
     */
    public void setSelectedMarker(DayMarker marker)
    {
        selectedMarker = marker;
    }

    /**
     * 日期不在当月时切换到相应月份，
     * 否则设置选中标记和当前日期并重绘
     */
    public void setSelectedMarker(DayMarker marker, DateTime dateTime)
    {
        // A date before the shown month moves back one page without selecting it; prevMonth(true)
        // sets the current date to that earlier month's last day.
        if (dateTime.lt(firstDayOfMonth))
        {
            prevMonth(true);
            // Scrolling to the new page and resetting scrollOrigin keep later drags aligned with
            // it.
            smoothScrollTo(width * pageIndex, 0);
            scrollOrigin = width * pageIndex;
        } else if (dateTime.gt(lastDayOfMonth))
        {
            nextMonth(true);
            smoothScrollTo(width * pageIndex, 0);
            scrollOrigin = width * pageIndex;
        } else
        {
            // Inside the month the marker and date are stored and a redraw requested; the page
            // does not move.
            setSelectedMarker(marker);
            currentDate = dateTime;
            invalidate();
        }
    }

    private void drawSelectedMarker(Canvas canvas, DayMarker marker)
    {
        canvas.save();
        markerPaint.setColor(markerColor);
        canvas.drawCircle(marker.getPointX(), marker.getPointY(), cellRadius, markerPaint);
        canvas.restore();
    }


    /**
     * 日期下方显示的标签
     */
    private String[][] buildLabels(DateTime[][] dayGrid)
    {
        // Each dated cell gets its label from CalendarCache.getDayLabel; undated cells get an
        // empty string.
        String[][] labels = new String[6][7];
        for (int y = 0; y < dayGrid.length; y++)
        {
            for (int x = 0; x < dayGrid[y].length; x++)
            {
                String label = "";
                DateTime dateTime = dayGrid[y][x];
                if (dateTime != null)
                {
                    int year = dateTime.getYear();
                    int month = dateTime.getMonth();
                    int day = dateTime.getDay();
                    label = calendarCache.getDayLabel(year, month, day);
                }
                labels[y][x] = label;
            }
        }
        return labels;
    }

    /**
     * Touch coordinates are view-relative and the current page is scrolled into view, so the
     * page-local cellRegions match it directly. A hit on a dated cell makes that date current and
     * notifies dateClickListener; selectedMarker is not changed and no redraw is requested.
     */
    private void selectAt(int x, int y)
    {
        for (int row = 0; row < cellRegions.length; row++)
        {
            for (int col = 0; col < cellRegions[row].length; col++)
            {
                Region cellRegion = cellRegions[row][col];
                if (calendarCache.getDayGridCache().get(pageIndex)[row][col] != null)
                {
                    if (cellRegion.contains(x, y))
                    {
                        currentDate = calendarCache.getDayGridCache().get(pageIndex)[row][col];
                        createMarker(cellRegion.getBounds().centerX() + pageIndex * pageWidth, cellRegion.getBounds().centerY());
                        if (dateClickListener != null)
                        {
                            dateClickListener.onDateClick(currentDate);
                        }
                    }
                }
            }
        }
    }


    public void smoothScrollTo(int x, int y)
    {
        // Deltas are measured from the scroller's final position, so each new 500 ms scroll starts
        // where the previous one was heading and ends at the target.
        int startX = scroller.getFinalX();
        int startY = scroller.getFinalY();
        startAnimation(x - startX, y - startY);
    }

    private void startAnimation(int dx, int dy)
    {
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, 500);
        invalidate();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // While the drag is mostly sideways, the scroll target follows the finger:
                // scrollOrigin plus the leftward drag distance.
                float dispX = Math.abs(downX - event.getX());
                float dispY = Math.abs(downY - event.getY());
                if (dispX > dispY)
                {
                    smoothScrollTo((int) (downX - event.getX()) + scrollOrigin, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release, a move over 50 px counts as a swipe along its dominant axis;
                // anything else is handled as a tap.
                float disX = Math.abs(downX - event.getX());
                float disY = Math.abs(downY - event.getY());
                //left and right direction
                if (disX > 50 && disX > disY)
                {
                    if (downX > event.getX())
                    {
                        // A leftward drag of at least swipeThreshold advances a month; on a 1080
                        // px view 300 px changes month, while 100 px only snaps back.
                        if (Math.abs(downX - event.getX()) >= swipeThreshold)
                        {
                            nextMonth(false);
                        }
                        // The snap runs after any page change, so it targets the new page.
                        smoothScrollTo(width * pageIndex, 0);
                        scrollOrigin = width * pageIndex;
                    } else if (downX < event.getX())
                    {
                        if (Math.abs(downX - event.getX()) >= swipeThreshold)
                        {
                            prevMonth(false);
                        }
                        smoothScrollTo(width * pageIndex, 0);
                        scrollOrigin = width * pageIndex;
                    }
                } else if (disY > 50 && disY > disX)
                {
                    // Vertical swipes snap back horizontally; only an upward swipe of at least
                    // swipeThreshold requests week mode, and downward swipes do nothing more.
                    smoothScrollTo(width * pageIndex, 0);
                    if (downY > event.getY() && Math.abs(downY - event.getY()) >= swipeThreshold)
                    {
                        //up direction
                        if (toggleListener != null)
                        {
                            toggleListener.onToggle(true, currentDate);
                        }
                    }
                } else
                {
                    // A tap first snaps any partial drag back, then hit-tests the cell under the
                    // finger.
                    smoothScrollTo(width * pageIndex, 0);
                    selectAt((int) event.getX(), (int) event.getY());
                }
                break;
        }
        // Every event is consumed, including actions the switch ignores.
        return true;
    }

    /**
     * pageIndex moves before changePage so the new month and the page offset agree; the caller
     * does the scrolling.
     */
    public void nextMonth(boolean animate)
    {
        pageIndex += 1;
        currentDate = currentDate.plus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
        changePage(animate, 1);

    }

    public void prevMonth(boolean animate)
    {
        // Mirror of nextMonth, stepping one page and one month back.
        pageIndex -= 1;
        currentDate = currentDate.minus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
        changePage(animate, -1);
    }

    private void changePage(boolean animate, int direction)
    {
        // The current date is normalised first so updateDates computes month bounds and neighbours
        // from it; then old markers are dropped and the draw-finish callback re-armed.
        updateCurrentDate(animate, direction);
        updateDates();
        markersByDate.clear();
        pendingDrawFinish = true;
    }

    /**
     * Updates {@link #currentDate} depending on the animate flag.
     * Without it, the current date becomes today in the current month, otherwise the 1st;
     * with it, the end of the month when going back and the start when going forward.
     */
    private void updateCurrentDate(boolean animate, int direction)
    {
        // Compares with the device's current year and month; Calendar months are 0-based, hence
        // the +1.
        Calendar cal = Calendar.getInstance();
        int y1 = cal.get(Calendar.YEAR);
        int m1 = cal.get(Calendar.MONTH) + 1;
        int y = currentDate.getYear();
        int m = currentDate.getMonth();

        if (!animate)
        {
            int d;
            if (y1 == y && m1 == m)
            {
                d = cal.get(Calendar.DAY_OF_MONTH);
            } else
            {
                d = 1;
            }
            currentDate = new DateTime(y, m, d, 0, 0, 0, 0);
        } else
        {
            // changePage is called only from prevMonth and nextMonth, so direction is -1 or 1
            // here.
            if (direction == -1)
            {
                currentDate = DateUtils.monthEnd(currentDate);
            } else if (direction == 1)
            {
                currentDate = DateUtils.monthStart(currentDate);
            }
        }
    }


    @Override
    public void computeScroll()
    {
        // Advances the animated scroll each frame; once it ends, requestLayout lets onMeasure
        // resize the height to the new month's row count.
        if (scroller.computeScrollOffset())
        {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else
        {
            requestLayout();
        }
    }

    /**
     * Only stores the date; month bounds, neighbours, pageIndex and caches are not recomputed, and
     * no redraw is requested.
     */
    public void setCurrentDate(DateTime currentDate)
    {
        this.currentDate = currentDate;
    }

    public OnDrawFinishListener getOnDrawFinishListener()
    {
        return drawFinishListener;
    }

    public void setOnDrawFinishListener(OnDrawFinishListener drawFinishListener)
    {
        this.drawFinishListener = drawFinishListener;
    }

    public void setOnDateClickListener(OnDateClickListener dateClickListener)
    {
        this.dateClickListener = dateClickListener;
    }

    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener)
    {
        this.pageChangeListener = pageChangeListener;
    }

    public void setOnToggleListener(OnToggleListener toggleListener)
    {
        this.toggleListener = toggleListener;
    }

    public Set<Integer> getHasList()
    {
        return eventDays;
    }

    /**
     * Day-of-month numbers with events in the current month; no redraw is requested here.
     */
    public void setHasList(Set<Integer> hasList)
    {
        this.eventDays = hasList;
    }

}
