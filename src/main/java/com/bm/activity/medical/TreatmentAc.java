/*
 * Hub for medical services: four tiles each map to a service type number, and a tap runs two
 * chained requests before opening the matching list screen. onClick stores the type in
 * serviceTypeNo and shows the progress dialog. getServiceTypeId asks GetCardServiceUnit for the
 * user's units of that type and passes the first unit's id to ckeckApply. ckeckApply calls
 * CheckApply and, on success, opens ExpertsAc, SpecialCheckAc, HospitalPreviewAc or
 * SurgeryPreviewAc by serviceTypeNo, passing the type and unit id as extras. init sizes the tiles
 * from the screen width; the click overrides serve the bottom bar.
 */
package com.bm.activity.medical;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bm.activity.My.PersonalCenterActivity;
import com.bm.activity.home.HealthInfoActivity;
import com.bm.activity.home.NearEstateActivity;
import com.bm.activity.home.NearEstateServiceActivity;
import com.bm.activity.home.ShopActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 就医服务
 */
public class TreatmentAc extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_medical;
	private LinearLayout.LayoutParams param;
	private LinearLayout ll_spec;
	private LinearLayout ll_in_patient;
	private LinearLayout ll_op;
	/**
	 * Written by onClick and read by the CheckApply callback when its response arrives, so routing
	 * follows the latest tap; "2" is outpatient, "14" special check, "15" inpatient and "16"
	 * surgery.
	 */
	private String serviceTypeNo = "2";
	private AlertDialog alertDialog;
	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_treatment);
		AppManager.getInstance().addActivity(this);
		activity = this;
		setTitleName("就医服务");
		showButtom();
		init();
	}

	private void init() {
		ll_medical = (LinearLayout) findViewById(R.id.ll_medical);
		ll_spec = (LinearLayout) findViewById(R.id.ll_spec);
		ll_in_patient = (LinearLayout) findViewById(R.id.ll_in_patient);
		ll_op = (LinearLayout) findViewById(R.id.ll_op);
		ll_medical.setOnClickListener(this);
		ll_spec.setOnClickListener(this);
		ll_in_patient.setOnClickListener(this);
		ll_op.setOnClickListener(this);
		// 按屏幕宽（像素）计算每块的尺寸
		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		WindowManager wm = this.getWindowManager();
		// Two tiles per row: screen width minus 30dp of spacing, halved with integer division.
		param.width = (wm.getDefaultDisplay().getWidth() - DensityUtils
				.dp2px(30)) / 2;
		// Height keeps a 506:430 width-to-height ratio; the value is made a double first because
		// int division by 506 would give 0 for any tile narrower than 506 px. Example: a 1080 px
		// screen with dp2px(30) returning 90 gives width 495 and height 495 / 506 * 430 = 420.65,
		// cast to 420.
		param.height = (int) (Double.valueOf(wm.getDefaultDisplay().getWidth()
				- DensityUtils.dp2px(30))
				/ 2
				/ 506
				* 430);
		// One LayoutParams instance is shared by all four tiles, so they get the same size and the
		// same 10dp right margin.
		param.rightMargin = DensityUtils.dp2px(10);
		ll_medical.setLayoutParams(param);
		ll_spec.setLayoutParams(param);
		ll_in_patient.setLayoutParams(param);
		ll_op.setLayoutParams(param);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_medical:
			// 门诊挂号
			serviceTypeNo = "2";
			// The dialog stays up through both chained requests; only ckeckApply's callback or a
			// stop hides it.
			showProgressDialog();
			getServiceTypeId();

			break;

		case R.id.ll_spec:
			serviceTypeNo = "14";
			showProgressDialog();
			getServiceTypeId();

			break;
		case R.id.ll_in_patient:
			serviceTypeNo = "15";
			showProgressDialog();
			getServiceTypeId();
			break;
		case R.id.ll_op:
			serviceTypeNo = "16";
			showProgressDialog();
			getServiceTypeId();
			break;
		}
	}

	/**
	 * 根据serviceTypeNo查询服务单元
	 */
	private void getServiceTypeId() {
		final LinkedHashMap<String, String> ajaxParams = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil
				.get(activity, "token", "");
		ajaxParams.put("token", token);
		ajaxParams.put("serviceTypeNo", serviceTypeNo);
		FastHttp.ajax(App.getInstance().GetCardServiceUnit, ajaxParams,
				App.config, new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity r) {
						if (r.getContentAsString() == null) {
							toast("请求超时，请重试！");
							return;
						}
						try {
							JSONObject object = new JSONObject(
									r.getContentAsString());
							Log.e("family", object.toString());
							if ("0".equals(object.get("code"))) {
								toast(object.get("message").toString());
							} else if ("1".equals(object.get("code"))) {
								// Only the first entry of data.cardServiceUnit is checked; an
								// empty array means no unit of this type, so the rights warning
								// shows and ckeckApply is not called.
								if (!(object.getJSONObject("data")
										.getJSONArray("cardServiceUnit")
										.length() < 1)) {
									ckeckApply(object
											.getJSONObject("data")
											.getJSONArray("cardServiceUnit")
											.getJSONObject(0)
											.getString("cardServiceUnitId"));
								} else {
									toast("您使用该项目的权益不足，请再次确认您的服务权限或与元化医疗联系!");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public boolean stop() {
						hideProgressDialog();
						return false;
					}
				});
	}

	/**
	 * 申请校验
	 */
	private void ckeckApply(final String cardServiceUnitId) {
		final LinkedHashMap<String, String> ajaxParams = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil
				.get(activity, "token", "");
		ajaxParams.put("token", token);
		ajaxParams.put("cardServiceUnitId", cardServiceUnitId);
		FastHttp.ajax(App.getInstance().CheckApply, ajaxParams, App.config,
				new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity r) {
						hideProgressDialog();
						if (r.getContentAsString() == null) {
							toast("请求超时，请重试！");
							return;
						}
						try {
							JSONObject object = new JSONObject(
									r.getContentAsString());
							Log.e("family", object.toString());
							if ("0".equals(object.get("code"))) {
								toast(object.get("message").toString());
							} else if ("1".equals(object.get("code"))) {
								// 挂号
								if ("2".equals(serviceTypeNo)) {
									Intent intent = new Intent(activity,
											ExpertsAc.class);
									intent.putExtra("serviceTypeNo",
											serviceTypeNo);
									intent.putExtra("cardServiceUnitId",
											cardServiceUnitId);
									startActivity(intent);
								}
								// 检查预约
								else if ("14".equals(serviceTypeNo)) {
									Intent intent = new Intent(activity,
											SpecialCheckAc.class);
									intent.putExtra("serviceTypeNo",
											serviceTypeNo);
									intent.putExtra("cardServiceUnitId",
											cardServiceUnitId);
									startActivity(intent);
								}
								// 住院
								else if ("15".equals(serviceTypeNo)) {
									Intent intent = new Intent(activity,
											HospitalPreviewAc.class);
									intent.putExtra("serviceTypeNo",
											serviceTypeNo);
									intent.putExtra("cardServiceUnitId",
											cardServiceUnitId);
									startActivity(intent);
								}
								// 手术
								else if ("16".equals(serviceTypeNo)) {
									Intent intent = new Intent(activity,
											SurgeryPreviewAc.class);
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
					}

					@Override
					public boolean stop() {
						hideProgressDialog();
						return false;
					}
				});
	}

	@Override
	public void clickHome() {
		super.clickHome();
		// Closes NearEstateServiceActivity and NearEstateActivity through AppManager, then this
		// screen.
		AppManager.getInstance().finishActivity(NearEstateServiceActivity.class);
		AppManager.getInstance().finishActivity(NearEstateActivity.class);
		finish();
	}

	/**
	 * The bottom-bar handlers run the base behaviour first, then open the shop, health info or
	 * personal center screen.
	 */
	@Override
	public void clickStore() {
		super.clickStore();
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
