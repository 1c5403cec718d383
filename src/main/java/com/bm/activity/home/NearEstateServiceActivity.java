/*
 * Presents a grid of service tiles for the building chosen on the previous screen and routes each
 * tap. onCreate reads buildingNo from the launching intent's extras, calls showButtom and sizes
 * six of the tiles from the screen width. A tap opens another screen, toggles an overlay dialog
 * that holds two further tiles, or, for the video tile, calls checkApply, whose server reply
 * decides whether SubOrderActivity opens and with which extras. The bottom-bar overrides open the
 * store, news and personal-centre screens, or finish this one.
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
import android.widget.RelativeLayout;

import com.bm.activity.My.PersonalCenterActivity;
import com.bm.activity.examination.ExaminationAc;
import com.bm.activity.medical.TreatmentAc;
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
 * 附近楼盘服务项目
 */
@SuppressLint("SetJavaScriptEnabled")
public class NearEstateServiceActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * All of these except ll_xuetang and ll_xueya get the computed size in initView; those two
	 * keep the sizes from the layout.
	 */
	private LinearLayout ll_zhensuo, ll_tijian, ll_jiuyi, ll_jiankang, ll_manbing, ll_shipin, ll_xuetang, ll_xueya;

	/**
	 * view_bg and rl_dialog are always shown and hidden together by onClick, and tapping view_bg
	 * itself hides both.
	 */
	private View view_bg;

	private Bundle bundle;

	private Activity activity;

	private LinearLayout.LayoutParams param;

	private RelativeLayout rl_dialog;

	// 楼盘编号 在选择楼盘页面获取并在此页面传递
	private String buildingNo = "";

	/**
	 * Set from the last successful checkApply reply and forwarded to SubOrderActivity; stays empty
	 * until then.
	 */
	private String validDate = "";

	private String maxDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_estate_service);
		AppManager.getInstance().addActivity(this);

		activity = this;
		bundle = getIntent().getExtras();
		// Requires the caller to put buildingNo in the extras, as NearEstateActivity does; if
		// there are no extras at all, getExtras returns null and this line throws.
		buildingNo = bundle.getString("buildingNo");
		setTitleName("康源健康诊所");
		showButtom();
		initView();
	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		ll_zhensuo = (LinearLayout) findViewById(R.id.ll_zhensuo);
		ll_zhensuo.setOnClickListener(this);
		ll_tijian = (LinearLayout) findViewById(R.id.ll_tijian);
		ll_tijian.setOnClickListener(this);
		ll_jiuyi = (LinearLayout) findViewById(R.id.ll_jiuyi);
		ll_jiuyi.setOnClickListener(this);
		ll_jiankang = (LinearLayout) findViewById(R.id.ll_jiankang);
		ll_jiankang.setOnClickListener(this);
		ll_shipin = (LinearLayout) findViewById(R.id.ll_shipin);
		ll_shipin.setOnClickListener(this);
		ll_manbing = (LinearLayout) findViewById(R.id.ll_manbing);
		ll_manbing.setOnClickListener(this);
		ll_xuetang = (LinearLayout) findViewById(R.id.ll_xuetang);
		ll_xuetang.setOnClickListener(this);
		ll_xueya = (LinearLayout) findViewById(R.id.ll_xueya);
		ll_xueya.setOnClickListener(this);
		view_bg = findViewById(R.id.view_bg);
		view_bg.setOnClickListener(this);
		rl_dialog = (RelativeLayout) findViewById(R.id.rl_dialog);
		
		// One LayoutParams object is shared by six tiles, so any later change to param resizes all
		// of them at once.
		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		WindowManager wm = getWindowManager();
		// Two tiles per row: the screen width minus dp2px(30), halved. On a 1080px screen where
		// dp2px(30) is 90, the width is (1080 - 90) / 2 = 495.
		param.width = (wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(30)) / 2;
		// Height scales half the screen width by 430/506 in double arithmetic, then truncates:
		// 1080 / 2 / 506 * 430 = 458.89, stored as 458.
		param.height = (int) ((Double.valueOf(wm.getDefaultDisplay().getWidth()) / 2 / 506) * 430);
		param.rightMargin = DensityUtils.dp2px(10);
		ll_zhensuo.setLayoutParams(param);
		ll_tijian.setLayoutParams(param);
		ll_jiuyi.setLayoutParams(param);
		ll_jiankang.setLayoutParams(param);
		ll_shipin.setLayoutParams(param);
		ll_manbing.setLayoutParams(param);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_zhensuo: // 诊所服务
			// Only the clinic tile forwards buildingNo; the other tiles open their screens with no
			// extras.
			bundle = new Bundle();
			bundle.putString("buildingNo", buildingNo);
			openActivity(ClinicServiceActivity.class, bundle);
			break;
		case R.id.ll_tijian: // 体检预约
			openActivity(ExaminationAc.class);
			break;
		case R.id.ll_jiuyi: // 就医服务
			openActivity(TreatmentAc.class);
			break;
		case R.id.ll_jiankang: // 健康管理
			openActivity(HealthManageActivity.class);
			break;
		case R.id.ll_shipin: // 远程视频
			checkApply(); // 远程视频预申请
			break;
		case R.id.ll_manbing: // 慢病管理
			// Shows the overlay instead of opening a screen; the blood sugar and blood pressure
			// tiles below hide it again before they navigate.
			view_bg.setVisibility(View.VISIBLE);
			rl_dialog.setVisibility(View.VISIBLE);
			break;
		case R.id.view_bg:
			view_bg.setVisibility(View.GONE);
			rl_dialog.setVisibility(View.GONE);
			break;
		case R.id.ll_xuetang: // 血糖预览
			view_bg.setVisibility(View.GONE);
			rl_dialog.setVisibility(View.GONE);
			openActivity(BloodSugarPreviewAc.class);
			break;
		case R.id.ll_xueya: // 血压预览
			view_bg.setVisibility(View.GONE);
			rl_dialog.setVisibility(View.GONE);
			openActivity(BloodPressurePreviewAc.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 远程视频检查指定会员是否可预约
	 */
	private void checkApply() {
		// Asks the server whether the current member may book a video consultation, sending the
		// stored token and serviceTypeNo "10".
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		params.put("token", token);
		params.put("serviceTypeNo", "10");
		App app = App.getInstance();
		FastHttp.ajax("http://crm.clinic.example:8070/api/appandroid/v1.0/getVideoConsult", params,
				app.config, new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity data) {
						// 停止progressbar
						hideProgressDialog();
						if (data.getContentAsString() != null) {
							try {
								JSONObject object = new JSONObject(data
										.getContentAsString());
								Log.e("family", object.toString());
								if ("0".equals(object.get("code"))) {
									toast(object.get("message").toString());
								} else if ("1".equals(object.get("code"))) {
									// getString throws JSONException if any of these four keys is
									// missing, and the catch below swallows it, so
									// SubOrderActivity is not opened.
									JSONObject obj = object
											.getJSONObject("data");
									validDate = obj.getString("validDate"); // 服务有效期
									maxDate = obj.getString("maxDate"); // 最大提前申请时间
									String cardServiceUnitId = obj
											.getString("cardServiceUnitId");
									String physicalsProductNo = obj
											.getString("physicalsProductNo");
									Intent intent = new Intent(activity,
											SubOrderActivity.class);
									intent.putExtra("title", "远程视频咨询");
									// The card id takes precedence: a non-empty cardServiceUnitId
									// sets type "10.1", otherwise a non-empty physicalsProductNo
									// sets "10.2", and if both are empty no type extra is added.
									// Both ids are passed either way.
									if (!"".equals(cardServiceUnitId)) {
										intent.putExtra("type", "10.1");
									} else if (!"".equals(physicalsProductNo)) {
										intent.putExtra("type", "10.2");
									}
									intent.putExtra("cardServiceUnitId",
											cardServiceUnitId);
									intent.putExtra("physicalsProductNo",
											physicalsProductNo);
									intent.putExtra("validDate", validDate);
									intent.putExtra("maxDate", maxDate);
									startActivity(intent);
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

	@Override
	public void clickHome() {
		super.clickHome();
		// Runs the base handling first, then finishes this screen so the one below it shows again.
		finish();
	}

	/**
	 * The store, news and personal-centre buttons each open a new screen on top of this one
	 * without finishing it.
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
