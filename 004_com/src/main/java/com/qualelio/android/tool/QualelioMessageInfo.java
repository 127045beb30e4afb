/*
 * Listens for incoming SMS while registered and passes the first run of 4 to 8 digits found in a
 * message body to a callback. getMessageInfo first calls cancelMessage, so each instance has at
 * most one live receiver. The receiver stays on the activity until cancelMessage runs, and every
 * later matching SMS calls the callback again.
 */
package com.qualelio.android.tool;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.qualelio.android.stat.QualelioLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读取收到的短信验证码：监听新短信，取出正文里的 4 到 8 位数字交给回调。
 */
public class QualelioMessageInfo {

	public interface MessageCallback {
		void getMessage(String content);
	}

	/**
	 * The lookarounds stop a match inside a longer number: "code 123456." yields "123456", while a
	 * run of 10 digits yields nothing rather than its first eight.
	 */
	private static final Pattern CODE = Pattern.compile("(?<![0-9])([0-9]{4,8})(?![0-9])");

	private Activity activity;
	private BroadcastReceiver receiver = null;

	public QualelioMessageInfo(Activity activity) {
		this.activity = activity;
	}

	public void getMessageInfo(final MessageCallback callback) {
		cancelMessage();
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
				if (messages == null) {
					return;
				}
				for (SmsMessage message : messages) {
					String body = message == null ? null : message.getMessageBody();
					if (body == null) {
						continue;
					}
					Matcher m = CODE.matcher(body);
					if (m.find()) {
						QualelioLog.getQualelioLog().logd("QualelioMessageInfo code from " + message.getOriginatingAddress());
						callback.getMessage(m.group(1));
						// Returning after the first hit calls the callback at most once per
						// broadcast, even when it carries several message parts.
						return;
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		activity.registerReceiver(receiver, filter);
	}

	public void cancelMessage() {
		if (receiver != null) {
			try {
				activity.unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
			}
			receiver = null;
		}
	}
}
