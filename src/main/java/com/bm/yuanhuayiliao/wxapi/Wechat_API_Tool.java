/*
 * Registers the app with the WeChat API and builds payment requests from server-supplied values
 * plus the identifiers in Constants.
 */
package com.bm.yuanhuayiliao.wxapi;

import android.app.Activity;

import com.bm.wxpay.Constants;
import com.tencent.wechat.IWXAPI;
import com.tencent.wechat.PayReq;

/**
 * 微信支付：注册应用并生成支付请求
 */
public class Wechat_API_Tool {

	/**
	 * Shared static handle; each new instance replaces it.
	 */
	public static IWXAPI wechat_API;

	public Wechat_API_Tool(Activity activity) {
		wechat_API = new IWXAPI(activity);
		// Registers with APP_ID as it is at construction time, so Constants must be filled in
		// before this runs.
		wechat_API.registerApp(Constants.APP_ID);
	}

	public static PayReq getPayReq(String prepayId, String nonceStr, String timeStamp, String sign) {
		PayReq req = new PayReq();
		// APP_ID and MCH_ID are read when the request is built; the other fields come from the
		// caller.
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.sign = sign;
		return req;
	}
}
