/*
 * Runs on a looper thread and turns camera preview frames into card text: handleMessage routes the
 * decode message to decode. decode builds the frame bitmap through CameraManager, crops it to the
 * framing rectangle, passes the crop to BitmapParser2 when its recoginzer is set or else to
 * BitmapParser, and posts a success or failure message to the CaptureActivity handler. Alongside
 * sits a binarize-and-clean pipeline: releaseSound1 whitens colored pixels and stores the gray
 * average, and getAvailStartPixelAndStep maps that average to the static BLACK_LIMIT.
 * releaseSounds then runs releaseSound2, releaseSound3 and releaseSound4 before isBottomClean
 * accepts the result. releaseSound3 must run before releaseSound4, because it writes the mimi_*
 * row bounds that releaseSounds passes on. The scan type "mmcard" selects two text rows, a number
 * and a password, while any other type works on one row.
 */
package com.qualelio.mmcard.scan;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.qualelio.android.stat.QualelioLog;
import com.qualelio.android.tool.QualelioTools;
import com.qualelio.mmcard.parse.BaseBitmapParser;
import com.qualelio.mmcard.parse.BitmapParser;
import com.qualelio.mmcard.parse.BitmapParser2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 扫描取景框解析识别
 */
final class DecodeHandler extends Handler {

	private static final String TAG = DecodeHandler.class.getSimpleName();

	private final CaptureActivity activity;// 扫描的Activity
	/**
	 * Text record of the RGB values that isValidMargin_test examines; isValidBitmap clears it at
	 * the start of each call.
	 */
	private String tmp1 = "";
	/**
	 * Incremented on every failed decode; it appears in debug image names and in the log_file
	 * prefix.
	 */
	private int global_index = 0;// 全局序号
	/**
	 * Reset to zero on a failed decode; it appears beside global_index in log prefixes and debug
	 * image names.
	 */
	private int second_index = 0;// 二次循环计数

	// 注意这几个值在函数第一次使用后正确，后面的使用有可能是错误的
	private int mimi_num_start_y = 0;
	/**
	 * releaseSound3 zeroes these row bounds and then fills them; an end value still at 0 means
	 * that band was not found.
	 */
	private int mimi_num_end_y = 0;
	private int mimi_pwd_start_y = 0;
	private int mimi_pwd_end_y = 0;

	// 参数
	private static final int MIMI_NUM_LEN = 10;
	/**
	 * Minimum password length checked by isValidResult; it is also the length passed to
	 * pwd_dealer.init, just as MIMI_NUM_LEN is for num_dealer.
	 */
	private static final int MIMI_PWD_LEN = 15;
	private static final int MAX_TRY_TIMES = 1;
	private static final int MAX_RECO_TIMES = 1;
	/**
	 * For example, a height of 200 gives a margin band of 6 rows, while any height of 33 or less
	 * gives 0, which makes the edge checks return false.
	 */
	private static final float SAVE_MARGIN_RATIO = (float) 0.03;// 边缘检测时，边缘宽度占高度的比例
	private static final float MIN_MIMI_NUM_DIGITS_RATIO_X = (float) 0.5;// 号码行x方向最短数字区域的比例
	private static final float MIN_MIMI_PWD_DIGITS_RATIO_X = (float) 0.22;// 密码行x方向最短数字区域的比例
	/**
	 * For a width of 300, a row needs at least 60 black pixels to seed the number band.
	 */
	private static final float MIN_MIMI_NUM_BLACK_DIGITS_RATIO_X = (float) 0.2;// 号码行每行黑点数的最小比例
	/**
	 * For a width of 300, a row needs at least 30 black pixels to seed the password band.
	 */
	private static final float MIN_MIMI_PWD_BLACK_DIGITS_RATIO_X = (float) 0.1;// 密码行每行黑点数的最小比例
	/**
	 * Gap tolerance between characters in releaseSound4; a width of 400 gives 12 columns.
	 */
	private static final float MAX_WORD_INTERVAL_RATIO = (float)0.03;

