/*
 * Pull-to-refresh container for three children in order: header, content (which must implement
 * PullChecker) and footer. Touch moves change pullDownOffset (kept at or above 0) or pullUpOffset
 * (kept at or below 0) through a damping factor and advance the state machine. onLayout shifts all
 * three children by the sum of the two offsets. On release a refresh or load starts, the
 * RefreshListener is told, and scroll timer ticks drive ScrollHandler, which pulls the offsets
 * back. finishRefresh or finishLoad shows the result, and a handler one second later sets
 * STATE_DONE and scrolls the rest of the way.
 */
package com.lorsavia.schedule.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavia.schedule.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义的布局，用来管理三个子控件，其中一个是下拉头，一个是包含内容的pullableView（可以是实现PullChecker接口的的任何View），
 * 还有一个上拉头
 *
 */
public class PullToRefreshLayout extends RelativeLayout {
    public static final String TAG = "PullToRefreshLayout";
    // 初始状态
    public static final int STATE_RESET = 0;
    // 释放刷新
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    // 正在刷新
    public static final int STATE_REFRESHING = 2;
    // 释放加载
    public static final int STATE_RELEASE_TO_LOAD = 3;
    // 正在加载
    public static final int STATE_LOADING = 4;
    // 操作完毕
    public static final int STATE_DONE = 5;
    // 成功
    public static final int RESULT_SUCCEED = 0;
    // 当前状态
    int state = STATE_RESET;
    // 刷新回调接口
    private RefreshListener refreshListener;

    // 须实现PullChecker接口的view
    private View contentView;
    // 下拉头
    private View headerView;
    // 上拉Loading图标
    private View loadingIcon;
    // 上拉箭头键
    View pullUpIcon;
    // 上拉文字
    private TextView loadStateText;
    // 上拉状态图标
    private View loadStateIcon;
    // 脚部整体布局
    private View footerView;
    // 下拉的箭头
    View pullIcon;
    // 刷新状态
    private TextView refreshStateText;
    // 刷新状态图标
    private View refreshStateIcon;
    // 刷新旋转图标
    private View refreshingIcon;
    // 按下Y坐标，上一个事件点Y坐标
    private float downY, lastY;
    // 下拉刷新
    public float pullDownOffset = 0;
    // 上拉加载
    float pullUpOffset = 0;
    // 释放刷新的距离
    float refreshThreshold = 200;
    // 释放加载的距离
    float loadThreshold = 200;
    // 每次位移增加或者减少的距离
    public float scrollStep = 8;
    // 刷新或加载过程中是否被手指拖动
    boolean isScrolling = false;

    // 失败
    public static final int RESULT_FAIL = 1;

    // 手指滑动距离与位移的比例（阻尼）
    private float dampingFactor = 2;
    // 当前是否允许下拉、上拉
    private boolean canPullDown = true;
    /**
     * Set false when a pull in one direction runs back past zero, which hands the gesture to the
     * other direction. Both flags are restored on each new touch and whenever the content allows
     * neither pull.
     */
    private boolean canPullUp = true;
    // 更新view的Handler
    Handler scrollHandler = new ScrollHandler(this);

    // 刷新、加载图标的旋转动画
    private RotateAnimation rotatingAnim;
    // 箭头翻转动画
    private RotateAnimation arrowReverseAnim;
    // 移动位移计时器
    ScrollTimer scrollTimer;
    // 多点触控标记
    private int pointerFlag;
    // 子控件是否已初始化
    private boolean initialized = false;

    /**
     * Every constructor runs init, which needs the context to load the rotation animations; the
     * child views are only looked up on the first layout.
     */
    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * 设置刷新控制接口
     */
    public void setOnRefreshListener(RefreshListener listener) {
        // May be left null; a release then still switches to refreshing or loading, but nothing is
        // notified.
        this.refreshListener = listener;
    }

    /**
     * The single scroll timer is bound to scrollHandler, so ticks fired on the timer thread are
     * handled on the handler's thread.
     */
    private void init(Context context) {
        // 创建定时器
        scrollTimer = new ScrollTimer(scrollHandler);
        arrowReverseAnim = (RotateAnimation) AnimationUtils.loadAnimation(
                context, R.anim.reverse_anim);
        rotatingAnim = (RotateAnimation) AnimationUtils.loadAnimation(context,
                R.anim.rotating);
        // 添加匀速转动动画
        LinearInterpolator lir = new LinearInterpolator();
        arrowReverseAnim.setInterpolator(lir);
        rotatingAnim.setInterpolator(lir);
    }

    /**
     * 开始滚动，就是在利用定时器切换屏幕坐标
     */
    final void startScroll() {
        // Restarts ticks every 5 ms. A task that is already running is cancelled first, so
        // repeated calls never stack ticks.
        scrollTimer.start(5);
    }

