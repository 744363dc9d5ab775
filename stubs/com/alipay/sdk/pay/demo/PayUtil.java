// Billing stand-in for the Alipay payment demo classes: there is no payment service, so every payment
// answers unpaid (status 4000, which the paying screens read as not paid).
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

public class PayUtil {
	static final String UNPAID = "resultStatus={4000};memo={支付服务不可用};result={}";
	private final Activity activity;

	public PayUtil(Context context, Activity activity) {
		this.activity = activity;
	}

	/**
	 * The answer goes, as message 1, to the paying screen's static Handler mHandler, which is where
	 * the screens read it.
	 */
	public void OnclickPay(String subject, String body, String price, String from, String orderNo) {
		Handler handler;
		try {
			handler = (Handler) activity.getClass().getField("mHandler").get(null);
		} catch (Exception e) {
			return;
		}
		if (handler != null) {
			handler.obtainMessage(1, UNPAID).sendToTarget();
		}
	}
}
