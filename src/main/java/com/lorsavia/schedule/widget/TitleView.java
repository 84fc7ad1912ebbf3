/*
 * Inflates layout_title into itself, finds four TextViews, fills them from the TitleView styleable
 * attributes and routes every tap to one Delegate. The left text defaults to 返回 when no attribute
 * gives one. The two right buttons are shown only when their text is non-empty, and the show and
 * hide methods change that later. Delegate's two-level hooks let a subclass override either the
 * variant that takes the TextView or the plain one.
 */
package com.lorsavia.schedule.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavia.schedule.R;

/**
 * 标题栏：左按钮、标题、右侧两个按钮。Texts come from the layout (tvLeftText, tvTitleText,
 * tvRightText, tvRightSecondaryText) or setTitleText; a right button without text stays hidden.
 * Taps go to the delegate.
 */
public class TitleView extends RelativeLayout implements View.OnClickListener {

	private final TextView leftCtv;
	private final TextView titleCtv;
	private final TextView rightCtv;
	private final TextView rightSecondaryCtv;
	private Delegate delegate;

	public TitleView(Context context) {
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.layout_title, this);
		leftCtv = (TextView) findViewById(R.id.left_ctv);
		titleCtv = (TextView) findViewById(R.id.title_ctv);
		rightCtv = (TextView) findViewById(R.id.right_ctv);
		rightSecondaryCtv = (TextView) findViewById(R.id.right_secondary_ctv);

		// When attrs is null, as from the one-argument constructor, every getString gives null:
		// the left text becomes 返回, the title is empty and both right buttons are hidden.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
		String left = a.getString(R.styleable.TitleView_tvLeftText);
		leftCtv.setText(left == null ? "返回" : left);
		titleCtv.setText(a.getString(R.styleable.TitleView_tvTitleText));
		setButton(rightCtv, a.getString(R.styleable.TitleView_tvRightText));
		setButton(rightSecondaryCtv, a.getString(R.styleable.TitleView_tvRightSecondaryText));
		// The TypedArray is given back here, so it must not be read after this line.
		a.recycle();

		leftCtv.setOnClickListener(this);
		titleCtv.setOnClickListener(this);
		rightCtv.setOnClickListener(this);
		rightSecondaryCtv.setOnClickListener(this);
	}

	private static void setButton(TextView button, String text) {
		button.setText(text);
		// TextUtils.isEmpty treats null and "" alike; both hide the button.
		button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	public void setDelegate(Delegate delegate) {
		this.delegate = delegate;
	}

	public void setTitleText(String text) {
		titleCtv.setText(text);
	}

	public TextView getTitleCtv() {
		return titleCtv;
	}

	public TextView getRightCtv() {
		return rightCtv;
	}

	public void hideLeftButton() {
		leftCtv.setVisibility(View.GONE);
	}

	/**
	 * Makes the right button visible even when it has no text.
	 */
	public void showRightButton() {
		rightCtv.setVisibility(View.VISIBLE);
	}

	public void hideRightButton() {
		rightCtv.setVisibility(View.GONE);
	}

	public void hideRightSecondaryButton() {
		rightSecondaryCtv.setVisibility(View.GONE);
	}

	/** 自己的行程：显示右按钮。 */
	public void setOwnerMode() {
		showRightButton();
	}

	/** 别人的行程：隐藏右按钮。 */
	public void setVisitorMode() {
		hideRightButton();
	}

	@Override
	public void onClick(View view) {
		// With no delegate set, taps are dropped.
		if (delegate == null) {
			return;
		}
		if (view == leftCtv) {
			delegate.onClickLeftCtv(leftCtv);
		} else if (view == titleCtv) {
			delegate.onTitleClick();
		} else if (view == rightCtv) {
			delegate.onClickRightCtv(rightCtv);
		} else {
			delegate.onClickRightSecondaryCtv();
		}
	}

	/**
	 * Taps on the title bar; each method does nothing unless overridden.
	 */
	public static abstract class Delegate {
		/**
		 * By default this forwards to the no-argument variant; a subclass overriding this one
		 * replaces that call.
		 */
		public void onClickLeftCtv(TextView leftCtv) {
			onClickLeftCtv();
		}

		public void onClickLeftCtv() {
		}

		public void onTitleClick() {
		}

		public void onClickRightCtv(TextView rightCtv) {
			onClickRightCtv();
		}

		public void onClickRightCtv() {
		}

		public void onClickRightSecondaryCtv() {
		}
	}

	/**
	 * The left button goes back (onBack, onBackClick), the right one saves (onSave, onRightClick).
	 */
	public static class TitleViewDelegate extends Delegate {
		/**
		 * A left tap calls onBack and then onBackClick, in that order; a subclass may override
		 * either one.
		 */
		@Override
		public void onClickLeftCtv() {
			onBack();
			onBackClick();
		}

		@Override
		public void onClickRightCtv() {
			// A right tap calls onSave and then onRightClick, in that order.
			onSave();
			onRightClick();
		}

		public void onBack() {
		}

		public void onBackClick() {
		}

		public void onSave() {
		}

		public void onRightClick() {
		}
	}
}
