/*
 * Shows the signed-in user's service orders in a list and lets an order be paid again. Each
 * onResume empties orderBeans and requests the order list with the stored token. The callback
 * appends the parsed OrderBean items and hands that same list to MyOrderAdapter, so list positions
 * and adapter rows match. Tapping a row opens OrderDetailsActivity with that order's number. The
 * adapter's button callback with status 0 asks the server for payment data, which starts either an
 * Alipay or a WeChat payment; Alipay outcomes come back through mHandler.
 */
package com.bm.activity.My;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.adapter.MyOrderAdapter;
import com.bm.alipay.AlipayUtils;
import com.bm.alipay.PayResult;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bean.OrderBean;
import com.bm.util.BtnOnClickListenter;
import com.bm.util.SharePreferenceUtil;
import com.bm.wxpay.Constants;
import com.bm.yuanhuayiliao.R;
import com.bm.yuanhuayiliao.wxapi.Wechat_API_Tool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity implements BtnOnClickListenter {

	private ListView myListView;
	private MyOrderAdapter myOrderAdapter;
	private Activity activity;

	private List<OrderBean> orderBeans = new ArrayList<OrderBean>();
	/**
	 * The adapter reports button taps through this field, which is the activity itself; see
	 * onClickListener.
	 */
	private BtnOnClickListenter clickListenter = this;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_my_order);
		activity = this;
		setTitleName("我的订单");

		init();
	}

	private void init() {

		myListView = (ListView) findViewById(R.id.lv_config);
		myOrderAdapter = new MyOrderAdapter(this, clickListenter);
		myListView.setAdapter(myOrderAdapter);

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				bundle = new Bundle();
				// Indexes orderBeans directly, relying on the adapter showing that same list in
				// the same order; appending "" turns the number into a string, and a null number
				// becomes the text "null".
				bundle.putString("orderId", orderBeans.get(position).serviceOrderNo+"");
				openActivity(OrderDetailsActivity.class, bundle);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Empties the shared list before every fetch, so coming back from the details screen
		// reloads the orders instead of appending duplicates.
		orderBeans.removeAll(orderBeans);
		showProgressDialog();
		getMyOrderList();
	}

	/**
	 * 获取我的订单列表
	 */
	private void getMyOrderList() {
		// 请求参数map
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

		map.put("token", SharePreferenceUtil.get(
				activity, "token", "").toString());
		map.put("ordercode", "");

		FastHttp.ajax("http://crm.example:8070/app/appandroid/v1.0/serviceOrderQuery",
				map, App.getInstance().config,
				new AjaxCallBack() {
					@Override
					public void callBack(final ResponseEntity data) {
						hideProgressDialog();
						// A null body is treated as a timeout and only a retry toast is shown; the
						// list stays empty.
						if (data.getContentAsString() != null) {
							try {
								JSONObject returnObj = new JSONObject(data
										.getContentAsString());
								Log.e("family", returnObj.toString());
								// code is compared with equals against strings, so only a JSON
								// string value of "0" or "1" picks a branch; any other code, or a
								// numeric one, leaves the list and adapter untouched.
								if ("0".equals(returnObj.get("code"))) {
									toast(returnObj.get("message").toString());
								} else if ("1".equals(returnObj.get("code"))) {
									List<OrderBean> mlist= new Gson().fromJson(returnObj.getJSONObject("data").getString("list"),
				                            new TypeToken<List<OrderBean>>() {
				                            }.getType());
									// An empty or missing list adds nothing, but the adapter is
									// still refreshed below so it shows the list that onResume
									// cleared.
									if(mlist!=null && mlist.size()>0){
										orderBeans.addAll(mlist);
									}

									myOrderAdapter.setList(orderBeans);
									myOrderAdapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							toast("请求超时，请重试！");
						}
					}

					@Override
					public boolean stop() {
						// Hides the progress dialog when the request is stopped, so it is not left
						// on screen.
						hideProgressDialog();
						return false;
					}
				});
	}

	/**
	 * 获取订单付款的信息
	 */
	private void getPayInfo(String serviceOrderNo) {
		// 请求参数map
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

		map.put("token", SharePreferenceUtil.get(
				activity, "token", "").toString());
		map.put("serviceOrderNo",serviceOrderNo);

		FastHttp.ajax("http://crm.example:8070/app/appandroid/v1.0/againPay",
				map, App.getInstance().config,
				new AjaxCallBack() {
					@Override
					public void callBack(final ResponseEntity data) {
						hideProgressDialog();
						if (data.getContentAsString() != null) {
							try {
								JSONObject returnObj = new JSONObject(data
										.getContentAsString());
								Log.e("family", returnObj.toString());
								if ("0".equals(returnObj.get("code"))) {
									toast(returnObj.get("message").toString());
								} else if ("1".equals(returnObj.get("code"))) {
									// paymentType "1" takes the Alipay path: the charge fields go
									// to AlipayUtils.orderPay together with mHandler, which
									// receives the outcome. A paymentType other than "1" or "2"
									// does nothing.
									if("1".equals(returnObj.getJSONObject("data").getString("paymentType"))){
										JSONObject obj=returnObj.getJSONObject("data").getJSONObject("charge");
										AlipayUtils utils = new AlipayUtils(activity);
										utils.orderPay(obj.getString("partner"), obj.getString("seller_email"), obj.getString("subject"), obj.getString("body"), obj.getString("total_fee"), obj.getString("out_trade_no"), obj.getString("notify_url"), mHandler);
									}else if("2".equals(returnObj.getJSONObject("data").getString("paymentType"))){
										JSONObject obj=returnObj.getJSONObject("data").getJSONObject("charge");
										// The static WeChat app and merchant ids are overwritten
										// from this charge before the API tool is built and the
										// request is sent, so each payment uses the ids the server
										// returned for it.
										Constants.APP_ID=obj.getString("appId");
										Constants.MCH_ID=obj.getString("partnerId");
										new Wechat_API_Tool(activity);
										Wechat_API_Tool.wechat_API.sendReq(Wechat_API_Tool.getPayReq(obj.getString("prepayId"), obj.getString("nonceStr"), obj.getString("timeStamp"), obj.getString("paySign")));
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							toast("请求超时，请重试！");
						}
					}

					@Override
					public boolean stop() {
						hideProgressDialog();
						return false;
					}
				});
	}

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					toast("支付成功");
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						toast("支付结果确认中");

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						toast("支付失败");

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				toast("检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	public void onClickListener(int position, int status, String id,String storeId) {
		switch (status) {
		case 0:
			getPayInfo(orderBeans.get(position).serviceOrderNo);
			break;

		default:
			break;
		}
		
	}
}
