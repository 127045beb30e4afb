/*
 * Holds a bitmap's ARGB pixels as a row-major int array and cleans them in place for digit
 * recognition. releaseSounds runs the steps in a fixed order: releaseColor whitens strongly
 * coloured pixels and stores the mean grey level of the rest in avg_pixel,
 * getAvailStartPixelAndStep maps that mean to a black threshold, binarize makes every pixel black
 * or white, then rust and inflate remove thin black specks and regrow the remaining strokes. The
 * threshold is static, so all instances share it and it holds the value from the latest call.
 */
package com.qualelio.mmcard.parse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.qualelio.android.stat.QualelioLog;

import java.io.File;

public class BitMapInfo {
	/**
	 * Grey level at or below which binarize makes a pixel black; static and overwritten by
	 * getAvailStartPixelAndStep.
	 */
	private static int BLACK_LIMIT = 80;
	public int width;
	public int height;
	public int[] pixels;
	public int avg_pixel = 0;

	/**
	 * Copies the pixels row by row with stride equal to the width, so pixel (x, y) sits at index
	 * y*width + x.
	 */
	public BitMapInfo(Bitmap bmp) {
		height = bmp.getHeight();
		width = bmp.getWidth();
		pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
	}

	public void saveBitmap(String bitName) {
		PixelArea area = new PixelArea(0, width - 1, 0, height - 1);
		saveAreaBitmap(bitName, area);
	}

	// intentionally does nothing
	public void saveAreaBitmap(String bitName, PixelArea area) {
	}

	/**
	 * Returns null when the file does not exist or decoding throws.
	 */
	public static Bitmap getDiskBitmap(String pathString) {
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {

		}
		return bitmap;
	}

	public Boolean releaseSounds() {
		if (!releaseColor()) {
			QualelioLog.getQualelioLog().logd("releaseColor failed");
			return false;
		}
		saveBitmap("step1_releaseColor");
		// Must follow releaseColor, which computes avg_pixel; binarize in turn needs the threshold
		// set here.
		if (!getAvailStartPixelAndStep(avg_pixel)) {
			QualelioLog.getQualelioLog().logd(
					"invalid pmg too dark or too light");
			return false;
		}
		binarize();
		saveBitmap("step2_binarize");
		rust();
		saveBitmap("step3_rust");
		inflate();
		saveBitmap("step4_inflate");
		return true;
	}

	/**
	 * Buckets the mean by tens, so only means 50 to 189 are accepted; for example 87 gives bucket
	 * 8 and a limit of 50, while 45 or 190 returns false and leaves the limit unchanged.
	 */
	public Boolean getAvailStartPixelAndStep(int avg_pixel) {
		boolean isAvail = true;
		switch (avg_pixel / 10) {
		case 5:
			BLACK_LIMIT = 25;
			break;
		case 6:
			BLACK_LIMIT = 30;
			break;
		case 7:
			BLACK_LIMIT = 40;
			break;
		case 8:
			BLACK_LIMIT = 50;
			break;
		case 9:
			BLACK_LIMIT = 55;
			break;
		case 10:
			BLACK_LIMIT = 65;
			break;
		case 11:
			BLACK_LIMIT = 75;
			break;
		case 12:
			BLACK_LIMIT = 80;
			break;
		case 13:
			BLACK_LIMIT = 100;
			break;
		case 14:
			BLACK_LIMIT = 105;
			break;
		case 15:
		case 16:
		case 17:
		case 18:
			BLACK_LIMIT = 105;
			break;
		default: {
			QualelioLog.getQualelioLog().logd("invalid avg_pixel:" + avg_pixel);
			isAvail = false;
		}
		}
		return isAvail;
	}

	public boolean releaseColor() {
		int red, green, blue, avg, grey;
		long total_pixels = 0;
		int calc_cnt = 0;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				grey = this.pixels[width * i + j];
				red = ((grey & 0x00FF0000) >> 16);
				green = ((grey & 0x0000FF00) >> 8);
				blue = (grey & 0x000000FF);
				avg = (red + green + blue) / 3;
				// A pixel whose channels stray far from their mean is whitened and left out of the
				// average, e.g. (200,100,60) has mean 120 and squared spread 10400; (100,100,110)
				// has mean 103, spread 67, and is counted.
				if ((red - avg) * (red - avg) + (green - avg) * (green - avg)
						+ (blue - avg) * (blue - avg) > 500) {
					this.pixels[width * i + j] = Color.WHITE;
				} else {
					total_pixels += avg;
					calc_cnt++;
				}
			}
		}
		// When every pixel was whitened there is no mean to compute, and returning false stops the
		// pipeline before dividing by zero.
		if (calc_cnt == 0)
			return false;
		avg_pixel = (int) (total_pixels / calc_cnt);
		return true;
	}

	public void binarize() {
		int red, green, blue, avg, grey;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				grey = this.pixels[width * i + j];
				red = ((grey & 0x00FF0000) >> 16);
				green = ((grey & 0x0000FF00) >> 8);
				blue = (grey & 0x000000FF);
				avg = (red + green + blue) / 3;

				if (avg > BLACK_LIMIT) {
					this.pixels[width * i + j] = Color.WHITE;
				} else {
					this.pixels[width * i + j] = Color.BLACK;
				}
			}
		}
	}

	/**
	 * Results go to a new array so every decision reads the unmodified image; a black pixel stays
	 * black only if its 3x3 window, clipped at the edges and counting itself, holds at least 4
	 * black pixels, so a pixel with one black neighbour (count 2) turns white.
	 */
	public void rust() {
		int[] pixels_dst = new int[width * height];
		int limit = 4;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				if (this.pixels[width * i + j] == Color.WHITE) {
					pixels_dst[width * i + j] = this.pixels[width * i + j];
					continue;
				}
				int black_cnt = 0;
				for (int k = i - 1 > 0 ? i - 1 : 0; k <= (i + 1 < height - 1 ? i + 1
						: height - 1); k++) {
					for (int l = j - 1 > 0 ? j - 1 : 0; l <= (j + 1 <= width - 1 ? j + 1
							: width - 1); l++) {
						if (this.pixels[width * k + l] == Color.BLACK) {
							black_cnt++;
						}
					}
				}
				if (black_cnt < limit) {
					pixels_dst[width * i + j] = Color.WHITE;
				} else {
					pixels_dst[width * i + j] = Color.BLACK;
				}
			}
		}
		pixels = pixels_dst;
	}

	/**
	 * Mirror of rust: a white pixel turns black when its clipped 3x3 window holds at least 4 black
	 * pixels, and black pixels are kept as they are.
	 */
	public void inflate() {
		int[] pixels_dst = new int[width * height];
		int limit = 4;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				if (this.pixels[width * i + j] == Color.BLACK) {
					pixels_dst[width * i + j] = this.pixels[width * i + j];
					continue;
				}
				int black_cnt = 0;
				for (int k = i - 1 > 0 ? i - 1 : 0; k <= (i + 1 < height - 1 ? i + 1
						: height - 1); k++) {
					for (int l = j - 1 > 0 ? j - 1 : 0; l <= (j + 1 <= width - 1 ? j + 1
							: width - 1); l++) {
						if (this.pixels[width * k + l] == Color.BLACK) {
							black_cnt++;
						}
					}
				}
				if (black_cnt >= limit) {
					pixels_dst[width * i + j] = Color.BLACK;
				} else {
					pixels_dst[width * i + j] = Color.WHITE;
				}
			}
		}
		pixels = pixels_dst;
	}

	public static void main(String[] args) {

	}

}
