package com.lorsavia.schedule.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A popup window over a list of items: it shows contentView, closes on a touch outside it, and
 * lets the subclass take its arguments, find its views, set their listeners and fill them, in that
 * order, once it is built.
 */
public abstract class BasePopupWindow<T> extends PopupWindow {

	protected Context context;
	public List<T> items;

	public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> items,
			Object... args) {
		super(contentView, width, height, focusable);
		this.context = contentView.getContext();
		this.items = items;
		setOutsideTouchable(true);
		// On older platforms PopupWindow only reacts to outside touches when it has a background,
		// so a transparent one is set.
		setBackgroundDrawable(new ColorDrawable(0));
		// setArgs runs before initViews, so the views can use the arguments; it is not called at
		// all when no args are given.
		if (args.length > 0) {
			setArgs(args);
		}
		initViews();
		initListeners();
		initData();
	}

	public View findView(int id) {
		return getContentView().findViewById(id);
	}

	protected abstract void setArgs(Object... args);

	public abstract void initViews();

	public abstract void initListeners();

	public abstract void initData();
}