    /**
     * 完成刷新操作，显示刷新结果 RESULT_SUCCEED：刷新成功
     */
    public void finishRefresh(int result) {
        // 暂停动画
        refreshingIcon.clearAnimation();
        // 隐藏刷新状态图标
        refreshingIcon.setVisibility(View.GONE);
        // Only RESULT_SUCCEED shows success; RESULT_FAIL and any other value fall through to the
        // failure text and icon.
        switch (result) {
            // 刷新成功
            case PullToRefreshLayout.RESULT_SUCCEED:

                refreshStateIcon.setVisibility(View.VISIBLE);
                refreshStateText.setText(R.string.refresh_succeed);
                refreshStateIcon
                        .setBackgroundResource(R.drawable.refresh_succeed);
                break;
            // 刷新失败
            case PullToRefreshLayout.RESULT_FAIL:
            default:
                refreshStateIcon.setVisibility(View.VISIBLE);
                refreshStateText.setText(R.string.refresh_fail);
                refreshStateIcon.setBackgroundResource(R.drawable.refresh_failed);
                break;
        }
        // 刷新结果停留
        new HideRefreshHandler(this).sendEmptyMessageDelayed(0,1000);
    }

    /**
     * 完成加载操作，显示加载结果 RESULT_SUCCEED：加载成功
     */
    public void finishLoad(int result) {
        // 暂停动画
        loadingIcon.clearAnimation();
        // 隐藏图标
        loadingIcon.setVisibility(View.GONE);
        // Same mapping as finishRefresh: any value other than RESULT_SUCCEED shows failure.
        switch (result) {
            // 加载成功
            case PullToRefreshLayout.RESULT_SUCCEED:
                loadStateIcon.setVisibility(View.VISIBLE);
                loadStateText.setText(R.string.load_succeed);
                loadStateIcon.setBackgroundResource(R.drawable.load_succeed);
                break;
            // 加载失败
            case PullToRefreshLayout.RESULT_FAIL:
            default:
                loadStateIcon.setVisibility(View.VISIBLE);
                loadStateText.setText(R.string.load_fail);
                loadStateIcon.setBackgroundResource(R.drawable.load_failed);
                break;
        }

        // 加载结果停留
        new HideLoadHandler(this).sendEmptyMessageDelayed(0,1000);
    }

    /**
     * Stores the state and updates the header and footer views for it. This relies on findViews
     * having run during the first onLayout. STATE_DONE and unknown values only record the state;
     * ScrollHandler resets the views once the offset returns to zero.
     */
    final void setState(int state) {
        this.state = state;
        switch (this.state) {
            // RESET restores the texts, icons and arrows of both the header and the footer,
            // whichever side was in use.
            case STATE_RESET:
                refreshStateIcon.setVisibility(View.GONE);
                refreshStateText.setText(R.string.pull_to_refresh);
                pullIcon.clearAnimation();
                pullIcon.setVisibility(View.VISIBLE);
                loadStateIcon.setVisibility(View.GONE);
                loadStateText.setText(R.string.pullup_to_load);
                pullUpIcon.clearAnimation();
                pullUpIcon.setVisibility(View.VISIBLE);
                break;
            // The arrow flip starts only on entering this state; a return to RESET clears it.
            case STATE_RELEASE_TO_REFRESH:
                refreshStateText.setText(R.string.release_to_refresh);
                pullIcon.startAnimation(arrowReverseAnim);
                break;
            case STATE_RELEASE_TO_LOAD:
                loadStateText.setText(R.string.release_to_load);
                pullUpIcon.startAnimation(arrowReverseAnim);
                break;
            // The arrow is made INVISIBLE rather than GONE, so it keeps its space while the
            // spinner takes over.
            case STATE_REFRESHING:
                pullIcon.clearAnimation();
                refreshingIcon.setVisibility(View.VISIBLE);
                pullIcon.setVisibility(View.INVISIBLE);
                refreshingIcon.startAnimation(rotatingAnim);
                refreshStateText.setText(R.string.refreshing);
                break;
            case STATE_LOADING:
                pullUpIcon.clearAnimation();
                loadingIcon.setVisibility(View.VISIBLE);
                pullUpIcon.setVisibility(View.INVISIBLE);
                loadingIcon.startAnimation(rotatingAnim);
                loadStateText.setText(R.string.loading);
                break;
            default:
        }
    }

    /**
     * 恢复允许下拉和上拉
     */
    private void resetCanPull() {
        canPullDown = true;
        canPullUp = true;
    }

