/*
 * Checks that tintImage returns null and leaves its result in Data.outBitmap, with the expected
 * colour in the last column of every row of a 3 by 5 all-red bitmap.
 */
package com.mk.games.reeduceanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageProcessorTest {
	@Test
	public void tintTurnsRedIntoMagentaOnEveryRowOfOddHeight() {
		Bitmap red = Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888);
		red.eraseColor(0xffff0000);
		assertNull(ImageProcessor.tintImage(red, 300, null));
		// Worked by hand from the integer formula: R 229, G clamped to 0, B 191.
		for (int y = 0; y < 5; y++)
			assertEquals(0xffe500bf, Data.outBitmap.getPixel(2, y));
	}
}
