/*
 * Wraps a list or scroll view in a vertical layout topped by a pull-to-refresh header, which stays
 * hidden above the top edge through a negative top margin equal to its measured height.
 * onInterceptTouchEvent claims mostly vertical drags once canPull finds the content at its top.
 * onTouchEvent then moves the header by a fraction of each finger step and swaps the arrow image
 * according to how much of the header shows. Releasing with the header fully shown calls
 * startRefresh, which pins the header open and calls the listener; the caller must then call
 * finishRefresh, whose handler message restores the texts and hides the header. The state field is
 * shared by the touch code and the handler, and it blocks new pulls while a refresh runs.
 */
package com.lorsavia.schedule.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsavia.schedule.R;

public class PullRefreshView extends LinearLayout {

	Context context;
	private static final int DIRECTION_UP = 0;
	private static final int DIRECTION_DOWN = 1;
	public TextView statusText;
	public TextView timeText;

	/**
	 * Replaced by dayArrows in addHeader during construction; updateArrow picks index 9 when the
	 * header is nearly or fully shown, down to index 0 when it is mostly hidden.
	 */
	int[] arrowDrawables = new int[10];
	private LayoutInflater inflater;

	private View headerView;
	ImageView arrowImage; // 下拉箭头
	ImageView progressImage;

	private AdapterView<?> adapterView;
	private ScrollView scrollView;

	private OnHeaderRefreshListener listener;

	/**
	 * Measured once in addHeader; a top margin of -headerHeight hides the header fully and 0 shows
	 * it fully.
	 */
	int headerHeight;

	/**
	 * Raw screen coordinates from the last DOWN; onTouchEvent overwrites downY on every move, so
	 * its deltas are per step.
	 */
	private int downX;
	private int downY;

	/**
	 * Set only by canPull, and read by onTouchEvent to decide whether moves and releases drive the
	 * header.
	 */
	private int direction;

	private static final int STATE_PULL = 2;
	private static final int STATE_RELEASE = 3;
	private static final int STATE_REFRESHING = 4;

	/**
	 * Holds STATE_PULL, STATE_RELEASE or STATE_REFRESHING; it starts at 0, which matches none of
	 * them, so the first pull is allowed.
	 */
	int state;

	private int previousState;

	/**
	 * Time of the latest pull move, used by finishRefresh to time the hide.
	 */
	private long lastUpdateTime = 0;

	private static final int MSG_REFRESH_DONE = 100;
    private static final int MSG_REFRESH_START = 102;