    /**
     * Sees each event before the children do and always returns true, so this layout keeps
     * receiving the whole gesture. The children still get every event through super, possibly
     * rewritten to a cancel.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // 首先拦截down事件,记录y坐标
            case MotionEvent.ACTION_DOWN:
                // lastY starts at the press point, so the first move measures from there.
                downY = event.getY();
                lastY = downY;
                // 停止移动
                scrollTimer.stop();
                // 重置多点触控标记
                pointerFlag = 0;
                // 重新开始事件捕获
                resetCanPull();
                break;
            // 多点触控事件
            case MotionEvent.ACTION_POINTER_DOWN:
            // Adding or lifting a finger can change which pointer getY reads, so the next move is
            // skipped to avoid a jump.
            case MotionEvent.ACTION_POINTER_UP:
                // 标记多点触控，忽略下一次移动
                pointerFlag = -1;
                break;
            // 拦截up事件，改为正在刷新或者正在加载
            case MotionEvent.ACTION_UP:
                // 如果拉动的距离超过刷新或者加载需要的距离
                if (pullDownOffset > refreshThreshold || -pullUpOffset > loadThreshold)
                    isScrolling = false;
                // 改变当前状态
                if (state == STATE_RELEASE_TO_REFRESH) {
                    // Only a release past a threshold starts work; from RESET, the startScroll
                    // below just springs the pull back.
                    setState(STATE_REFRESHING);
                    if (refreshListener != null)
                        refreshListener.onRefresh(this);
                } else if (state == STATE_RELEASE_TO_LOAD) {
                    setState(STATE_LOADING);
                    if (refreshListener != null)
                        refreshListener.onLoadMore(this);
                }
                // 开始滚动
                startScroll();
                break;
            // Pull-down is tried first when the content allows it, and pull-up only otherwise. A
            // running refresh blocks pulling up, and a running load blocks pulling down.
            case MotionEvent.ACTION_MOVE:
                // After a pointer change this move alters no offset but still updates lastY, so
                // the next move measures from the new position.
                if (pointerFlag != -1) {
                    // 如果contentView是否可以下拉
                    if (((PullChecker) contentView).canPullDown() && canPullDown
                            && state != STATE_LOADING) {
                        // 获取竖直方向上下拉位移
                        pullDownOffset += (event.getY() - lastY) / dampingFactor;
                        // 下拉位移小于0时改为允许上拉
                        if (pullDownOffset < 0) {
                            // Dragging back above the start hands the gesture to pull-up, so one
                            // move can turn into a load pull without lifting the finger.
                            pullDownOffset = 0;
                            // 是否可以下拉
                            canPullDown = false;
                            // 是否可以上拉
                            canPullUp = true;
                        }
                        // 下拉位移不超过控件高度
                        if (pullDownOffset > getMeasuredHeight()) {
                            // The cap is the layout's own height; at that point the damping below
                            // grows toward infinity.
                            pullDownOffset = getMeasuredHeight();
                        }
                        // A drag during an active refresh sets isScrolling, which stops
                        // ScrollHandler from pinning the header at the threshold. A release beyond
                        // the threshold clears the flag again.
                        if (state == STATE_REFRESHING) {
                            // 正在刷新的时候触摸移动
                            isScrolling = true;
                        }
                    } else if (((PullChecker) contentView).canPullUp() && canPullUp
                            && state != STATE_REFRESHING) {
                        // 上拉慢慢开始偏移
                        pullUpOffset += (event.getY() - lastY) / dampingFactor;
                        // 如果上拉的偏移量大于0进行如下操作
                        if (pullUpOffset > 0) {
                            // Mirror of pull-down: a pull-up dragged back below its start hands
                            // control to pull-down.
                            pullUpOffset = 0;
                            canPullDown = true;
                            canPullUp = false;
                        }
                        // 上拉位移不超过控件高度
                        if (pullUpOffset < -getMeasuredHeight())
                            pullUpOffset = -getMeasuredHeight();
                        if (state == STATE_LOADING) {
                            // 正在加载
                            isScrolling = true;
                        }
                    } else
                        resetCanPull();
                } else
                    pointerFlag = 0;

                // Damping is tan(π/2 · total pull / height) · 2 + 2. For a 1000 px layout it is 2
                // at rest, so a 10 px finger move shifts 5 px. At 500 px of pull, tan(π/4)=1 gives
                // 4, so 10 px shifts 2.5 px.
                lastY = event.getY();
                // 根据拉动距离计算阻尼因子，距离越大越难拉
                dampingFactor = (float) (Math.tan(Math.PI / 2.0
                        / getMeasuredHeight()
                        * (pullDownOffset + Math.abs(pullUpOffset))) * 2.0 + 2.0);
                // 重新布局
                requestLayout();
                // 回到下拉刷新状态
                if (pullDownOffset <= refreshThreshold
                        && state == STATE_RELEASE_TO_REFRESH) {
                    setState(STATE_RESET);
                }
                // 进入释放刷新状态
                if (pullDownOffset >= refreshThreshold && state == STATE_RESET) {
                    // At exactly the threshold both checks run in turn, so RELEASE_TO_REFRESH
                    // drops to RESET and comes straight back, restarting the arrow flip.
                    setState(STATE_RELEASE_TO_REFRESH);
                }
                // 回到上拉加载状态
                if (-pullUpOffset <= loadThreshold
                        && state == STATE_RELEASE_TO_LOAD) {
                    setState(STATE_RESET);
                }
                // 进入释放加载状态
                if (-pullUpOffset >= loadThreshold && state == STATE_RESET) {
                    setState(STATE_RELEASE_TO_LOAD);
                }

                // 防止下拉过程中误触发长按事件和点击事件
                if (pullDownOffset + Math.abs(pullUpOffset) > 8)
                    event.setAction(MotionEvent.ACTION_CANCEL);
                break;
        }
        // Children receive the event only after the offsets update; the value super returns is
        // ignored.
        super.dispatchTouchEvent(event);
        return true;
    }

    /**
     * 按下拉、上拉的偏移布局头部、内容和底部
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 第一次布局时获取子控件
        if (!initialized) {
            // Children are taken by index on the first layout: 0 is the header, 1 the content and
            // 2 the footer. The casts and id lookups below depend on that order.
            this.headerView = getChildAt(0);
            contentView = getChildAt(1);
            footerView = getChildAt(2);
            initialized = true;
            findViews();
            // The thresholds become the measured heights of the first child inside the header and
            // footer, replacing the 200 px defaults. They are read only once.
            refreshThreshold = ((ViewGroup) headerView).getChildAt(0)
                    .getMeasuredHeight();
            loadThreshold = ((ViewGroup) footerView).getChildAt(0)
                    .getMeasuredHeight();
        }
        // All three children share one vertical shift, pullDownOffset + pullUpOffset. A 120 px
        // pull-down puts the header's bottom and the content's top at y = 120. A pull-up of -80
        // puts the footer's top at content height minus 80.
        headerView.layout(0,
                (int) (pullDownOffset + pullUpOffset)
                        - headerView.getMeasuredHeight(),
                headerView.getMeasuredWidth(),
                (int) (pullDownOffset + pullUpOffset));
        contentView.layout(0, (int) (pullDownOffset + pullUpOffset),
                contentView.getMeasuredWidth(),
                (int) (pullDownOffset + pullUpOffset)
                        + contentView.getMeasuredHeight());
        footerView.layout(0,
                (int) (pullDownOffset + pullUpOffset)
                        + contentView.getMeasuredHeight(),
                footerView.getMeasuredWidth(),
                (int) (pullDownOffset + pullUpOffset)
                        + contentView.getMeasuredHeight()
                        + footerView.getMeasuredHeight());
    }

    /**
     * The header and footer layouts must contain these ids; otherwise setState and the finish
     * methods meet null views.
     */
    private void findViews() {
        pullIcon = headerView.findViewById(R.id.pull_icon);
        refreshStateText = (TextView) headerView
                .findViewById(R.id.state_tv);
        refreshingIcon = headerView
                .findViewById(R.id.refreshing_icon);
        refreshStateIcon = headerView.findViewById(R.id.state_iv);
        pullUpIcon = footerView.findViewById(R.id.pullup_icon);
        loadStateText = (TextView) footerView
                .findViewById(R.id.loadstate_tv);
        loadingIcon = footerView
                .findViewById(R.id.loading_icon);
        loadStateIcon = footerView.findViewById(R.id.loadstate_iv);
    }