	/**
	 * Static and mutable: releaseSound2 turns a pixel white when its channel average is above this
	 * value and black otherwise. getAvailStartPixelAndStep rewrites it, and all instances share
	 * it.
	 */
	private static int BLACK_LIMIT = 80; 
	/**
	 * Written together with BLACK_LIMIT by getAvailStartPixelAndStep.
	 */
	private static int BLACK_REDUCE_STEP = 8;      
	/**
	 * Average gray level that releaseSound1 computes over the pixels it does not treat as colored.
	 */
	private static int avg_pixel = 0;

	private ResultsDealer num_dealer = null;
	private ResultsDealer pwd_dealer = null;
	/**
	 * Set to true only when both result dealers initialise and report themselves valid.
	 */
	boolean useResultHandler = false;
	
	DecodeHandler(CaptureActivity activity) {
		this.activity = activity;
		num_dealer = new ResultsDealer();
		pwd_dealer = new ResultsDealer();
		// The && chain short-circuits, so the later init and isValid calls are skipped once one
		// check fails.
		if( (num_dealer.init(MIMI_NUM_LEN, 1) == true) &&
			(pwd_dealer.init(MIMI_PWD_LEN, 1) == true) &&
			(num_dealer.isValid() == true) &&
			(pwd_dealer.isValid() == true))
		{
			useResultHandler = true;
		}
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 170007:
				decode((byte[]) message.obj, message.arg1, message.arg2);// 解析操作，Obj=byte[];arg1=width;arg2=height
				break;
			case 170008:
				// Stops the current thread's Looper, so no further messages, including pending
				// decode requests, are handled after this one.
				Looper.myLooper().quit();// 退出Looper
				break;
			default:
				break;
		}
	}

	/**
	 * 保存位图到sdcard,调试使用
	 * 
	 * @param bitName
	 * @param mBitmap
	 */
	public void saveMyBitmap(String bitName, Bitmap mBitmap) {
		File f_dir = new File(QualelioTools.getRootFilePathHeader(activity)
				+ "/scanimage/");
		if (!f_dir.exists()) {
			f_dir.mkdirs();
		}

		File f = new File(QualelioTools.getRootFilePathHeader(activity)
				+ "/scanimage/" + bitName + ".png");
		if (!f.exists()) {
			try {
				// A failure here is ignored; if the file still cannot be opened, the
				// FileOutputStream catch below returns without writing.
				f.createNewFile();
			} catch (IOException e) {
			}
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 有效边框判断,指定像素是否为背景色
	 * 
	 * @param pixel
	 * @return
	 */
	boolean isValidMargin(int pixel) {
		int total = ((pixel & 0x00ff0000) >> 16) + ((pixel & 0x0000ff00) >> 8)
				+ (pixel & 0x000000ff);
		return total >= 180 ? true : false;
	}

	/**
	 * 有效边框判断,判定指定的像素是为背景色,测试使用的函数
	 * 
	 * @pixel 传入的像素
	 * @return
	 */
	boolean isValidMargin_test(int pixel) {
		int r = (pixel & 0x00ff0000) >> 16;
		int g = (pixel & 0x0000ff00) >> 8;
		int b = pixel & 0x000000ff;
		int total = r + g + b;
		if (tmp1.length() < 10000) {
			tmp1 = tmp1 + "[";
			tmp1 = tmp1 + r;
			tmp1 = tmp1 + ",";
			tmp1 = tmp1 + g;
			tmp1 = tmp1 + ",";
			tmp1 = tmp1 + b;
			tmp1 = tmp1 + "]";
		}
		return total >= 150 ? true : false;
	}

	/**
	 * 把传入的字符串追加保存到指定文件
	 * 
	 * @param FileName
	 * @param content
	 */
	public void saveFile(String FileName, String content) {
		File f = new File(QualelioTools.getRootFilePathHeader(activity) + "/"
				+ FileName + ".txt");
		try {
			f.createNewFile();
		} catch (IOException e) {
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		try {
			// Encodes with the platform default charset.
			fOut.write(content.getBytes());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读出指定位图的像素值,保存到指定文件。 遍历顺序：按列遍历。每列作为一个字符串写入指定文件
	 * 
	 * @param bmp
	 *            需要读取像素的bitmap
	 */
	void record_bitmap(Bitmap bmp) {

		int height = bmp.getHeight();
		int width = bmp.getWidth();

		int[] pixels = new int[width * height];
		String[] content = new String[width];
		for (int i = 0; i < width; i++) {
			content[i] = "";
		}

		bmp.getPixels(pixels, 0, width, 0, 0, width, height);

		if (height > 0 && width > 0) {
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					int pixel = pixels[width * y + x];
					int red = ((pixel & 0x00ff0000) >> 16);
					int green = ((pixel & 0x0000ff00) >> 8);
					int blue = pixel & 0x000000ff;
					content[x] = content[x] + "[";
					content[x] = content[x] + red;
					content[x] = content[x] + ",";
					content[x] = content[x] + green;
					content[x] = content[x] + ",";
					content[x] = content[x] + blue;
					content[x] = content[x] + "]";
					content[x] = content[x] + "\n";
				}
				saveFile("123", content[x]);
			}
		}
	}

	/**
	 * 判定指定的bitmap的下侧是否是背景色,在releaseSounds中使用
	 * 
	 * @param bmp
	 * @return
	 */
	boolean isBottomClean(Bitmap bmp) {
		int height = bmp.getHeight();
		int width = bmp.getWidth();

		if (height <= 0 || width <= 0)
			return false;

		int margin = (int) (height * SAVE_MARGIN_RATIO);
		// Rejects images too small for a margin of at least one row, or whose two margin bands
		// would exceed the height or the width.
		if (margin <= 0 || margin * 2 > height || margin * 2 > width)
			return false;

		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);

		int not_done_cnt = 0;

		// 统计下边的边缘
		for (int y = height - 1; y > height - margin - 1; y--)
			for (int x = 0; x < width; x++)
				if (!isValidMargin(pixels[width * y + x])) {
					not_done_cnt++;
				}

		if (not_done_cnt > 1) {
			return false;
		}

		return true;
	}

	/**
	 * 判定指定的bitmap是否是有效的，检查四边的边缘
	 * 
	 * @param bmp
	 * @return
	 */
	boolean isValidBitmap(Bitmap bmp) {
		int height = bmp.getHeight();
		int width = bmp.getWidth();

		if (height <= 0 || width <= 0)
			return false;

		int margin = (int) (height * SAVE_MARGIN_RATIO);
		if (margin <= 0 || margin * 2 > height || margin * 2 > width)
			return false;

		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);

		int not_done_cnt1 = 0;
		int not_done_cnt2 = 0;
		int not_done_cnt3 = 0;
		int not_done_cnt4 = 0;
		tmp1 = "";

		// 上边的边缘
		for (int y = 0; y < margin; y++)
			for (int x = 0; x < width; x++) {
				if (!isValidMargin_test(pixels[width * y + x]))
					not_done_cnt1++;
				pixels[width * y + x] = 0xff000000;
			}
		// 下边的边缘
		for (int y = height - 1; y > height - margin - 1; y--)
			for (int x = 0; x < width; x++) {
				if (!isValidMargin(pixels[width * y + x]))
					not_done_cnt2++;
				pixels[width * y + x] = 0xff000000;
			}
		// 左边的边缘
		for (int y = 0; y < height; y++)
			for (int x = 0; x < margin; x++) {
				if (!isValidMargin(pixels[width * y + x]))
					not_done_cnt3++;
				pixels[width * y + x] = 0xff000000;
			}
		// 右边的边缘
		for (int y = 0; y < height; y++)
			for (int x = width - 1; x > width - margin - 1; x--) {
				if (!isValidMargin(pixels[width * y + x]))
					not_done_cnt4++;
				pixels[width * y + x] = 0xff000000;
			}

		Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		newBmp.setPixels(pixels, 0, width, 0, 0, width, height);

		int total_not_done = not_done_cnt1 + not_done_cnt2 + not_done_cnt3
				+ not_done_cnt4;
		return total_not_done > 0 ? true : true;
	}

	/**
	 * 记录日志到指定文件
	 * 
	 * @param Content
	 */
	@SuppressLint("SimpleDateFormat")
	void log_file(String Content) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd   hh:mm:ss");
		String date = sDateFormat.format(new Date());

		saveFile("tesseract_log", "[" + date + "] [" + global_index + "-"
				+ second_index + "] " + Content + "\n");
	}

	/**
	 * 通知识别失败，发送message到界面线程
	 */
	void send_failed_msg() {
		Message message;
		// sendToTarget delivers the message on the activity handler's thread, not on this decoding
		// thread.
		message = Message.obtain(activity.getHandler(),
				170005);
		message.sendToTarget();
	}

	/**
	 * 通知识别成功，发送message到界面线程
	 * 
	 * @param btm
	 * @param map
	 * @param result
	 */
	void send_success_msg(Bitmap btm, Bitmap map, String result) {
		// The result string travels as obj. The cropped frame goes under "barcode_bitmap" and the
		// full frame under "big_bitmap", matching decode's argument order (btm is the full frame).
		Message message = Message.obtain(activity.getHandler(),
				170003, result);
		Bundle bundle = new Bundle();
		bundle.putParcelable("barcode_bitmap", map);
		bundle.putParcelable("big_bitmap", btm);
		message.setData(bundle);
		message.sendToTarget();
	}

	/**
	 * 通知再来一次，发送message到界面线程
	 */
	void send_try_again_msg() {
		Message message;
		message = Message.obtain(activity.getHandler(),
				170004);
		message.sendToTarget();
	}

	/**
	 * 根据指定的avg_pixel,设置黑颜色的上限值BLACK_LIMIT和递增步长BLACK_REDUCE_STEP
	 * 
	 * @param avg_pixel
	 */
	Boolean getAvailStartPixelAndStep(int avg_pixel) {
		boolean result = true;

		switch (avg_pixel / 10) {
		case 18:
			BLACK_LIMIT = 105;
			BLACK_REDUCE_STEP = 8;
			break;
		case 17:
			BLACK_LIMIT = 105;
			BLACK_REDUCE_STEP = 8;
			break;
		case 16:
			BLACK_LIMIT = 105;
			BLACK_REDUCE_STEP = 8;
			break;
		case 15:
			BLACK_LIMIT = 105;
			BLACK_REDUCE_STEP = 8;
			break;
		case 14:
			BLACK_LIMIT = 105;
			BLACK_REDUCE_STEP = 8;
			break;
		case 13:
			BLACK_LIMIT = 100;
			BLACK_REDUCE_STEP = 10;
			break;
		case 12:
			BLACK_LIMIT = 80;
			BLACK_REDUCE_STEP = 20;
			break;
		case 11:
			BLACK_LIMIT = 75;
			BLACK_REDUCE_STEP = 18;
			break;
		case 10:
			BLACK_LIMIT = 65;
			BLACK_REDUCE_STEP = 12;
			break;
		case 9:
			BLACK_LIMIT = 55;
			BLACK_REDUCE_STEP = 10;
			break;
		case 8:
			BLACK_LIMIT = 50;
			BLACK_REDUCE_STEP = 8;
			break;
		case 7:
			BLACK_LIMIT = 40;
			BLACK_REDUCE_STEP = 7;
			break;
		case 6:
			BLACK_LIMIT = 30;
			BLACK_REDUCE_STEP = 6;
			break;
		case 5:
			BLACK_LIMIT = 25;
			BLACK_REDUCE_STEP = 5;
			break;
		default:
			log_file("invalid avg_pixel:" + avg_pixel);
			result = false;
		}

		return result;
	}

	/**
	 * 二值化并去除噪点
	 * 
	 * @param bmp
	 *            传入参数
	 * @return
	 */
	Bitmap releaseSounds(Bitmap bmp, boolean isDebug) {

		// Uses whatever BLACK_LIMIT currently holds; this method does not call releaseSound1 or
		// getAvailStartPixelAndStep.
		log_file("black_limit: " + BLACK_LIMIT);

		Bitmap bmp2 = releaseSound2(bmp);
		if (isDebug)
			saveMyBitmap("step2_" + global_index + "_" + second_index, bmp2);

		// 过滤确定min_num, max_num 和 min_pwd, max_pwd
		Bitmap bmp3 = releaseSound3(bmp2);
		if (bmp3 == null) {
			log_file("invalid png when releaseSound3");
			return null;
		} else {
			if (isDebug)
				saveMyBitmap("step3_" + global_index + "_" + second_index, bmp3);
		}

		// 去除x方向的噪点
		Bitmap bmp4 = releaseSound4(bmp3, mimi_num_start_y, mimi_num_end_y,
				MIN_MIMI_NUM_DIGITS_RATIO_X);
		if (bmp4 == null) {
			log_file("invalid png when releaseSound4 mimi num");
			return null;
		}

		if (CaptureActivity.getScanType().equals("mmcard")) {
			// Runs on bmp4, so the password band is cleaned on top of the already cleaned number
			// band.
			Bitmap bmp5 = releaseSound4(bmp4, mimi_pwd_start_y, mimi_pwd_end_y,
					MIN_MIMI_PWD_DIGITS_RATIO_X);

			if (bmp5 == null) {
				log_file("invalid png when releaseSound4 mimi pwd");
				return null;
			}

			bmp4 = bmp5;
		}

		if (isDebug)
			saveMyBitmap("step4_" + global_index + "_" + second_index, bmp4);

		// 判断最后的位图无效的话，此通道识别无用
		if (isBottomClean(bmp4) == false) {
			Log.v("scan_debug", "isBottomClean === null");
			return null;
		}

		return bmp4;
	}

	/**
	 * 解析上一步保存的buffer。 调用位置，handlerMessage。识别失败时全局计数+1
	 * 
	 * @param data
	 *            图片数据
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 */
	private void decode(byte[] data, int width, int height) {
		System.currentTimeMillis();
		String result = "";
		boolean isExit = false;

		// Full preview frame; its framing-rectangle crop below is what the parser reads.
		Bitmap btm = CameraManager.get().bulidBitmap(data, width, height);
		Rect rect = CameraManager.get().getFramingRectInPreview();

		//裁剪取景框内的图片
		Bitmap bitmap = Bitmap.createBitmap(btm, rect.left, rect.top,
				rect.width(), rect.height());

		// 根据参数来判断是否保存图片
		if (isExit) {
			saveMyBitmap("raw_" + global_index, bitmap);// 原图
		}
		
		// 判断是否成功
		boolean isSuccess = false;
		
		BaseBitmapParser bitmapParser;
		// BitmapParser2 is used only when its static recoginzer has been set; otherwise the parser
		// needs the activity.
		if (BitmapParser2.recoginzer == null) {
			QualelioLog.getQualelioLog().logd("DecodeHandle decode use bitmapParser");
			bitmapParser = new BitmapParser(bitmap, activity);
		} else {
			QualelioLog.getQualelioLog().logd("DecodeHandle decode use bitmapParser2");
			bitmapParser = new BitmapParser2(bitmap);
		}
		
		if (CaptureActivity.getScanType().equals("mmcard")) {
			QualelioLog.getQualelioLog().logd("get two line text");
			result = bitmapParser.getTwoLineText();
			QualelioLog.getQualelioLog().logd( "two line result---" + result);
			// Any non-empty parser output counts as success and is sent without further checks
			// such as isValidResult.
			if (result.length() > 0) {
				send_success_msg(btm, bitmap, result);
				isSuccess = true;
			}
		} else {
			QualelioLog.getQualelioLog().logd( "get one line text");
			result = bitmapParser.getOneLineText();
			QualelioLog.getQualelioLog().logd( "one line result---" + result);
			if (result.length() > 0) {
				send_success_msg(btm, bitmap, result);
				isSuccess = true;
			}
		}
		
		//失败
		if (!isSuccess) {
			log_file("over 3 times");
			second_index = 0;
			global_index++;
			send_failed_msg();
		}
	}

	/**
	 * 判断结果是否有效
	 * 宝贝扫描：长度大于5
	 * 米米卡扫描：号码的长度至少为10，密码的长度至少为15
	 * @param mmResults
	 * @return
	 */
	boolean isValidResult(String[] mmResults) {
		boolean result = false;

		String num = mmResults[0];
		if (num != null && num.length() > 5) //对于宝贝扫描，长度大于5就算合法
			result = true;
		else
			return result;

		if (CaptureActivity.getScanType().equals("mmcard")) {
			if (mmResults.length < 2) {
				result = false;
				return result;
			}

			String pwd = mmResults[1];
			if (pwd == null || pwd.length() <= 0 || 
					num.length() < MIMI_NUM_LEN || pwd.length() < MIMI_PWD_LEN) {
				result = false;
				return result;
			}
		}

		return result;
	}

	/**
	 * 把彩色像素置白，并计算其余像素的平均灰度avg_pixel
	 * 
	 * @param bmp
	 * @return
	 */
	private Bitmap releaseSound1(Bitmap bmp) {

		int height = bmp.getHeight();
		int width = bmp.getWidth();
		int alpha = 0xFF << 24;
		int calc_cnt = 0;
		long total_value = 0;
		int[] pixels = new int[width * height];

		bmp.getPixels(pixels, 0, width, 0, 0, width, height);

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// 获取颜色
				int grey = pixels[width * y + x];

				int red = ((grey & 0x00FF0000) >> 16);
				int green = ((grey & 0x0000FF00) >> 8);
				int blue = (grey & 0x000000FF);

				// Integer mean: for (120,110,115) this gives 115, with a squared spread of
				// 25+25+0=50, so the pixel is kept. For (200,100,100) it gives 133 and a spread of
				// 4489+1089+1089=6667, so that pixel turns white.
				int value = (red + green + blue) / 3;

				// 各分量与平均值偏差较大的视为彩色，置为白色
				if ((red - value) * (red - value) + (green - value)
						* (green - value) + (blue - value) * (blue - value) > 500) {
					red = 0xFF;
					green = 0xFF;
					blue = 0xFF;
				} else {
					total_value += value;
					calc_cnt++;
				}

				// Rebuilds the pixel as fully opaque, dropping the source alpha.
				grey = alpha | (red << 16) | (green << 8) | blue;
				pixels[width * y + x] = grey;
			}
		}

		if (calc_cnt == 0) {
			return null;
		}

		avg_pixel = (int) (total_value / calc_cnt);
		Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		newBmp.setPixels(pixels, 0, width, 0, 0, width, height);

		return newBmp;
	}

	/**
	 * 按BLACK_LIMIT二值化
	 * 
	 * @param bmp
	 * @return
	 */
	private Bitmap releaseSound2(Bitmap bmp) {
		int height = bmp.getHeight();
		int width = bmp.getWidth();
		int alpha = 0xFF << 24;
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int grey = pixels[width * y + x];
				int red = ((grey & 0x00FF0000) >> 16);
				int green = ((grey & 0x0000FF00) >> 8);
				int blue = (grey & 0x000000FF);
				int value = (red + green + blue) / 3;

				if (value > BLACK_LIMIT) {
					red = 0xFF;
					green = 0xFF;
					blue = 0xFF;
				} else {
					red = 0;
					green = 0;
					blue = 0;
				}

				grey = alpha | (red << 16) | (green << 8) | blue;
				pixels[width * y + x] = grey;
			}
		}
		Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		newBmp.setPixels(pixels, 0, width, 0, 0, width, height);

		return newBmp;
	}

	/**
	 * 过滤确定min_num, max_num 和 min_pwd, max_pwd
	 * 
	 * @param bmp
	 * @return
	 */
	private Bitmap releaseSound3(Bitmap bmp) {
		int height = bmp.getHeight();
		int width = bmp.getWidth();
		int[] pixels = new int[width * height];
		int[] line_cnt = new int[height];
		mimi_num_start_y = 0;
		mimi_num_end_y = 0;
		mimi_pwd_start_y = 0;
		mimi_pwd_end_y = 0;

		bmp.getPixels(pixels, 0, width, 0, 0, width, height);

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int pixel = pixels[width * y + x];
				if (pixel == 0xff000000) {
					line_cnt[y]++;
				}
			}
		}

		for (int y = 0; y < height; y++) {
			if (line_cnt[y] >= width * MIN_MIMI_NUM_BLACK_DIGITS_RATIO_X) {
				mimi_num_start_y = y;
				// The loop stops at y_sub > 0, so row 0 is never added by the upward walk.
				for (int y_sub = mimi_num_start_y - 1; y_sub > 0; y_sub--) {
					if (line_cnt[y_sub] > 0) {
						mimi_num_start_y = y_sub;
					} else {
						break;
					}
				}

				mimi_num_end_y = y;
				for (int y_sub = mimi_num_end_y + 1; y_sub < height; y_sub++) {
					if (line_cnt[y_sub] > 0) {
						mimi_num_end_y = y_sub;
					} else {
						break;
					}
				}
				break;
			}
		}

		// A band ending at row 0 is treated the same as no band found.
		if (mimi_num_end_y == 0) {
			return null;
		}

		if (CaptureActivity.getScanType().equals("mmcard")) {
			// Starting two rows below the number band means the password band's upward walk stops
			// at the empty row just below the number band, so the two bands cannot overlap.
			for (int y = mimi_num_end_y + 2; y < height; y++) {
				if (line_cnt[y] >= width * MIN_MIMI_PWD_BLACK_DIGITS_RATIO_X) {
					mimi_pwd_start_y = y;
					for (int y_sub = mimi_pwd_start_y - 1; y_sub > 0; y_sub--) {
						if (line_cnt[y_sub] > 0) {
							mimi_pwd_start_y = y_sub;
						} else {
							break;
						}
					}

					mimi_pwd_end_y = y;
					for (int y_sub = mimi_pwd_end_y + 1; y_sub < height; y_sub++) {
						if (line_cnt[y_sub] > 0) {
							mimi_pwd_end_y = y_sub;
						} else {
							break;
						}
					}
					break;
				}
			}

			if (mimi_pwd_end_y == 0) {
				return null;
			}

			for (int y = 0; y < mimi_num_start_y; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = 0xffffffff;
				}
			}

			for (int y = mimi_num_end_y + 1; y < mimi_pwd_start_y; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = 0xffffffff;
				}
			}

			for (int y = mimi_pwd_end_y + 1; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = 0xffffffff;
				}
			}
		} else {
			for (int y = 0; y < mimi_num_start_y; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = 0xffffffff;
				}
			}

			for (int y = mimi_num_end_y + 1; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = 0xffffffff;
				}
			}
		}

		Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		newBmp.setPixels(pixels, 0, width, 0, 0, width, height);

		return newBmp;
	}

	/**
	 * 去除x方向的噪点
	 * 
	 * @param bmp
	 *            传入为bitmap
	 * @param start_y
	 *            区域的起始y坐标
	 * @param end_y
	 *            区域的终止y坐标
	 * @param min_ratio
	 *            最长数字区域占宽度的最小比例
	 * @return
	 */
	private Bitmap releaseSound4(Bitmap bmp, int start_y, int end_y,
			float min_ratio) {
		int height = bmp.getHeight();
		int width = bmp.getWidth();
		int[] pixels = new int[width * height];
		int[] exsit = new int[width];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);

		int MAX_CHARACTOR_DISTANCE = (int) (width * MAX_WORD_INTERVAL_RATIO);
		int MIN_DIGITS_DISTANCE = (int) (width * min_ratio);

		// 最长数字区域的起止坐标
		int max_word_start = -1;
		// Starting at -1 and -2 makes the initial run length difference -1, so any real run
		// replaces it.
		int max_word_end = -2;
		int black_start = -1;// 当前黑点区域的起始列
		int white_start = -1;// 黑点区域之后一段空白的起始列
		
		for (int x = 0; x < width; x++) {
			// 存在字符
			boolean exsit_char = false;

			for (int y = start_y; y <= end_y; y++) {
				int pixel = pixels[width * y + x];
				if (pixel == 0xff000000) {
					// 遇到黑点
					exsit_char = true;
					// 标记此区域存在有效信息
					exsit[x] = 1;
					break;
				}
			}

			// 找到最长有黑点的区域
			if (exsit_char) {
				// On the last column an open run is closed here, because no later white column
				// will end it.
				if (x >= width - 1) {//代表当前查到的是最后一列，需要进行判断
					if (black_start != -1) {
						if (x - black_start > max_word_end - max_word_start) {
							max_word_end = x;
							max_word_start = black_start;
						}
					} else {
						if (1 > max_word_end - max_word_start) {
							max_word_end = x;
							max_word_start = x;
						}
					}
				}

				// A black column clears the pending gap, so digits separated by a short gap merge
				// into one run.
				white_start = -1;
				if (black_start == -1) {
					if (white_start != -1) {
						log_file("inner error 1");
						return null;
					}
					black_start = x;
				}

			} else {
				//不存在黑点
				if (x >= width - 1) {//当前列是最后一列，需要判断
					if (black_start != -1) {
						if (white_start != -1) {
							if (white_start - black_start - 1 > max_word_end
									- max_word_start) {
								max_word_end = white_start - 1;
								max_word_start = black_start;
							}
						} else {
							if (x - black_start - 1 > max_word_end - max_word_start) {
								max_word_end = x - 1;
								max_word_start = black_start;
							}
						}
					}
				}

				if (black_start != -1) {
					if (white_start != -1) {
						// The run ends at the column before the gap once the gap exceeds the
						// tolerance. With width 400 the tolerance is 12, so a 13-column gap splits
						// the run.
						if (x - white_start > MAX_CHARACTOR_DISTANCE) {
							// 空白超过字符间距，当前数字区域结束
							if (white_start - black_start - 1 > max_word_end
									- max_word_start) {
								max_word_end = white_start - 1;
								max_word_start = black_start;
							}
							black_start = -1;
							white_start = -1;
						}
					} else {
						white_start = x;
					}
				} else {
					if (white_start != -1) {
						log_file("inner error 2");
						return null;
					}
				}
			}
		}

		//找到了足够长的数字区域时，才清除两侧的像素
		if (max_word_start > -1 && max_word_end < width
				&& max_word_end - max_word_start + 1 >= MIN_DIGITS_DISTANCE) {
			//max_word_start > MAX_CHARACTOR_DISTANCE时，表示第一个数字距离边框的距离比较远了，把多出的这部分空间清除（全部为无效像素）
			if (max_word_start > MAX_CHARACTOR_DISTANCE) {
				// With width 400 and a run from 50 to 300, this clears columns 0 to 37 in the band
				// rows.
				for (int y = start_y; y <= end_y; y++) {
					for (int x = 0; x < max_word_start - MAX_CHARACTOR_DISTANCE; x++) {
						pixels[width * y + x] = 0xffffffff;
					}
				}
			}
			
			//如果(width-1-max_word_end)大于MAX_CHARACTOR_DISTANCE的话，代表最后一个数字距离边框的距离比较远了，把多出的这部分空间清除(全部为无效像素)
			if (width - 1 - max_word_end > MAX_CHARACTOR_DISTANCE) {
				for (int y = start_y; y <= end_y; y++) {
					// For the same run, this clears columns 313 to 399; the 12 columns on each
					// side of the run are kept.
					for (int x = max_word_end + MAX_CHARACTOR_DISTANCE + 1; x < width; x++) {
						pixels[width * y + x] = 0xffffffff;
					}
				}
			}
		}

		Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		newBmp.setPixels(pixels, 0, width, 0, 0, width, height);

		return newBmp;
	}
}