    /**
     * Created without a Looper argument, so its messages run on the thread that constructed the
     * view.
     */
    Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case MSG_REFRESH_DONE:
					statusText.setText(R.string.updatebar_pull_update);
					timeText.setVisibility(View.VISIBLE);
					timeText.setText(R.string.updatebar_recently_update);
					// Putting state back to STATE_PULL lets canPull accept the next drag.
					state = STATE_PULL;
					setHeaderTopMargin(-headerHeight);
					break;
                case MSG_REFRESH_START:
                    statusText.setText(R.string.updatebar_loading);
                    progressImage.setVisibility(View.VISIBLE);
                    state = STATE_REFRESHING;
                break;
			}
		};
	};

	public interface OnHeaderRefreshListener {
		void onRefresh(PullRefreshView view);
	}

	public PullRefreshView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public PullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private RotateAnimation flipAnimation ,reverseFlipAnimation;

	@SuppressWarnings("deprecation")
	private void init() {
		setOrientation(LinearLayout.VERTICAL);

		// The flip animation turns from 0 to -180 degrees about the centre in 250 ms, and the
		// reverse turns back in 200 ms; fill-after keeps the end angle.
		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);

		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(200);
		reverseFlipAnimation.setFillAfter(true);
		inflater = LayoutInflater.from(context);
		addHeader();
	}

	private int[] dayArrows = new int[] {
		R.drawable.down_1,
		R.drawable.down_2,
		R.drawable.down_3,
		R.drawable.down_4,
		R.drawable.down_5,
		R.drawable.down_6,
		R.drawable.down_7,
		R.drawable.down_8,
		R.drawable.down_9,
		R.drawable.down_10};
	private int[] nightArrows = new int[] {
		R.drawable.down_night1,
		R.drawable.down_night2,
		R.drawable.down_night3,
		R.drawable.down_night4,
		R.drawable.down_night5,
		R.drawable.down_night6,
		R.drawable.down_night7,
		R.drawable.down_night8,
		R.drawable.down_night9,
		R.drawable.down_night10};
	
	/**
	 * 增加headview
	 */
	private void addHeader() {
		// The day frame set is the one updateArrow draws from.
		arrowDrawables = dayArrows;
		headerView = inflater.inflate(R.layout.refresh_header, this, false);
		arrowImage = (ImageView) headerView
				.findViewById(R.id.pull_to_refresh_image);
		progressImage = (ImageView) headerView
				.findViewById(R.id.pull_to_refresh_center);
		statusText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_text);
		timeText = (TextView) headerView.findViewById(R.id.pull_to_refresh_time);
		
		// The header is measured by hand because it has not been laid out yet; its height sets
		// both the layout height and the hiding margin.
		measureHeader(headerView);
		headerHeight = headerView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				headerHeight);
		params.topMargin = -headerHeight;
		addView(headerView, params);
		setEnableHeaderView(true);
	}
	
	public void setEnableHeaderView(boolean enable) {
		headerView.setVisibility((enable ? View.VISIBLE : View.GONE));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findAdapterView();
	}

	/**
	 * Runs after the XML children are inflated, so it sees them after the header added in the
	 * constructor. A direct AdapterView or ScrollView child is taken first, and the last such
	 * child wins. Only when no direct AdapterView exists are ViewGroup children searched in depth,
	 * stopping at the first hit.
	 */
	private void findAdapterView() {
		int count = getChildCount();
		// Every direct child is checked, the header included.
		for (int i = 0; i < count; ++i) {
			View v = getChildAt(i);
			if (v instanceof AdapterView<?>) {
				adapterView = (AdapterView<?>) v;
			} else if (v instanceof ScrollView) {
				scrollView = (ScrollView) v;
			}
		}
		if (adapterView == null) {
			for (int i = 0; i < count; ++i) {
				View v = getChildAt(i);
				if (v instanceof ViewGroup) {
					AdapterView<?> view = findAdapter((ViewGroup) v);
					adapterView = view;
				}
				if (adapterView != null) {
					break;
				}
			}
		}
	}

	private AdapterView<?> findAdapter(ViewGroup v) {

		return (AdapterView<?>) scanAdapterView(v);
	}

	/**
	 * Descends only into the first ViewGroup child it meets and returns that branch's result, null
	 * included, without trying later siblings.
	 */
	private View scanAdapterView(ViewGroup v) {
		if (v == null) {
			return null;
		}

		int count = v.getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = v.getChildAt(i);
			// an AdapterView is itself a ViewGroup, so test for it first
			if (child instanceof AdapterView<?>) {
				return child;
			} else if (child instanceof ViewGroup) {
				return scanAdapterView((ViewGroup) child);
			}
		}
		return null;
	}

	private void measureHeader(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; MATCH_PARENT, WRAP_CONTENT or 0 falls to
		// UNSPECIFIED, so the header reports its natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * A null argument is ignored, keeping whatever findAdapterView found.
	 */
	public void setAdapterView(AdapterView<?> adapterView) {
		if (adapterView != null) {
			this.adapterView = adapterView;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int moveY = (int) ev.getRawY();
		int moveX = (int) ev.getRawX();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = moveY;
			downX = moveX;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = moveY - downY;
			int deltaX = moveX - downX;
			// Only drags more vertical than horizontal are claimed; for example, 40 px down and 10
			// px across qualifies, while 10 px down and 40 px across is left to the child.
			if (Math.abs(deltaY) > Math.abs(deltaX)) {
				if (canPull(deltaY)) {
					// Returning true routes the rest of the gesture to onTouchEvent.
					return true;
				}
			}
			break;
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int moveY = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Because downY is reset below, deltaY is the step since the previous move, not the
			// distance since the press.
			int deltaY = moveY - downY;
			if (direction == DIRECTION_DOWN) {
				updateHeader(deltaY);
			} else if (direction == DIRECTION_UP) {
			}
			downY = moveY;
			break;
        case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			int margin = getHeaderTopMargin();
			if (direction == DIRECTION_DOWN) {
				// A margin of 0 or more means the header is fully in view; anything less snaps it
				// back to hidden.
				if (margin >= 0) {
					startRefresh();
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			} else if (direction == DIRECTION_UP) {
			}
			break;
		}

		return super.onTouchEvent(ev);
	}

	private boolean canPull(int deltaY) {
		boolean canPull = false;
		// While refreshing, no new pull starts until the message from finishRefresh resets state.
		if (state == STATE_REFRESHING || previousState == STATE_REFRESHING) {
			return false;
		}
		if (adapterView != null && deltaY > 0) {
			View child = adapterView.getChildAt(0);
			// An empty adapter view returns false here, so the ScrollView check is skipped in that
			// case.
			if (child == null) {
				return false;
			}
			if (adapterView.getFirstVisiblePosition() == 0
					&& child.getTop() == 0) {
				direction = DIRECTION_DOWN;
				return true;
			}
			int child_top = child.getTop();
			int padding = adapterView.getPaddingTop();
			// Example: with a top padding of 10 and a first child top of 4, |4 - 10| = 6, which is
			// within the 8 px tolerance.
			if (adapterView.getFirstVisiblePosition() == 0
					&& Math.abs(child_top - padding) <= 8) {
				direction = DIRECTION_DOWN;
				return true;
			}
		}
		if (scrollView != null) {
			View child = scrollView.getChildAt(0);
			// Pulling down needs the scroll view at its top.
			if (deltaY > 0 && scrollView.getScrollY() == 0) {
				canPull = true;
				direction = DIRECTION_DOWN;
			} else if (deltaY < 0
					&& child.getMeasuredHeight() <= getHeight()
							+ scrollView.getScrollY()) {
				// Pulling up needs the content height to fit within this layout's height plus
				// scrollY; for example, content of 1200 with an 800 px layout and scrollY 400
				// gives 1200 <= 1200.
				canPull = true;
				direction = DIRECTION_UP;
			}
		}
		return canPull;
	}


	private void updateHeader(int delta) {//下拉更新数据
			timeText.setVisibility(View.VISIBLE);
			// Each move stamps the time, so finishRefresh can measure how long ago the pull ended.
			lastUpdateTime = System.currentTimeMillis();
		int margin = moveHeader(delta);
		updateArrow(margin);
		//添加手指移动时候状态的改变 
		if (margin >= 0 && state != STATE_RELEASE) {
			// Runs once on entering the released state, when the header becomes fully shown.
			statusText.setText(R.string.updatebar_release_update);
			state = STATE_RELEASE;
		} else if (margin < 0 && margin > -headerHeight) {
			// A margin at or below -headerHeight leaves state unchanged.
			statusText.setText(R.string.updatebar_pull_update);
			state = STATE_PULL;
		}
	}

	private int moveHeader(int delta) {
		LayoutParams p = (LayoutParams) headerView.getLayoutParams();
		// Finger steps are scaled to 30%, and the int compound assignment truncates the sum toward
		// zero; for example, margin -150 with a 100 px step gives -150 + 30 = -120.
		float y = delta * 0.3f;
		p.topMargin += y;
		headerView.setLayoutParams(p);
		invalidate();
		return p.topMargin;
	}

	public void startRefresh() {//开始下拉刷新
		// The message updates the texts later on the handler, while state is set here at once so
		// canPull blocks straight away.
		handler.sendEmptyMessage(MSG_REFRESH_START);
		state = STATE_REFRESHING;
		setHeaderTopMargin(0);
		timeText.setVisibility(View.INVISIBLE);
		// Without a listener nothing is loaded, and the header stays pinned until finishRefresh is
		// called.
		if (listener != null) {
			listener.onRefresh(this);
		}
	}
	
	public void finishRefresh() {
		// If more than a second has passed since the last pull move, the done message is sent at
		// once; otherwise it is delayed by that same elapsed time, so 400 ms elapsed gives a 400
		// ms delay.
		long i = System.currentTimeMillis() - lastUpdateTime;
		if (i > 1000) {
			handler.sendEmptyMessage(MSG_REFRESH_DONE);
		} else {
			handler.sendEmptyMessageDelayed(MSG_REFRESH_DONE, i);
		}
	}

	private int getHeaderTopMargin() {
		LayoutParams p = (LayoutParams) headerView.getLayoutParams();
		return p.topMargin;
	}

	final void setHeaderTopMargin(int margin) {
		LayoutParams p = (LayoutParams) headerView.getLayoutParams();
		p.topMargin = margin;
		headerView.setLayoutParams(p);
		invalidate();
	}
	
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.listener = listener;
	}

	private int arrowIndex = 0;
	/**
	 * Integer division truncates toward zero, so margin -23 gives -4, case 4 and frame 6, while
	 * -50 or lower reaches default and frame 0. arrowIndex caches the step shown, so the image is
	 * set only when the step changes.
	 */
	private void updateArrow(int margin) {
		if (margin >= 0) {
			arrowImage.setImageResource(arrowDrawables[9]);
		} else {
			switch (Math.abs(margin / 5)) {
				// Margins -1 to -4 reset the cache here, so case 1 sets frame 9 again.
				case 0:
					arrowIndex = 0;
					// fall through
				case 1:
					if (arrowIndex != 1) {
						arrowImage.setImageResource(arrowDrawables[9]);
						arrowIndex = 1;
					}
					break;
				case 2:
					if (arrowIndex != 2) {
						arrowImage.setImageResource(arrowDrawables[8]);
						arrowIndex = 2;
					}
					break;
				case 3:
					if (arrowIndex != 3) {
						arrowImage.setImageResource(arrowDrawables[7]);
						arrowIndex = 3;
					}
					break;
				case 4:
					if (arrowIndex != 4) {
						arrowImage.setImageResource(arrowDrawables[6]);
						arrowIndex = 4;
					}
					break;
				case 5:
					if (arrowIndex != 5) {
						arrowImage.setImageResource(arrowDrawables[5]);
						arrowIndex = 5;
					}
					break;
				case 6:
					if (arrowIndex != 6) {
						arrowImage.setImageResource(arrowDrawables[4]);
						arrowIndex = 6;
					}
					break;
				case 7:
					if (arrowIndex != 7) {
						arrowImage.setImageResource(arrowDrawables[3]);
						arrowIndex = 7;
					}
					break;
				case 8:
					if (arrowIndex != 8) {
						arrowImage.setImageResource(arrowDrawables[2]);
						arrowIndex = 8;
					}
					break;
				case 9:
					if (arrowIndex != 9) {
						arrowImage.setImageResource(arrowDrawables[1]);
						arrowIndex = 9;
					}
					break;
				default:
					// Once arrowIndex is 10, deeper margins skip setting the image again.
					if (arrowIndex < 10) {
						arrowImage.setImageResource(arrowDrawables[0]);
						arrowIndex = 10;
					}
					break;
			}
		}
	}

	public interface OnPullListener {
		void onPull(PullRefreshView view);
	}
}
