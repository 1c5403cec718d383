/*
 * Assembles the order string from name/value pairs and passes it to PayTask.pay on a worker
 * thread. The caller's handler receives the result as a message on its own thread.
 */
package com.bm.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.PayTask;

/**
 * 支付宝支付：由服务器返回的支付信息组成订单（不签名），在子线程中调起支付，结果以 what=1 发给 handler
 */
public class AlipayUtils {

	private static final int SDK_PAY_FLAG = 1;
	private final Activity activity;

	public AlipayUtils(Activity activity) {
		this.activity = activity;
	}

	public void orderPay(String partner, String sellerEmail, String subject, String body, String totalFee,
			String outTradeNo, String notifyUrl, final Handler handler) {
		String[] fields = {"partner", partner, "seller_id", sellerEmail, "out_trade_no", outTradeNo, "subject", subject,
				"body", body, "total_fee", totalFee, "notify_url", notifyUrl, "service", "mobile.securitypay.pay",
				"payment_type", "1", "_input_charset", "utf-8"};
		StringBuilder order = new StringBuilder();
		// fields alternates names and values; each pair becomes name="value", joined by &, e.g.
		// partner="p"&seller_id="s".
		for (int i = 0; i < fields.length; i += 2) {
			order.append(i == 0 ? "" : "&").append(fields[i]).append("=\"").append(fields[i + 1]).append('"');
		}
		final String orderInfo = order.toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo);
				// The result string travels as the message's obj, with what set to SDK_PAY_FLAG.
				handler.sendMessage(handler.obtainMessage(SDK_PAY_FLAG, result));
			}
		}).start();
	}
}
