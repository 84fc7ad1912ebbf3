// Stand-in for the PhotoView library's attacher: it reports taps on the picture (as fractions of
// its width and height); it does not zoom.
package uk.co.senab.photoview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private OnPhotoTapListener photoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		imageView.setOnTouchListener(this);
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Fires on any finger lift, even after a drag, unlike PhotoView.
		if (event.getAction() == MotionEvent.ACTION_UP && photoTapListener != null) {
			photoTapListener.onPhotoTap(view, event.getX() / view.getWidth(), event.getY() / view.getHeight());
		}
		return true;
	}
}
