/*
 * Draws a one-row calendar strip of seven square day cells, each with a day number, a lunar line,
 * rest or work tags, a today ring, event dots and a selected-day circle, and lets the user swipe
 * between weeks, tap a day or swipe down. Three weeks are painted side by side at pageIndex-1,
 * pageIndex and pageIndex+1 page widths, and paging moves the view's scroll offset through a
 * Scroller. Swipes and taps in onTouchEvent change pageIndex and selectedDate through
 * moveToPrevWeek and moveToNextWeek. Their changeWeek step recomputes week bounds in updateWeek
 * and re-arms the one-shot draw-finish callback. Date and lunar grids are cached in CalendarCache
 * keyed by page number, and markersByDate is refilled on every draw.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * 周视图
 */
@SuppressLint("NewApi")
public class WeekView extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Day-of-month numbers that have events. drawWeek dots a cell only when its day number is in
     * the set and its month equals the selected date's month; null means no dots.
     */
    private Set<Integer> hasList;

    /**
     * 返回事件日期列表
     */
    public Set<Integer> getHasList() {
        return hasList;
    }

    /**
     * 设置事件日期列表
     */
    public void setHasList(Set<Integer> hasList) {
        // Stores the reference only; the dots change on the next draw, so callers must trigger a
        // redraw themselves.
        this.hasList = hasList;
    }

    /** Regions cached per page. */
    private Map<Integer, List<Region>> regionsCache = new HashMap<Integer, List<Region>>();

    /** The Markers currently displayed by this view. */
    private Map<DateTime, DayMarker> markersByDate = new HashMap<DateTime, DayMarker>();

    /**
     * 自定义日历缓存
     */
    private CalendarCache calendarCache;

    /**
     * One row of seven cell rectangles in page-local coordinates, rebuilt in onSizeChanged.
     * drawWeek and selectAt index it with the same [row][column] as the cached date grid.
     */
    private Region[][] regions = new Region[1][7];

    /** The scroller used by this view. */
    private Scroller scroller;

    /** The last value the scroller had requested. */
    private int lastScrollX;

    /** The X coordinate of the down event. */
    private int downX;

    /** The Y coordinate of the down event. */
    private int downY;

    /** The width of this view. */
    private int width;

    /** The height of this view. */
    private int height;

    /** The page width of this view, equal to the view width. */
    private int pageWidth;

    /** The threshold to swipe a week, 20 percent of the width. */
    private int swipeThreshold;

    /** The index of the current fling week. */
    private int pageIndex;

    /** The selected date, should be a valid date. */
    private DateTime selectedDate;

    /** 选择一周之前的日期 */
    private DateTime prevWeekDate;

    /** 选择一周之后的日期 */
    private DateTime nextWeekDate;

    /** 一周的开始日期 */
    private DateTime weekStartDate;

    /** 一周的结束日期 */
    private DateTime weekEndDate;

    /** 一周是否从周一开始 */
    private boolean mondayFirst;

    /** 被选择的日期的位置 */
    private DayMarker selectedMarker;

    /** 圆的半径 */
    private int markerRadius;

    /** 日期的字体大小 */
    private float dateTextSize;

    /** 农历字体大小 */
    private float lunarTextSize;

    /** 农历基线 */
    private float lunarBaseline;

    private OnPageChangeListener onPageChangeListener;

    private OnDrawFinishListener onDrawFinishListener;

    private OnDateClickListener onDateClickListener;

    private OnToggleListener onToggleListener;

    /**
     * True at construction and after each week change. onDraw fires onDrawFinish once and then
     * clears it, so the listener sees each new week's marker map only once.
     */
    private boolean shouldNotifyDrawFinish = true;

    /**
     * 画marker（选择到的日期）的画笔
     */
    private Paint markerPaint;

    /**
     * 公历的画笔
     */
    private TextPaint datePaint;

    /**
     * 事件的画笔
     */
    private Paint eventPaint;

    /**
     * 节假日的画笔
     */
    private TextPaint holidayPaint;

    /**
     * 特殊字体的画笔
     */
    private TextPaint specialPaint;

    /**
     * 今天的画笔
     */
    private Paint todayPaint;
    /**
     * 表示这天选择
     */
    private int markColor = Color.parseColor("#f6aa56");
    /**
     * Color used by default for the lunar calendar.
     */
    private int lunarColor = Color.parseColor("#ffffff");
    /**
     * Color used by default for the dates.
     */
    private int dateColor = Color.parseColor("#ffffff");

    /**
     * Color used by default for the special text.
     * 特殊字体颜色
     */
    private int specialColor = Color.parseColor("#ff8888");

    /**
     * Color used by default for holiday text.
     * 假日字体颜色
     */
    private int holidayColor = Color.parseColor("#badb70");

    /**
     * 今天的圆圈颜色
     */
    private int todayColor = Color.parseColor("#ff33b5e5");

    /**
     * 周末字体用色
     */
    private int weekendColor = Color.parseColor("#a3c0d1");

    /**
     * 自定义字体
     */
    private Typeface typeface;

    /**
     * 假日列表
     */
    private List<DateTime> holidays;

    /**
     * 工作日列表
     */
    private List<DateTime> workdays;

    /**
     * 今天
     */
    private DateTime today;

    /**
     * Instantiates a new calendar view week.
     */
    public WeekView(Context context, DateTime d) {
        // Paints are set up first, then the holiday lists, scroller and date state. mondayFirst
        // must be known before the CalendarCache is built and before updateWeek computes the week
        // bounds. pageIndex is still 0 here, and no listeners are set yet, so the page-change call
        // inside updateWeek is skipped.
        super(context);

        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        // 准备公历的画笔
        datePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        // Centered alignment makes drawText place the day number and the lunar text around each
        // cell's center X.
        datePaint.setTextAlign(Paint.Align.CENTER);

        // 事件的画笔
        eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        // 准备假日的画笔
        holidayPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        // The tag paints use a fixed 15 px size, unlike the date and lunar sizes, which
        // onSizeChanged derives from the view width.
        holidayPaint.setTextSize(15f);//字体大小
        holidayPaint.setColor(holidayColor);

        specialPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        specialPaint.setTextSize(15f);//字体大小
        specialPaint.setColor(specialColor);

        todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        todayPaint.setColor(todayColor);

        // 自定义字体
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirLTLight.ttf");
        // Only datePaint gets the asset font; the tag paints keep the default typeface.
        datePaint.setTypeface(typeface);

        // 获取假日，工作日列表
        holidays = JudgeIsOrNotHolidayUtil.getHolidays();
        workdays = JudgeIsOrNotHolidayUtil.getWorkdays();

        // 滑动设置
        scroller = new Scroller(context);

        // Captured once here; drawWeek compares every cell against this value to place the today
        // ring.
        today = DateUtils.today();
        selectedDate = d;
        // Any stored value other than "monday" gives Sunday-first weeks.
        mondayFirst = UserPrefs.getFirstDayOfWeek(context).equals("monday");

        calendarCache = new CalendarCache(pageIndex, selectedDate, false, mondayFirst);
        updateWeek();
    }

    /**
     * 用于更新周所遇到的时间
     */
    private void updateWeek() {
        // Derives the week bounds from selectedDate, and the dates one week before and after,
        // which drawWeeks uses for the neighbouring pages. Lunar data is loaded for the current
        // year when absent. It is also loaded for a neighbour's year when the week crosses a year
        // boundary: a selection in the first days of January puts the previous-week date in the
        // prior December, so that year is loaded as well.
        weekStartDate = DateUtils.weekStart(selectedDate, mondayFirst);
        weekEndDate = DateUtils.weekEnd(selectedDate, mondayFirst);

        prevWeekDate = selectedDate.minus(0, 0, 7, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
        nextWeekDate = selectedDate.plus(0, 0, 7, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);

        int currentYear = selectedDate.getYear();
        int prevYear = prevWeekDate.getYear();
        int nextYear = nextWeekDate.getYear();
        // 缓存中没有此年
        if (calendarCache.getYearMap().get(currentYear) == null) {
            calendarCache.loadYear(currentYear);
        }
        if (prevYear < currentYear) {
            calendarCache.loadYear(prevYear);
        }
        if (nextYear > currentYear) {
            calendarCache.loadYear(nextYear);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChange(selectedDate);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each animator frame only requests a redraw; the scroll position itself comes from
        // computeScroll.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one seventh of the available width, so each day cell is square; 1080 px wide
        // gives 154 px high. The height spec is ignored.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (measuredWidth / 7f);
        setMeasuredDimension(measuredWidth, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        // Horizontal and downward swipes must travel at least this far to count; 1080 px wide
        // gives 216 px.
        swipeThreshold = (int) (0.20f * width);
        pageWidth = width;

        // For 1080 px, daySize is 154, markerRadius 77, date text 60 px and lunar text about 32.7
        // px.
        int daySize = (int) (pageWidth / 7f);// 每一天的大小

        // 计算一个圆的半径
        markerRadius = (int) (daySize / 2f);

        // 计算日期字体大小
        dateTextSize = pageWidth / 18f;
        datePaint.setTextSize(dateTextSize);

        // 计算日期文字高度
        float dateTextHeight = datePaint.getFontMetrics().bottom - datePaint.getFontMetrics().top;

        // 计算农历字体大小
        lunarTextSize = pageWidth / 33f;
        // datePaint is left at the lunar size here; drawWeek sets the size again before drawing.
        datePaint.setTextSize(lunarTextSize);

        // 计算农历基线
        float lunarTextHeight = datePaint.getFontMetrics().bottom - datePaint.getFontMetrics().top;
        float lunarBottom = lunarTextHeight / 2f;
        float lunarTop = Math.abs(datePaint.ascent() + datePaint.descent()) / 2f;
        // Puts the lunar line below the cell center by half the date text height, plus the lunar
        // half-height, plus half of |ascent+descent|. The result is then scaled to three quarters
        // so it fits inside the square cell.
        lunarBaseline = dateTextHeight / 2f + (lunarBottom + lunarTop);
        // 按比例缩放
        lunarBaseline *= 3f / 4f;

        for (int i = 0; i < regions.length; i++) {
            for (int j = 0; j < regions[i].length; j++) {
                Region region = new Region();
                // Cell j spans x from j*daySize to (j+1)*daySize; at 1080 px, cell 2 is 308 to
                // 462. Truncating daySize can leave up to six pixels at the right edge outside
                // every region.
                region.set(j * daySize, i * daySize, (j * daySize) + daySize, i * daySize + daySize);
                regions[i][j] = region;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The selected circle is drawn first so the day numbers paint on top of it.
        if (selectedMarker != null) {
            drawMarker(canvas, selectedMarker);
        }
        drawWeeks(canvas);

        // 如果开始更改
        if (shouldNotifyDrawFinish) {
            if (onDrawFinishListener != null) {
                onDrawFinishListener.onDrawFinish(markersByDate, selectedDate);
            }
            // Cleared even when no listener is set, so a listener attached later waits for the
            // next week change.
            shouldNotifyDrawFinish = false;
        }
    }

    private void drawWeeks(Canvas canvas) {
        // Weeks are painted one page width apart in scrolled content coordinates. With pageIndex 2
        // and width 1080 they start at x 1080, 2160 and 3240, and a scroll offset of
        // width*pageIndex shows the middle one.
        drawWeek(canvas, (pageIndex - 1) * pageWidth, prevWeekDate);
        drawWeek(canvas, (pageIndex + 0) * pageWidth, selectedDate);
        drawWeek(canvas, (pageIndex + 1) * pageWidth, nextWeekDate);
    }

    /**
     * 画周
     *
     * @param canvas 画布
     * @param xCord X坐标
     * @param d      日期
     */
    private void drawWeek(Canvas canvas, float xCord, DateTime d) {
        // Translating to the page origin lets the page-local regions be used directly; restore at
        // the end undoes it for the next week.
        canvas.save();
        canvas.translate(xCord, 0);

        // 获取年，月，日
        int currentYear = d.getYear();
        int currentMonth = d.getMonth();
        int currentDay = d.getDay();

        // Page number of this week: xCord 2160 with width 1080 gives 2. It keys both the date and
        // the lunar cache.
        int xPos = (int) (xCord / pageWidth);

        // 重置画笔参数
        datePaint.setTextSize(dateTextSize);
        datePaint.setColor(dateColor);

        // 画日期
        DateTime[][] dates = calendarCache.getDateCache().get(xPos);
        // A grid not yet cached for this page is built from the week's date and stored after
        // drawing, so later draws and selectAt reuse it.
        if (dates == null) {
            dates = calendarCache.buildDates(currentYear, currentMonth, currentDay);
        }
        for (int i = 0; i < dates.length; i++) {
            for (int j = 0; j < dates[i].length; j++) {
                DateTime today = dates[i][j];
                String dateText = today.getDay() + "";
                Region region = regions[i][j];
                // The marker X adds the current page origin, pageIndex*pageWidth, because
                // drawMarker draws without the page translation. These points fill markersByDate
                // for the draw-finish listener.
                float pointX = region.getBounds().centerX() + (pageIndex * pageWidth);
                float pointY = region.getBounds().centerY();
                DayMarker marker = createDayMarker(pointX, pointY);
                markersByDate.put(today, marker);
                //【日历表中】假期或工作日显示
                if (holidays.contains(today)) {
                    // The tag is drawn 18 px right of and 15 px above the cell center, in
                    // page-local coordinates.
                    canvas.drawText("休", regions[i][j].getBounds().centerX() + 18, regions[i][j].getBounds().centerY() - 15, holidayPaint);
                } else if (workdays.contains(today)) {
                    canvas.drawText("班", regions[i][j].getBounds().centerX() + 18, regions[i][j].getBounds().centerY() - 15, specialPaint);
                }
                //这个today不是系统的当前日期
                if (!selectedDate.equals(this.today) && today.equals(this.today)) {
                    // The ring marks the day captured at construction, and only while the selected
                    // date is a different day.
                    canvas.drawCircle(region.getBounds().centerX(), region.getBounds().centerY(), markerRadius,
                            todayPaint);
                }
                // The color is set for every cell because datePaint is shared across cells and
                // with the lunar pass below.
                if (DateUtils.isWeekend(today)) {
                    datePaint.setColor(weekendColor);
                } else {
                    datePaint.setColor(dateColor);
                }
                // 画日期数字
                canvas.drawText(dateText, regions[i][j].getBounds().centerX(),
                        regions[i][j].getBounds().centerY(), datePaint);
                // hasList holds the day numbers of the selected date's month, so only that month's
                // days of the three drawn weeks get a dot.
                if (hasList != null && hasList.contains(today.getDay())
                        && today.getMonth().equals(selectedDate.getMonth())) {
                    // The selected day gets a white dot, because its cell carries the mark-colored
                    // circle; other event days get a mark-colored dot. Each dot has a 6 px radius
                    // and sits 25 px left of and 35 px above the center.
                    if (selectedDate.getMonth() == today.getMonth() && selectedDate.getDay() == today.getDay()) {
                        eventPaint.setColor(Color.WHITE);
                        canvas.drawCircle(regions[i][j].getBounds().centerX()-25, regions[i][j].getBounds().centerY()-35, 6, eventPaint);
                    } else {
                        eventPaint.setColor(markColor);
                        canvas.drawCircle(regions[i][j].getBounds().centerX()-25, regions[i][j].getBounds().centerY()-35, 6, eventPaint);
                    }

                }
            }
        }

        // 画农历
        String[][] lunars = calendarCache.getLunarCache().get(xPos);
        // Lunar texts are built from the same date grid when this page has none cached.
        if (lunars == null) {
            lunars = buildLunarTexts(dates);
        }
        // 重置大小
        datePaint.setTextSize(lunarTextSize);
        for (int i = 0; i < lunars.length; i++) {
            for (int j = 0; j < lunars[i].length; j++) {
                String lunarText = lunars[i][j];
                // Texts containing a space are drawn trimmed in the special color; all others use
                // the lunar color.
                if (lunarText.contains(" ")) {
                    lunarText = lunarText.trim();
                    datePaint.setColor(specialColor);
                } else {
                    datePaint.setColor(lunarColor);
                }
                canvas.drawText(lunarText, regions[i][j].getBounds().centerX(), regions[i][j].getBounds()
                        .centerY()
                        + lunarBaseline, datePaint);
            }
        }
        // Both grids are stored under the page number after drawing, so the next draw of this page
        // reuses them.
        calendarCache.getLunarCache().put(xPos, lunars);
        // 把日期添加进缓存里
        calendarCache.getDateCache().put(xPos, dates);
        canvas.restore();
    }

    /**
     * 在给定位置创建日期标记
     *
     * @param x X坐标
     * @param y Y坐标
     * @return 日期标记
     */
    private DayMarker createDayMarker(float x, float y) {
        // The oval is sized 0×0, so the drawable itself paints nothing. Only the stored point is
        // used, by drawMarker and the draw-finish listener.
        OvalShape circle = new OvalShape();
        circle.resize(0, 0);
        ShapeDrawable drawable = new ShapeDrawable(circle);
        DayMarker marker = new DayMarker(drawable);
        marker.setPointX(x);
        marker.setPointY(y);
        drawable.getPaint().setColor(markColor);
        return marker;
    }

    /**
     * 画选定天的标记
     *
     * @param m 选定天的标记
     */
    public void setSelectedMarker(DayMarker m) {
        // Assigns only; the circle appears on the next draw.
        this.selectedMarker = m;
    }

    /**
     * 选择日期
     *
     * @param m 标识
     * @param d 日期
     */
    public void selectDate(DayMarker m, DateTime d) {
        // A date before or after the shown week pages one week in that direction and snaps the
        // scroll there. In those branches neither d nor m is stored: resolveWeek(true, ...) picks
        // the last day of the earlier week or the first day of the later one. Only a date inside
        // the week is selected as given and redrawn.
        if (d.lt(weekStartDate)) {
            moveToPrevWeek(true);
            scrollToPosition(width * pageIndex, 0);
            // Records the settled offset so the next drag is measured from the new page.
            lastScrollX = width * pageIndex;
        } else if (d.gt(weekEndDate)) {
            moveToNextWeek(true);
            scrollToPosition(width * pageIndex, 0);
            lastScrollX = width * pageIndex;
        } else {
            this.selectedMarker = m;
            this.selectedDate = d;
            invalidate();
        }
    }

    /**
     * 画选定天的圆圈
     *
     * @param canvas 画布
     * @param m      标记
     */
    private void drawMarker(Canvas canvas, DayMarker m) {
        // Drawn at the marker's point in scrolled content coordinates, with the radius from
        // onSizeChanged.
        canvas.save();
        markerPaint.setColor(markColor);
        canvas.drawCircle(m.getPointX(), m.getPointY(), markerRadius, markerPaint);
        canvas.restore();
    }

    /**
     * 通过解析创建农历
     *
     * @param dates 解析
     */
    private String[][] buildLunarTexts(DateTime[][] dates) {
        // Takes the seven dates of row 0 and asks the cache for each day's lunar text. Each date's
        // year is loaded first if missing, since one week can span two years.
        String[][] lunars = new String[1][7];
        for (int i = 0; i < 1; i++) {
            for (int j = 0; j < 7; j++) {
                DateTime today = dates[0][j];
                int year = today.getYear();
                int month = today.getMonth();
                int day = today.getDay();

                // 缓存中为空此年
                if (calendarCache.getYearMap().get(year) == null) {
                    calendarCache.loadYear(year);
                }
                String lunar = calendarCache.getLunarText(year, month, day);
                lunars[i][j] = lunar;
            }
        }
        return lunars;
    }

    /**
     * 点选日期的时候，把选中的日期设为点到的日期。
     * @param x X坐标
     * @param y Y坐标
     */
    private void selectAt(int x, int y) {
        // x and y are view coordinates. They match the page-local regions once the scroll has
        // settled on the current page, and the date comes from the grid drawWeek cached under
        // pageIndex. A hit sets selectedDate and notifies the click listener.
        for (int i = 0; i < regions.length; i++) {
            for (int j = 0; j < regions[i].length; j++) {
                Region region = regions[i][j];
                DateTime date = calendarCache.getDateCache().get(pageIndex)[i][j];
                if (date != null) {
                    boolean contains = region.contains(x, y);
                    if (contains) {
                        selectedDate = calendarCache.getDateCache().get(pageIndex)[i][j];
                        createDayMarker((region.getBounds().centerX() + (pageIndex * pageWidth)),
                                region.getBounds().centerY());
                        if (onDateClickListener != null) {
                            onDateClickListener.onDateClick(selectedDate);
                        }
                    }
                }
            }
        }
    }

    /**
     * Scrolls to the given position.
     */
    public void scrollToPosition(int x, int y) {
        // The new animation starts from the scroller's previous target, not its current position,
        // so repeated calls during a drag chain toward the latest target.
        int firstX = scroller.getFinalX();
        int firstY = scroller.getFinalY();
        int diffX = x - firstX;
        int diffY = y - firstY;
        animateScroll(diffX, diffY);
    }

    private void animateScroll(int diffX, int diffY) {
        // Every scroll runs over 500 ms; computeScroll applies each step.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), diffX, diffY, 500);
        invalidate();
    }

    /*
     * 返回true，消费所有触摸事件。
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        // ACTION_DOWN records the start point, and every later event in the gesture is measured
        // against it.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) motionEvent.getX();
                downY = (int) motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // While horizontal movement exceeds vertical, the content follows the finger from
                // the settled page offset. With lastScrollX 2160, a 100 px drag to the left
                // targets 2260.
                float moveDiffX = Math.abs(downX - motionEvent.getX());
                float moveDiffY = Math.abs(downY - motionEvent.getY());

                if (moveDiffX > moveDiffY) {
                    float diffX = downX - motionEvent.getX();
                    scrollToPosition((int) diffX + lastScrollX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                float diffX = Math.abs(downX - motionEvent.getX());
                float diffY = Math.abs(downY - motionEvent.getY());

                // Movement of 10 px or less in both axes counts as a tap. A horizontal swipe pages
                // only past swipeThreshold; shorter swipes snap back to the current page.
                if (diffX > 10 && diffX > diffY) {
                    if (downX > motionEvent.getX()) {
                        float fingerUpX = Math.abs(downX - motionEvent.getX());

                        if (fingerUpX >= swipeThreshold) {
                            // A leftward swipe moves to the next week, and resolveWeek(false, ...)
                            // chooses the new selection.
                            moveToNextWeek(false);
                        }
                        scrollToPosition(width * pageIndex, 0);
                        lastScrollX = width * pageIndex;
                    } // Monitor
                    else if (downX < motionEvent.getX()) {
                        float fingerUpX = Math.abs(downX - motionEvent.getX());

                        if (fingerUpX >= swipeThreshold) {
                            moveToPrevWeek(false);
                        }
                        scrollToPosition(width * pageIndex, 0);
                        lastScrollX = width * pageIndex;
                    }
                } else if (diffY > 10 && diffY > diffX) {
                    // A vertical gesture first snaps any horizontal drift back. Only a downward
                    // swipe of at least swipeThreshold, the same 20 percent of the width, fires
                    // onToggle with false.
                    scrollToPosition(width * pageIndex, 0);
                    if (downY < motionEvent.getY()) {
                        float fingerUpY = Math.abs(downY - motionEvent.getY());
                        if (fingerUpY >= swipeThreshold) {
                            if (onToggleListener != null) {
                                onToggleListener.onToggle(false, selectedDate);
                            }
                        }
                    }
                } else {
                    // A tap snaps back to the page, then selects the cell under the finger.
                    scrollToPosition(width * pageIndex, 0);
                    selectAt((int) motionEvent.getX(), (int) motionEvent.getY());
                }
                break;
        }
        return true;
    }

    private void moveToPrevWeek(boolean changeSelectedDate) {
        // The step moves pageIndex so the new week is drawn one page further along. It then shifts
        // selectedDate by seven days and lets changeWeek adjust the selection and the derived
        // state.
        pageIndex -= 1;
        selectedDate = selectedDate.minus(0, 0, 7, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
        changeWeek(changeSelectedDate, -1);
    }

    private void moveToNextWeek(boolean changeSelectedDate) {
        pageIndex += 1;
        selectedDate = selectedDate.plus(0, 0, 7, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
        changeWeek(changeSelectedDate, 1);
    }

    /**
     * 改变周
     *
     * @param changeSelectedDate 是否按移动方向调整选中日期
     * @param movement           移动方向，-1 为上一周，1 为下一周
     */
    private void changeWeek(boolean changeSelectedDate, int movement) {
        // The two branches differ only in the flag passed on to resolveWeek.
        if (changeSelectedDate) {
            resolveWeek(true, movement);
        } else {
            resolveWeek(false, movement);
        }
        // Must run after resolveWeek has settled the selected date, because updateWeek derives the
        // week bounds and neighbour dates from it.
        updateWeek();

        // The old week's markers are dropped; the next onDraw refills the map and, with the flag
        // re-armed, reports it.
        markersByDate.clear();
        shouldNotifyDrawFinish = true;
    }

    /**
     * 通过解析创建一周
     *
     * @param modifySelectedDate 是否按移动方向调整选中日期
     * @param movement           移动方向，-1 为上一周，1 为下一周
     */
    private void resolveWeek(boolean modifySelectedDate, int movement) {
        // The week is taken from the selected date after it has already moved by seven days.
        int year = selectedDate.getYear();
        int month = selectedDate.getMonth();
        int day = selectedDate.getDay();

        DateTime tempWeekStart = DateUtils.weekStart(year, month, day, mondayFirst);
        DateTime tempWeekEnd = DateUtils.weekEnd(year, month, day, mondayFirst);
        // 当前系统日期在该周内时选中今天，否则选中周的第一天
        DateTime now = DateTime.now(TimeZone.getDefault());
        // gteq 大于等于 。lteq 小于等于
        if (!modifySelectedDate) {
            // After a swipe, the new week selects the current system date if it falls in that
            // week, with time fields zeroed; otherwise it selects the week's first day.
            if (now.gteq(tempWeekStart) && now.lteq(tempWeekEnd)) {
                int currentYear = now.getYear();
                int currentMonth = now.getMonth();
                int currentDay = now.getDay();
                selectedDate = new DateTime(currentYear, currentMonth, currentDay, 0, 0, 0, 0);
            } else {
                selectedDate = tempWeekStart;
            }
        } else if (movement == -1) {
            // When selectDate paged back, the selection becomes the new week's last day; paging
            // forward gives its first day.
            selectedDate = DateUtils.weekEnd(selectedDate, mondayFirst);
        } else if (movement == 1) {
            selectedDate = DateUtils.weekStart(selectedDate, mondayFirst);
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame scrolls to its current offset and schedules another
        // frame. Once it is done, a layout pass is requested.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            requestLayout();
        }
    }

    public void setSelectedDate(DateTime selectedDate) {
        // Assigns only. The week bounds, neighbour dates and drawn page keep their values until
        // updateWeek runs on the next week change.
        this.selectedDate = selectedDate;
    }

    public OnDrawFinishListener getOnDrawFinishListener() {
        return onDrawFinishListener;
    }

    /**
     * 绘制日历控件的时候，把数据载入markersByDate和selectedDate中
     * @param onDrawFinishListener
     */
    public void setOnDrawFinishListener(OnDrawFinishListener onDrawFinishListener) {
        // Called from onDraw with the date-to-marker map and the selected date: once after the
        // first draw and once after each week change.
        this.onDrawFinishListener = onDrawFinishListener;
    }

    public OnDateClickListener getOnDateClickListener() {
        return onDateClickListener;
    }

    public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
    }

    public OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        // Called from updateWeek on every week change, but not at construction, because listeners
        // are set afterwards.
        this.onPageChangeListener = onPageChangeListener;
    }

    public void setOnToggleListener(OnToggleListener onToggleListener) {
        // onToggle is called with false on a downward swipe.
        this.onToggleListener = onToggleListener;
    }
}