    /**
     * 刷新加载回调接口
     */
    public interface RefreshListener {
        /**
         * 刷新操作
         */
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /**
         * 加载操作
         */
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * The Timer thread is created once per layout and reused, and each scroll gets a fresh task,
     * with at most one scheduled at a time.
     */
    class ScrollTimer {
        private ScrollTimerTask task;
        private Handler h;
        private Timer timer;

        public ScrollTimer(Handler h) {
            this.h = h;
            timer = new Timer();
        }

        public void start(long delay) {
            if (task != null) {
                task.cancel();
                task = null;
            }
            task = new ScrollTimerTask(h);
            // Fixed-delay scheduling with no initial wait: the first tick fires at once, then one
            // every delay ms.
            timer.schedule(task, 0, delay);
        }

        /**
         * Does nothing when idle; the Timer itself is kept for the next start.
         */
        public void stop() {
            if (task != null) {
                task.cancel();
                task = null;
            }
        }

        class ScrollTimerTask extends TimerTask {
            private Handler h;

            public ScrollTimerTask(Handler h) {
                this.h = h;
            }

            @Override
            public void run() {
                // Runs on the timer thread and only posts an empty message, so all offset changes
                // happen in ScrollHandler.
                Message msg = h.obtainMessage();
                msg.sendToTarget();
            }

        }
    }
}
