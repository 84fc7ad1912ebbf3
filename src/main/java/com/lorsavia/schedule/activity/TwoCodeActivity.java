/*
 * Shows a QR code encoded from a fixed text, with 400 passed as the size argument, under a title
 * bar whose left button goes back.
 */
package com.lorsavia.schedule.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.mining.app.zxing.encoding.QrCodeEncoder;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.widget.TitleView;

import org.xutils.view.annotation.ViewInject;

public class TwoCodeActivity extends BaseActivity {

	@ViewInject(R.id.title_view)
	private TitleView titleView;

	@ViewInject(R.id.code_iv)
	private ImageView codeImage;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_twocode);
	}

	@Override
	public void initViews() {
		super.initViews();

		// An encoding failure is only logged and leaves the image view empty.
		try {
			Bitmap bitmap = QrCodeEncoder.createQrCode("游友", 400);
			codeImage.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}

		titleView.setDelegate(new TitleView.Delegate() {

			@Override
			public void onClickLeftCtv(TextView titleCtv) {
				onBackPressed();
			}

			@Override
			public void onClickRightCtv(TextView titleCtv) {
			}
		});
	}
}
