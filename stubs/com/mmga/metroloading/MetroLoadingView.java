// Stand-in for the MetroLoading library's MetroLoadingView: a row of dots that run across the view
// one after another while loading, from start() until stop().
package com.mmga.metroloading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MetroLoadingView extends View {
	private static final int DOTS = 5;
	private static final float DOT_DELAY = 0.1f;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f + DOTS * DOT_DELAY);

	public MetroLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(0x33, 0x99, 0xDD));
		animator.setDuration(1500);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new MetroLoadingUpdateListener(this));
	}

	public void start() {
		animator.start();
	}

	public void stop() {
		animator.cancel();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (200 * density), widthMeasureSpec),
				resolveSize((int) (12 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!animator.isRunning()) {
			return;
		}
		float progress = (Float) animator.getAnimatedValue();
		float radius = getHeight() / 4f;
		for (int i = 0; i < DOTS; i++) {
			// Each dot sets off a little after the one before it, slows in the middle and
			// speeds up again towards the right edge.
			float t = progress - i * DOT_DELAY;
			if (t <= 0f || t >= 1f) {
				continue;
			}
			float eased = (float) (0.5 + Math.pow(2 * t - 1, 3) / 2);
			canvas.drawCircle(eased * getWidth(), getHeight() / 2f, radius, paint);
		}
	}
}
