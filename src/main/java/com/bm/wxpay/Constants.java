/*
 * Payment identifiers, empty until set at runtime and read by Wechat_API_Tool.
 */
package com.bm.wxpay;

/**
 * 微信支付参数，由服务器返回的支付信息设置
 */
public class Constants {

	public static String APP_ID = "";
	public static String MCH_ID = "";
}
