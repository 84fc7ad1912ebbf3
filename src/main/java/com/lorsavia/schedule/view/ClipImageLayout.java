/*
 * Lets the user frame part of a picture: one full-size ImageView draws the bitmap through one
 * shared Matrix, which fitFrame resets so the bitmap covers the square frame, one-finger drags
 * translate and pinches scale. dispatchDraw shades everything outside frame() and outlines it.
 * clip() renders the image view into an offscreen bitmap the size of this layout and cuts out the
 * same frame() rectangle, so the result matches what is shown inside the frame.
 */
package com.lorsavia.schedule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 图片裁剪：the picture can be moved and pinch-zoomed under a square frame; clip() returns the
 * part inside the frame.
 */
public class ClipImageLayout extends RelativeLayout implements ScaleGestureDetector.OnScaleGestureListener {

	private final ImageView imageView;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final Paint shadePaint = new Paint();
	private final Paint borderPaint = new Paint();
	/**
	 * Gap in pixels between each side edge and the frame, 20dp; at density 2 that is 40 px.
	 */
	private final int horizontalPadding;
	private Bitmap bitmap;
	/**
	 * Last touch point; a one-finger move translates the matrix by the distance from it.
	 */
	private float lastX;
	private float lastY;

	public ClipImageLayout(Context context) {
		this(context, null);
	}

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		horizontalPadding = (int) (20 * getResources().getDisplayMetrics().density);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scaleDetector = new ScaleGestureDetector(context, this);
		shadePaint.setColor(Color.parseColor("#aa000000"));
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
		setWillNotDraw(false);
	}

	/** Shows the picture at the given path, scaled to cover the frame. */
	public void setImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the dimensions into options, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Integer division keeps the longer side near 1600 px or more: a 4000x3000 file gives
		// 4000/1600 = 2, while anything under 3200 px on its longer side gives 1, full size.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1600);
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, options);
		imageView.setImageBitmap(bitmap);
		fitFrame();
	}

	/** The square under the frame, in this view's coordinates. */
	Rect frame() {
		// Square whose side is the width minus both paddings, centered vertically; width 1080 with
		// padding 40 gives side 1000, and height 1920 then gives top (1920 - 1000) / 2 = 460.
		int size = getWidth() - 2 * horizontalPadding;
		int top = (getHeight() - size) / 2;
		return new Rect(horizontalPadding, top, horizontalPadding + size, top + size);
	}

	private void fitFrame() {
		// Before layout the width is 0; onSizeChanged calls this again once the size is known, so
		// setImage may come before layout.
		if (bitmap == null || getWidth() == 0) {
			return;
		}
		Rect frame = frame();
		// The larger ratio makes the shorter bitmap side fill the frame, so no gap is left: a 1000
		// px frame and a 2000x1500 bitmap give max(0.5, 0.667) = 0.667, so the bitmap is drawn at
		// about 1333x1000.
		float scale = Math.max(frame.width() / (float) bitmap.getWidth(), frame.height() / (float) bitmap.getHeight());
		matrix.setScale(scale, scale);
		// Shifts the scaled bitmap so that its center lies on the frame's center.
		matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
		imageView.setImageMatrix(matrix);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitFrame();
	}

	/** 裁剪框内的图片。 */
	public Bitmap clip() {
		// Only the image view is drawn here, so the shade and border from dispatchDraw are not in
		// the clipped picture.
		Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		imageView.draw(new Canvas(whole));
		Rect frame = frame();
		return Bitmap.createBitmap(whole, frame.left, frame.top, frame.width(), frame.height());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Rect frame = frame();
		// Four strips around the frame (above, below, left and right) leave the frame itself
		// unshaded.
		canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
		canvas.drawRect(frame, borderPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event first, so a pinch is tracked even while the branches
		// below run.
		scaleDetector.onTouchEvent(event);
		// The point is recorded on a down and while more than one finger is on the view, so
		// pinches never translate; only one-finger moves outside a scale gesture do.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getPointerCount() > 1) {
			lastX = event.getX();
			lastY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			imageView.setImageMatrix(matrix);
			lastX = event.getX();
			lastY = event.getY();
		}
		// Consuming every event keeps the following moves of the gesture coming to this view.
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Scales about the pinch focus point, after the current matrix, by the detector's factor
		// for this step.
		matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		imageView.setImageMatrix(matrix);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true is what makes the detector go on calling onScale for this gesture.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
