package com.qualelio.mmcard.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.qualelio.android.stat.QualelioLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The scanner's camera. The camera is a device and stands in here: its preview shows a picture, read from a file path or else from an
 * asset of that name, and each requested preview frame is that picture in the camera's NV21
 * format, as the camera's preview callback delivers it.
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private final Context context;
	private Bitmap picture;
	private byte[] frame;
	private int width;
	private int height;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context.getApplicationContext());
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * Opens the picture as the camera's preview; false when there is none.
	 */
	public boolean openDriver(String path) {
		closeDriver();
		if (path == null) {
			return false;
		}
		try {
			InputStream in;
			if (new File(path).exists()) {
				in = new FileInputStream(path);
			} else {
				in = context.getAssets().open(path);
			}
			picture = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			picture = null;
		}
		if (picture == null) {
			QualelioLog.getQualelioLog().loge("camera picture not readable: " + path);
			return false;
		}
		width = picture.getWidth();
		height = picture.getHeight();
		frame = toNV21(picture);
		return true;
	}

	public void closeDriver() {
		picture = null;
		frame = null;
	}

	public Bitmap getPicture() {
		return picture;
	}

	/**
	 * Sends one preview frame to handler as message: obj = NV21 bytes, arg1 = width, arg2 =
	 * height. Nothing is sent while no picture is open.
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (frame == null || handler == null) {
			return;
		}
		Message.obtain(handler, message, width, height, frame.clone()).sendToTarget();
	}

	/**
	 * The viewfinder in preview coordinates: the middle half of the height, leaving 1/16 of the
	 * width on each side.
	 */
	public Rect getFramingRectInPreview() {
		return new Rect(width / 16, height / 4, width - width / 16, height - height / 4);
	}

	/**
	 * Builds an ARGB bitmap from an NV21 preview frame.
	 */
	public Bitmap bulidBitmap(byte[] data, int width, int height) {
		int[] argb = new int[width * height];
		int uv_start = width * height;
		int uv_width = (width + 1) / 2;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int Y = (data[y * width + x] & 0xff);
				int uv = uv_start + 2 * ((y / 2) * uv_width + x / 2);
				int V = (data[uv] & 0xff) - 128;
				int U = (data[uv + 1] & 0xff) - 128;
				int r = clamp(Math.round(Y + 1.402f * V));
				int g = clamp(Math.round(Y - 0.344f * U - 0.714f * V));
				int b = clamp(Math.round(Y + 1.772f * U));
				argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(argb, 0, width, 0, 0, width, height);
		return bitmap;
	}

	private static byte[] toNV21(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] argb = new int[w * h];
		bitmap.getPixels(argb, 0, w, 0, 0, w, h);
		int uv_width = (w + 1) / 2;
		byte[] nv21 = new byte[w * h + 2 * uv_width * ((h + 1) / 2)];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int c = argb[y * w + x];
				int r = (c >> 16) & 0xff;
				int g = (c >> 8) & 0xff;
				int b = c & 0xff;
				nv21[y * w + x] = (byte) clamp(Math.round(0.299f * r + 0.587f * g + 0.114f * b));
				if (y % 2 == 0 && x % 2 == 0) {
					int uv = w * h + 2 * ((y / 2) * uv_width + x / 2);
					nv21[uv] = (byte) clamp(Math.round(0.5f * r - 0.419f * g - 0.081f * b + 128));
					nv21[uv + 1] = (byte) clamp(Math.round(-0.169f * r - 0.331f * g + 0.5f * b + 128));
				}
			}
		}
		return nv21;
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}
}
