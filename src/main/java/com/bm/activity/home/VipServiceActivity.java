/*
 * Shows three square VIP service tiles: car pickup, drug purchase or delivery, and remote
 * consultation. A tap runs a two-step server check before opening the matching screen. onClick
 * stores the type code ("20", "21" or "22") in serviceTypeNo and shows a progress dialog. It then
 * looks up the card's service unit: through getServiceType for 20 and 22, which takes the first
 * unit of an array, or through getServiceTypeId for 21, which gets a single unit. Both lookups
 * pass the unit id to ckeckApply. When that call returns code "1", ckeckApply reads serviceTypeNo
 * again to pick the next screen. The bottom-bar overrides handle navigation.
 */
package com.bm.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bm.activity.My.PersonalCenterActivity;
import com.bm.app.App;
import com.bm.app.AppManager;
import com.bm.base.BaseActivity;
import com.bm.util.DensityUtils;
import com.bm.util.SharePreferenceUtil;
import com.bm.yuanhuayiliao.R;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贵宾服务
 */
@SuppressLint("SetJavaScriptEnabled")
public class VipServiceActivity extends BaseActivity implements
		View.OnClickListener {

	private Activity activity;

	private LinearLayout ll_car, ll_daizhen, ll_daigou;
	private LinearLayout.LayoutParams param;

	/**
	 * This is set on each click and read again in ckeckApply's callback, so the screen that opens
	 * follows the most recent tap.
	 */
	private String serviceTypeNo = ""; // 项目种类
 
	/**
	 * Filled by whichever lookup ran last; only the "21" branch forwards these dates, because the
	 * preview screens read dates per unit.
	 */
	private String validDate = ""; // 有效期
	private String maxDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_vip_service);
		// Registers this screen with AppManager's instance, the same registry clickHome uses to
		// close other activities.
		AppManager.getInstance().addActivity(this);
		activity = this;
		setTitleName("贵宾服务");
		showButtom();
		initView();
	}

	/**
	 * 初始化控件属性
	 */
	private void initView() {
		ll_car = (LinearLayout) findViewById(R.id.ll_car);
		ll_daizhen = (LinearLayout) findViewById(R.id.ll_daizhen);
		ll_daigou = (LinearLayout) findViewById(R.id.ll_daigou);
		ll_car.setOnClickListener(this);
		ll_daizhen.setOnClickListener(this);
		ll_daigou.setOnClickListener(this);
		// A single LayoutParams object is shared by all three tiles, so they all get the same size
		// and margin.
		param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		WindowManager wm = this.getWindowManager();
		// The tile side is half of the screen width after 30dp is taken off. For example, on a
		// 1080px screen where dp2px(30) gives 90, the side is (1080 - 90) / 2 = 495px.
		param.width = (wm.getDefaultDisplay().getWidth() - DensityUtils
				.dp2px(30)) / 2;
		// The height uses the same formula as the width, which keeps each tile square.
		param.height = (wm.getDefaultDisplay().getWidth() - DensityUtils
				.dp2px(30)) / 2;
		param.rightMargin = DensityUtils.dp2px(10);
		ll_car.setLayoutParams(param);
		ll_daigou.setLayoutParams(param);
		ll_daizhen.setLayoutParams(param);
	}

	/**
	 * 项目服务单元点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_car:
			// Car pickup and remote consultation both use the list lookup; only the "21" tile uses
			// the single-unit lookup.
			serviceTypeNo = "20";
			// The dialog is shown here and hidden by the lookup or check callbacks, or by stop().
			showProgressDialog();
			getServiceType();
			break;

		case R.id.ll_daigou:
			serviceTypeNo = "21";
			showProgressDialog();
			getServiceTypeId();
			break;
		
		case R.id.ll_daizhen:
			serviceTypeNo = "22";
			showProgressDialog();
			getServiceType();
			break;
		 
		}

		
	}
	/*
	 * 通过服务项目类型，获取服务项目信息
	 */
	private void getServiceTypeId() {
		// 创建一个HashMap
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		map.put("token", token);
		map.put("serviceTypeNo", serviceTypeNo);
		FastHttp.ajax("http://crm.clinic.example:8070/portal/appandroid/v1.0/getCardServiceUnitByType", map, App.config,
				new AjaxCallBack() {
					@Override
					public boolean stop() {
						hideProgressDialog();
						return false;
					}

					@Override
					public void callBack(ResponseEntity data) {
						hideProgressDialog();
						if (data.getContentAsString() != null) {
							try {
								JSONObject object = new JSONObject(data
										.getContentAsString());
								Log.e("family", object.toString());
								if ("0".equals(object.get("code"))) {
									toast(object.get("message").toString());
								} else if ("1".equals(object.get("code"))) {
									// This endpoint returns data.cardServiceUnit as one object,
									// not an array. Its dates are saved before the id is passed to
									// the check.
									JSONObject cardServiceUnit = object.getJSONObject(
											"data")
											.getJSONObject("cardServiceUnit");
									validDate = cardServiceUnit.getString("validDate");
									maxDate = cardServiceUnit.getString("maxDate");
									// Chaining into ckeckApply means the next screen opens only
									// after the server has confirmed the entitlement.
									ckeckApply(cardServiceUnit
											.getString("cardServiceUnitId"));

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							toast("请求超时，请重试！");
						}
					}

				});

	}

	/**
	 * 通过服务项目类型，获取权益服务范围，取第一个服务单元继续校验权益
	 */
	private void getServiceType() {
		// 创建一个HashMap
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		map.put("token", token);
		map.put("serviceTypeNo", serviceTypeNo);
		FastHttp.ajax("http://crm.clinic.example:8070/portal/appandroid/v1.0/getCardServiceUnit", map, App.config,
				new AjaxCallBack() {
					@Override
					public boolean stop() {
						hideProgressDialog();
						return false;
					}

					@Override
					public void callBack(ResponseEntity data) {
						// Unlike the other callbacks, this one does not hide the dialog first. On
						// the success path it stays up through the chained check request, whose
						// callback hides it.
						if (data.getContentAsString() != null) {
							try {
								JSONObject object = new JSONObject(data
										.getContentAsString());
								Log.e("family", object.toString());
								if ("0".equals(object.get("code"))) {
									toast(object.get("message").toString());
								} else if ("1".equals(object.get("code"))) {

									// Here data.cardServiceUnit is an array, and only its first
									// element is used.
									JSONArray array = object.getJSONObject(
											"data").getJSONArray(
											"cardServiceUnit");
									if (array != null && array.length() > 0) {
										JSONObject cardServiceUnit = array
												.getJSONObject(0);
										validDate = cardServiceUnit
												.getString("validDate");
										maxDate = cardServiceUnit
												.getString("maxDate");
										ckeckApply(cardServiceUnit
												.getString("cardServiceUnitId"));
									} else {
										// An empty array means the card holds no unit of this
										// type, so the user is told their entitlement is
										// insufficient and no check is made.
										toast("您使用该项目的权益不足，请再次确认您的服务权限或与康泰诊所联系!");
									}

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							toast("请求超时，请重试！");
						}
					}
				});

	}
	
	/**
	 * 按服务类型判断是否有权益
	 * @param cardServiceUnitId 权益项Id
	 */
	private void ckeckApply(final String cardServiceUnitId) {
		// 创建一个HashMap
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		map.put("token", token);
		// Only the unit id is sent; the service type is not part of this request.
		map.put("cardServiceUnitId", cardServiceUnitId);
		FastHttp.ajax("http://crm.clinic.example:8070/portal/appandroid/v1.0/checkapply", map, App.config,
				new AjaxCallBack() {
					@Override
					public boolean stop() {
						hideProgressDialog();
						return false;
					}

					@Override
					public void callBack(ResponseEntity data) {
						hideProgressDialog();
						if (data.getContentAsString() != null) {
							try {
								JSONObject object = new JSONObject(data
										.getContentAsString());
								Log.e("family", object.toString());
								if ("0".equals(object.get("code"))) {
									toast(object.get("message").toString());
								} else if ("1".equals(object.get("code"))) {
									// serviceTypeNo is read when the response arrives. "20" and
									// "22" open preview grids that fetch their own units, while
									// "21" goes straight to the order screen with the saved dates.
									if ("20".equals(serviceTypeNo)) {
										Intent intent = new Intent(
												VipServiceActivity.this,
												VipCarPreviewAc.class);
										intent.putExtra("serviceTypeNo",
												serviceTypeNo);
										intent.putExtra("cardServiceUnitId",
												cardServiceUnitId);
										startActivity(intent);
									} else if ("21".equals(serviceTypeNo)) {
										Intent intent = new Intent(
												VipServiceActivity.this,
												SubOrderActivity.class);
										intent.putExtra("title", "代购/代送药品");
										 // This is the fixed type value for the drug order,
										 // matching "15.1" and "17.1" in the preview screens.
										 intent.putExtra("type", "16.1");
										intent.putExtra("cardServiceUnitId",
												cardServiceUnitId);
										
										intent.putExtra("validDate",
											validDate);
									    intent.putExtra("maxDate",
										maxDate);
										startActivity(intent);
									}else if ("22".equals(serviceTypeNo)) {
										Intent intent = new Intent(
												VipServiceActivity.this,
												VipOnBehalfPreviewAc.class);
										intent.putExtra("serviceTypeNo",
												serviceTypeNo);
										intent.putExtra("cardServiceUnitId",
												cardServiceUnitId);
										startActivity(intent);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							toast("请求超时，请重试！");
						}
					}
				});
	}

	
	@Override
	public void clickHome() {
		super.clickHome();
		// Asks AppManager to finish PrivateDoctorActivity before this screen closes itself.
		AppManager.getInstance().finishActivity(PrivateDoctorActivity.class);
		finish();
	}

	@Override
	public void clickStore() {
		super.clickStore();
		// The store, news and profile tabs each open their screen and leave this one on the back
		// stack.
		openActivity(ShopActivity.class);
	}

	@Override
	public void clickNews() {
		super.clickNews();
		openActivity(HealthInfoActivity.class);
	}

	@Override
	public void clickMy() {
		super.clickMy();
		openActivity(PersonalCenterActivity.class);
	}


}
