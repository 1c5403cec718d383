/*
 * Shows the health-check service menu as four tiles whose sizes are worked out from the screen
 * width when the screen opens. Tapping a tile opens another screen. Three tiles open their screen
 * directly. The report-reading tile sets serviceTypeNo to "12" and chains two requests,
 * getServiceType and then ckeckApply. These share serviceTypeNo, validDate and maxDate through
 * fields before SubOrderActivity opens with them. The bottom-bar home, store, news and my buttons
 * are handled here too.
 */
package com.bm.activity.examination;

import android.app.Activity;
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
import com.bm.activity.home.PrivateDoctorActivity;
import com.bm.activity.home.ShopActivity;
import com.bm.activity.home.SubOrderActivity;
import com.bm.activity.medical.ExpertsAc;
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
 * 体检服务
 * 
 */
public class ExaminationAc extends BaseActivity implements View.OnClickListener {

	private LinearLayout.LayoutParams param;
	private LinearLayout ll_appointment, ll_search, ll_unscramble, ll_yuanhua;
	private Activity activity;
	/**
	 * Sent with each request and read again in ckeckApply to choose the next screen, so it must be
	 * set before getServiceType runs.
	 */
	private String serviceTypeNo = "";
	/**
	 * validDate and maxDate stay empty until a code "1" response fills them; ckeckApply forwards
	 * them as extras to the order screen.
	 */
	private String validDate = "";
	private String maxDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_examination);
		// Registers this screen with the shared AppManager tracker, which clickHome also uses to
		// close screens.
		AppManager.getInstance().addActivity(this);
		activity = this;
		setTitleName("体检服务");
		init();
		showButtom();
	}

	private void init() {
		ll_appointment = (LinearLayout) findViewById(R.id.ll_appointment);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		ll_unscramble = (LinearLayout) findViewById(R.id.ll_unscramble);
		ll_yuanhua = (LinearLayout) findViewById(R.id.ll_yuanhua);

		ll_appointment.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		ll_unscramble.setOnClickListener(this);
		ll_yuanhua.setOnClickListener(this);

		// Shared params for the two narrower tiles. Say the width W is 1080 px, dp2px(15) gives 45
		// and dp2px(30) gives 90: width = 1080 - 45 - (540 + 90) = 405.
		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		WindowManager wm = getWindowManager();
		param.width = wm.getDefaultDisplay().getWidth()
				- DensityUtils.dp2px(15)
				- (wm.getDefaultDisplay().getWidth()
						/ 2 + wm.getDefaultDisplay().getWidth() / 12);
		// Integer division runs first, then the value is scaled by 523/624 in double. With the
		// same numbers, (990 / 2 + 90) = 585, and 585 / 624 * 523 = 490.31, cut to 490 px. The
		// narrow tiles therefore match the wide tiles' height.
		param.height = (int) (Double.valueOf((wm.getDefaultDisplay().getWidth()
				- DensityUtils.dp2px(30))
				/ 2
				+ wm.getDefaultDisplay().getWidth()
				/ 12)
				/ 624 * 523);
		param.rightMargin = DensityUtils.dp2px(10);
		ll_search.setLayoutParams(param);
		ll_unscramble.setLayoutParams(param);

		// A new params object is needed because ll_search and ll_unscramble still hold the first
		// one, so editing it in place would resize them as well.
		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		wm = getWindowManager();
		// Wide tiles: (1080 - 90) / 2 + 1080 / 12 = 585 px. Added to the narrow 405 px, this gives
		// about W less 30dp, apart from integer rounding.
		param.width = (wm.getDefaultDisplay().getWidth() - DensityUtils
				.dp2px(30)) / 2 + wm.getDefaultDisplay().getWidth() / 12;
		// Same formula as the narrow tiles' height, so all four tiles get 585 / 624 * 523 = 490 px
		// with the example numbers.
		param.height = (int) (Double.valueOf((wm.getDefaultDisplay().getWidth() - DensityUtils
				.dp2px(30)) / 2 + wm.getDefaultDisplay().getWidth() / 12) / 624 * 523);
		param.rightMargin = DensityUtils.dp2px(10);
		ll_appointment.setLayoutParams(param);
		ll_yuanhua.setLayoutParams(param);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_appointment:
			openActivity(AppointmentAc.class);
			break;
		case R.id.ll_search:
			openActivity(MedicalReportQueryActivity.class);
			break;
		case R.id.ll_unscramble:
			// The dialog shown here is hidden again by the response callbacks of getServiceType
			// and ckeckApply.
			showProgressDialog();
			serviceTypeNo = "12";
			getServiceType();
			break;
		case R.id.ll_yuanhua:
			openActivity(ReportDetailActivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * Fetches the card service unit for serviceTypeNo, using the stored token or an empty string.
	 * On code "1" it saves the unit's validDate and maxDate and passes cardServiceUnitId on to
	 * ckeckApply. On code "0" it toasts the server message. With no content it toasts a timeout. A
	 * body that fails to parse is only printed.
	 */
	private void getServiceType() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		map.put("token", token);
		map.put("serviceTypeNo", serviceTypeNo);
		FastHttp.ajax("http://crm.health-portal.example:8070/portal/appandroid/v1.0/getCardServiceUnitByType", map, App.getInstance().config, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity data) {
				hideProgressDialog();
				if (data.getContentAsString() != null) {
					try {
						JSONObject object = new JSONObject(data.getContentAsString());
						Log.e("family", object.toString());
						// The comparison matches only when code is the JSON string "0" or "1". Any
						// other value, a number included, falls through both branches and nothing
						// happens.
						if ("0".equals(object.get("code"))) {
							toast(object.get("message").toString());
						} else if ("1".equals(object.get("code"))) {
							JSONObject obj = object.getJSONObject("data").getJSONObject("cardServiceUnit");
							validDate = obj.getString("validDate");
							maxDate = obj.getString("maxDate");
							ckeckApply(obj.getString("cardServiceUnitId"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					toast("请求超时，请重试！");
				}
			}

			public boolean stop() {
				hideProgressDialog();
				return false;
			};
		});
	}

	/**
	 * Sends the same parameters to the getCardServiceUnit endpoint and handles the reply like
	 * getServiceType, but does not hide the progress dialog when a response arrives.
	 */
	private void getServiceTypeId() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		map.put("token", token);
		map.put("serviceTypeNo", serviceTypeNo);
		FastHttp.ajax("http://crm.health-portal.example:8070/portal/appandroid/v1.0/getCardServiceUnit", map, App.getInstance().config, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity data) {
				if (data.getContentAsString() != null) {
					try {
						JSONObject object = new JSONObject(data.getContentAsString());
						Log.e("family", object.toString());
						if ("0".equals(object.get("code"))) {
							toast(object.get("message").toString());
						} else if ("1".equals(object.get("code"))) {
							JSONObject obj = object.getJSONObject("data").getJSONObject("cardServiceUnit");
							validDate = obj.getString("validDate");
							maxDate = obj.getString("maxDate");
							ckeckApply(obj.getString("cardServiceUnitId"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					toast("请求超时，请重试！");
				}
			}

			public boolean stop() {
				hideProgressDialog();
				return false;
			};
		});
	}

	/**
	 * Asks the server whether unit id may be applied for. On code "1", a serviceTypeNo of "5"
	 * opens ExpertsAc and "12" opens SubOrderActivity with the saved dates. Any other value opens
	 * nothing. id is final so the callback can forward it.
	 */
	private void ckeckApply(final String id) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		map.put("token", token);
		map.put("cardServiceUnitId", id);
		FastHttp.ajax("http://crm.health-portal.example:8070/portal/appandroid/v1.0/checkapply", map, App.getInstance().config, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity data) {
				// The dialog is hidden before parsing, so it also closes when the reply is an
				// error or a timeout.
				hideProgressDialog();
				if (data.getContentAsString() != null) {
					try {
						JSONObject object = new JSONObject(data.getContentAsString());
						Log.e("family", object.toString());
						if ("0".equals(object.get("code"))) {
							toast(object.get("message").toString());
						} else if ("1".equals(object.get("code"))) {
							if ("5".equals(serviceTypeNo)) {
								/* 专家咨询 */
								Intent intent1 = new Intent(activity, ExpertsAc.class);
								intent1.putExtra("serviceTypeNo", serviceTypeNo);
								intent1.putExtra("cardServiceUnitId", id);
								startActivity(intent1);
							} else if ("12".equals(serviceTypeNo)) {
								/* 体检报告解读 */
								Intent intent = new Intent(activity, SubOrderActivity.class);
								intent.putExtra("title", "体检报告解读");
								intent.putExtra("type", "2.1");
								intent.putExtra("serviceTypeNo", serviceTypeNo);
								intent.putExtra("cardServiceUnitId", id);
								intent.putExtra("validDate", validDate);
								intent.putExtra("maxDate", maxDate);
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

			public boolean stop() {
				hideProgressDialog();
				return false;
			};
		});
	}

	/**
	 * Runs the base handling, closes three home-area screens through AppManager, then finishes
	 * this one.
	 */
	@Override
	public void clickHome() {
		super.clickHome();
		AppManager.getInstance().finishActivity(PrivateDoctorActivity.class);
		AppManager.getInstance().finishActivity(NearEstateServiceActivity.class);
		AppManager.getInstance().finishActivity(NearEstateActivity.class);
		finish();
	}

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
