/*
 * Starts two activities directly by class. The QR test copies the pixels of the image view's
 * bitmap into a luminance source and decodes them with ZXing, checking the width and the decoded
 * text. The grid test seeds five moments for u1 and checks that only four are shown, the first
 * being the one with the largest create_date.
 */
package com.lorsavia.schedule.activity;

import static com.lorsavia.schedule.G2Screen.row;
import static com.lorsavia.schedule.G2Screen.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens that nothing in the app opens (the QR code and the test grid), started by name. */
@RunWith(RobolectricTestRunner.class)
public class StartedByNameTest {
	@Rule
	public final ServerRule rule = new ServerRule();

	@Test
	public void qrCodeScreenShowsACodeThatReadsBack() throws Exception {
		TwoCodeActivity screen = Robolectric.setupActivity(TwoCodeActivity.class);
		Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.code_iv)).getDrawable()).getBitmap();
		// One int per pixel: 400 × 400 gives 160000 entries, filled row by row with the bitmap's
		// width as the stride.
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		// HybridBinarizer turns the luminance values into black and white bits, which QRCodeReader
		// decodes.
		BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
		assertEquals(400, code.getWidth());
		assertEquals("游友", new QRCodeReader().decode(read).getText());
	}

	@Test
	public void testGridShowsTheFirstFourMomentsTitles() throws Exception {
		for (int i = 1; i <= 5; i++) {
			// create_date takes the values 1 to 5, so m5 has the largest value and is shown first.
			rule.server.store.put("moment", "m" + i, row("moment_id", "m" + i, "user_id", "u1", "title", "瞬间" + i, "create_date", i));
		}
		TestActivity screen = Robolectric.setupActivity(TestActivity.class);
		settle(1);
		GridView grid = screen.findViewById(R.id.grid_view);
		assertEquals(4, grid.getAdapter().getCount());
		TextView first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.title_tv);
		// The first cell's title starts with m5's title followed by "创建".
		assertTrue(first.getText().toString().startsWith("瞬间5创建"));
	}
}
