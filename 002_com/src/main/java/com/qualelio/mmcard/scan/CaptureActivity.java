package com.qualelio.mmcard.scan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelio.android.pay.IAPMMcard;
import com.qualelio.android.pay.IAPYeepay;
import com.qualelio.android.stat.QualelioLog;

/**
 * Card scanner. The extra "scantype" says what is read: "mmcard" reads the card number and the
 * password (two lines) for IAPMMcard, "yeepay-n" the card number and "yeepay-p" the password (one
 * line) for IAPYeepay. Preview frames go to the DecodeHandler on the decode thread; its result
 * (170003) is handed to the pay dialog and the scanner closes, a failure (170005) asks for the
 * next frame. The camera's picture is named by the extra or system property "mmcard.picture".
 */
public class CaptureActivity extends Activity {

	private static volatile String scanType = "mmcard";

	private Handler handler;
	private DecodeThread decodeThread;

	public static String getScanType() {
		return scanType;
	}

	public Handler getHandler() {
		return handler;
	}

	private int getResourceId(String type, String name) {
		return getResources().getIdentifier(name, type, getPackageName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String type = getIntent().getStringExtra("scantype");
		if (type != null) {
			scanType = type;
		}
		setContentView(getResourceId("layout", "qualelio_iap_mmcard_scan_main"));

		TextView notice = (TextView) findViewById(getResourceId("id", "qualelio_iap_scan_notice_text"));
		if (scanType.equals("yeepay-n")) {
			notice.setText(getResourceId("string", "qualelio_scan_text_card"));
		} else if (scanType.equals("yeepay-p")) {
			notice.setText(getResourceId("string", "qualelio_scan_text_passwd"));
		} else {
			notice.setText(getResourceId("string", "qualelio_scan_text"));
		}
		findViewById(getResourceId("id", "qualelio_iap_scan_close_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 170003:
						sendScanResult((String) msg.obj);
						break;
					case 170005:
						requestFrame();
						break;
					default:
						break;
				}
			}
		};

		String picture = getIntent().getStringExtra("mmcard.picture");
		if (picture == null) {
			picture = System.getProperty("mmcard.picture");
		}
		CameraManager.init(this);
		if (CameraManager.get().openDriver(picture)) {
			((ImageView) findViewById(getResourceId("id", "qualelio_iap_mmcard_preview_view")))
					.setImageBitmap(CameraManager.get().getPicture());
		}

		decodeThread = new DecodeThread(this);
		decodeThread.start();
		requestFrame();
	}

	private void requestFrame() {
		if (!isFinishing()) {
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), 170007);
		}
	}

	/**
	 * Hands the scanned text to the pay dialog that started the scan (code 1 = scanned) and
	 * closes the scanner.
	 */
	private void sendScanResult(String content) {
		QualelioLog.getQualelioLog().logd("scan result " + scanType + ": " + content);
		Message message;
		if (scanType.equals("mmcard")) {
			message = Message.obtain(IAPMMcard.iapMMcard, IAPMMcard.SCAN_MMCARD_RESULT);
		} else if (scanType.equals("yeepay-p")) {
			message = Message.obtain(IAPYeepay.iapYeepay, IAPYeepay.SCAN_YEEPAY_PASS_RESULT);
		} else {
			message = Message.obtain(IAPYeepay.iapYeepay, IAPYeepay.SCAN_YEEPAY_NUM_RESULT);
		}
		Bundle bundle = new Bundle();
		bundle.putInt("code", 1);
		bundle.putString("content", content);
		message.setData(bundle);
		message.sendToTarget();
		finish();
	}

	@Override
	protected void onDestroy() {
		Message.obtain(decodeThread.getHandler(), 170008).sendToTarget();
		CameraManager.get().closeDriver();
		super.onDestroy();
	}
}
