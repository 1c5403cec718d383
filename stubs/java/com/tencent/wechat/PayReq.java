/*
 * Stand-in for WeChat's pay request (see IWXAPI): the fields the app fills.
 */
package com.tencent.wechat;

public class PayReq {
    public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;
}
