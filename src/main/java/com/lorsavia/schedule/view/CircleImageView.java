/*
 * Round image view that only forwards each of the three standard view constructors to the
 * hdodenhof CircleImageView library class and adds no behaviour of its own.
 */
package com.lorsavia.schedule.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，即 hdodenhof CircleImageView（边框属性 border_width、border_color、border_overlay）。
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
