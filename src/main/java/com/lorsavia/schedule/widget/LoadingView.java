/*
 * A loading placeholder that shows a running MetroLoadingView and can switch to a tappable empty
 * message. The layout is inflated into this view, and the indicator starts at once. dismiss hides
 * the whole view, while showEmpty replaces the indicator with the text.
 */
package com.lorsavia.schedule.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mmga.metroloading.MetroLoadingView;
import com.lorsavia.schedule.R;

@SuppressWarnings("ResourceType")
public class LoadingView extends LinearLayout {

	private MetroLoadingView loadingIndicator;
	private TextView emptyTextView;
	private View contentView;
	OnEmptyContentListener emptyContentListener;

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// inflate with a root attaches the layout to this view and returns that root. So
		// contentView is this LoadingView, and dismiss hides all of it.
		contentView = LayoutInflater.from(context).inflate(
				R.layout.layout_loading, this);
		loadingIndicator = (MetroLoadingView) findViewById(R.id.loading);
		emptyTextView = (TextView) findViewById(R.id.empty_tv);
		emptyTextView.setOnClickListener(new RetryClickListener(this));
		loadingIndicator.start();
	}

	public void dismiss() {
		loadingIndicator.stop();
		contentView.setVisibility(View.GONE);
	}

	public void showEmpty(String emptyInfo) {
		loadingIndicator.stop();
		loadingIndicator.setVisibility(View.GONE);
		emptyTextView.setVisibility(View.VISIBLE);
		// A null or empty emptyInfo keeps the text already in the layout.
		if (!TextUtils.isEmpty(emptyInfo))
			emptyTextView.setText(emptyInfo);
	}

	public static interface OnEmptyContentListener {
		/**
		 * 当内容为空时点击的重试回调
		 */
		void onEmptyClick();
	}

	public OnEmptyContentListener getOnEmptyContentListener() {
		return emptyContentListener;
	}

	public void setOnEmptyContentListener(
			OnEmptyContentListener emptyContentListener) {
		this.emptyContentListener = emptyContentListener;

	}

}
