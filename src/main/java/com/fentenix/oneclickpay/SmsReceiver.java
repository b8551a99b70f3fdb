/*
 * Listens for incoming SMS on the verify screen and fills its code box from messages sent by an
 * allowed source.
 */
package com.fentenix.oneclickpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到验证码发送方（支付应答的 SmsCheckCodeSrc）的短信时，把其中的6位验证码填入输入框
 */
final class SmsReceiver extends BroadcastReceiver {
	final SmsVerifyActivity activity;

	SmsReceiver(SmsVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The standard SMS broadcast carries the message parts under "pdus" and their encoding
		// under "format", and an intent without parts is ignored.
		Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
		if (pdus == null) {
			return;
		}
		for (Object pdu : pdus) {
			// Each part is checked on its own, so a part from another sender is skipped while
			// later parts are still read.
			SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu, intent.getStringExtra("format"));
			if (sms == null || !fromCodeSource(sms.getOriginatingAddress())) {
				continue;
			}
			// The first run of six digits in the body is taken, and a body with none leaves the
			// box unchanged.
			Matcher code = Pattern.compile("\\d{6}").matcher(sms.getMessageBody());
			if (code.find()) {
				activity.codeInput.setText(code.group());
			}
		}
	}

	/**
	 * Matches by suffix, so a sender with a country prefix still matches a short source number,
	 * and empty sources never match.
	 */
	private boolean fromCodeSource(String sender) {
		for (String source : activity.verifyInfo.checkCodeSources) {
			if (sender != null && source.length() > 0 && sender.endsWith(source)) {
				return true;
			}
		}
		return false;
	}
}
