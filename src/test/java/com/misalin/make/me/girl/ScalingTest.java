/*
 * Checks FaceDetectActivity's static scaling helpers with exact rectangles for CROP and FIT, then
 * the full createScaledBitmap on a test bitmap. The expected values are consistent with truncating
 * to int. For example, CROP of 1000×500 to 720:1280 keeps a width of 500*720/1280 = 281.25, which
 * becomes 281, starting at (1000-281)/2 = 359.5, which becomes 359.
 */
package com.misalin.make.me.girl;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.misalin.make.me.girl.ScalingUtilities.ScalingLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScalingTest {

	@Test
	public void srcRectCropsTheMiddleOrKeepsTheWholeSource() {
		assertEquals(new Rect(359, 0, 640, 500),
				FaceDetectActivity.calculateSrcRect(1000, 500, 720, 1280, ScalingLogic.CROP));
		// The target is wider than the source, so the width is kept and the height becomes
		// 500*180/720 = 125, centred from (1000-125)/2 = 437.
		assertEquals(new Rect(0, 437, 500, 562),
				FaceDetectActivity.calculateSrcRect(500, 1000, 720, 180, ScalingLogic.CROP));
		assertEquals(new Rect(0, 0, 1000, 500),
				FaceDetectActivity.calculateSrcRect(1000, 500, 720, 1280, ScalingLogic.FIT));
	}

	@Test
	public void dstRectFitsByWidthOrHeightOrFillsTheTarget() {
		// The source is relatively wider, so it fits by width: 720 by 1000/500 scaled to 360.
		assertEquals(new Rect(0, 0, 720, 360),
				FaceDetectActivity.calculateDstRect(1000, 500, 720, 1280, ScalingLogic.FIT));
		// The source is relatively taller, so it fits by height: 180 high and 500*180/1000 = 90
		// wide.
		assertEquals(new Rect(0, 0, 90, 180),
				FaceDetectActivity.calculateDstRect(500, 1000, 720, 180, ScalingLogic.FIT));
		assertEquals(new Rect(0, 0, 720, 1280),
				FaceDetectActivity.calculateDstRect(1000, 500, 720, 1280, ScalingLogic.CROP));
	}

	@Test
	public void cropScalesTheMiddleOfTheSourceToTheScreen() {
		DisplayMetrics screen = Robolectric.buildActivity(FaceDetectActivity.class).setup().get()
				.getResources().getDisplayMetrics();
		Bitmap source = Bitmap.createBitmap(1000, 100, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.RED);
		// Paints a green 100×100 block at x 450..549 on red. For a screen no wider than it is
		// tall, the middle crop strip is at most 100 px wide around x 500, so it lies entirely in
		// the green.
		source.setPixels(greenColumns(), 0, 100, 450, 0, 100, 100);
		Bitmap scaled = FaceDetectActivity.createScaledBitmap(source, ScalingLogic.CROP);
		assertEquals(screen.widthPixels, scaled.getWidth());
		assertEquals(screen.heightPixels, scaled.getHeight());
		// Green at two opposite corners shows no red edge was kept after scaling to the screen
		// size.
		assertEquals(Color.GREEN, scaled.getPixel(2, 2));
		assertEquals(Color.GREEN, scaled.getPixel(scaled.getWidth() - 2, scaled.getHeight() - 2));
	}

	private static int[] greenColumns() {
		int[] green = new int[100 * 100];
		Arrays.fill(green, Color.GREEN);
		return green;
	}
}
