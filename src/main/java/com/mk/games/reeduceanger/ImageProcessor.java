/*
 * Rotates the hue of a bitmap by a number of degrees and writes the result into a new bitmap in
 * Data.outBitmap. tintImage allocates that output and walks the image in strips of factor rows.
 * For each strip, pixelate reads the pixels into a shared buffer and splits each pixel into
 * brightness and two colour differences. It rotates the (B-Y, R-Y) pair by the angle, rebuilds RGB
 * clamped to 0 to 255, and writes the strip back as fully opaque. Callers read Data.outBitmap
 * afterwards, since tintImage returns null.
 */
package com.mk.games.reeduceanger;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageProcessor {
	public static final double PI = 3.14159;
	public static final double FULL_CIRCLE_DEGREE = 360.0;
	public static final double HALF_CIRCLE_DEGREE = 180.0;
	public static final double RANGE = 256.0;
	// Number of rows processed per pass.
	static int factor = 2;

	public static Bitmap tintImage(Bitmap bmp, int value, ImageView img) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();

		// The buffer holds exactly one strip: width pixels times factor rows.
		int[] pix = new int[width * factor];
		int y = 0;
		int currentXCordinate = 0, currentYCordinate = 0;

		Data.outBitmap = Bitmap.createBitmap(width, height, bmp.getConfig());

		// Process horizontal pixels
		for (y = 0; y < height; y += (factor)) {
			pixelate(bmp, pix, currentXCordinate, currentYCordinate, width,
					Math.min(factor, height - currentYCordinate), value);
			currentYCordinate += factor;

		}

		System.gc();
		return null;
	}

	private static void pixelate(Bitmap bmp, int[] pix,
			int currentXCordinate, int currentYCordinate, int width, int height,
			int value) {

		bmp.getPixels(pix, 0, width, currentXCordinate, currentYCordinate,
				width, height);
		int Y = 0;
		int RY = 0;
		int BY = 0;
		int I = 0;
		int BYY = 0;
		int RYY = 0;
		int GYY = 0;
		int index = 0;
		int R = 0;
		int G = 0;
		int B = 0;
		int r = 0;
		int g = 0;
		int b = 0;
		// Converts degrees to radians.
		double angle = (PI * value) / HALF_CIRCLE_DEGREE;
		// Sine and cosine are stored as fixed point scaled by 256; a value of 0 gives sinAngle 0
		// and cosAngle 256.
		int sinAngle = (int) (RANGE * Math.sin(angle));
		int cosAngle = (int) (RANGE * Math.cos(angle));
		for (int i = 0; i < height; i++)

		{
			for (int j = 0; j < width; j++)

			{
				index = (i * width) + j;
				r = ((pix[index] >> 16) & 0xff);
				g = ((pix[index] >> 8) & 0xff);
				b = ((pix[index]) & 0xff);

				RY = (70 * r - 59 * g - 11 * b) / 100;
				I = (-30 * r + 41 * g - 11 * b) / 100;
				BY = (-30 * r - 59 * g + 89 * b) / 100;
				Y = (30 * r + 59 * g + 11 * b) / 100;

				// Dividing by 256 undoes the fixed-point scale; with cosAngle 256 and sinAngle 0,
				// RYY equals RY and BYY equals BY, so colours come back close to unchanged.
				RYY = (sinAngle * BY + cosAngle * RY) / 256;
				BYY = (cosAngle * BY - sinAngle * RY) / 256;
				// The green difference is derived from the rotated red and blue differences.
				GYY = (-51 * RYY - 19 * BYY) / 100;

				// For white (255,255,255), RY and BY are 0 and Y is 255, so greys keep their value
				// at any angle.
				R = Y + RYY;
				R = (R < 0) ? 0 : ((R > 255) ? 255 : R);
				G = Y + GYY;
				G = (G < 0) ? 0 : ((G > 255) ? 255 : G);
				B = Y + BYY;
				B = (B < 0) ? 0 : ((B > 255) ? 255 : B);
				pix[index] = 0xff000000 | (R << 16) | (G << 8) | B;

			}
		}

		Data.outBitmap.setPixels(pix, 0, width, currentXCordinate,
				currentYCordinate, width, height);
	}
}
