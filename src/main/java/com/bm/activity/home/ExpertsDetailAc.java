/*
 * Shows one expert's profile and lets the user start a consultation booking from it. onCreate
 * reads the expert number from the "id" extra, binds the views, shows the progress dialog and
 * requests the expert's info. When that request returns code "1", it first starts a second request
 * for the user's consultation permission, which fills the card fields, and then parses the expert
 * JSON into expertsBean and fills the views. The button copies the expert and card fields into a
 * SubOrderActivity intent. Both requests hide the same progress dialog in their callbacks and in
 * stop.
 */
package com.bm.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bean.ExpertsBean;
import com.bm.util.SharePreferenceUtil;
import com.bm.yuanhuayiliao.R;
import com.google.gson.Gson;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家详情
 */
public class ExpertsDetailAc extends BaseActivity implements View.OnClickListener {

	private ImageLoader loader;// 图片加载器
	private Bundle bundle;// 参数Bundle
	private Activity activity;

	/**
	 * Expert number taken from the "id" extra and sent as experterNo. The activity needs extras
	 * carrying "id" to start.
	 */
	private String id = "";

	private ImageView iv_head;
	private TextView tv_name, tv_type, tv_level, tv_good_at, tv_content;
	private WebView wv_content;
	private Button btn_choice;

	/**
	 * Stays null until the info response is parsed; onClick books nothing while it is null.
	 */
	private ExpertsBean expertsBean;

	/**
	 * The four card fields are set only when the permission request returns code "1". Until then
	 * the defaults ("" and "0") go into the booking intent as they are.
	 */
	private String cardServiceUnitId = "";// 卡管理单位ID
	private String physicalsProductNo = "";// 体检产品编号
	private String validDate = "0";// 卡权限有效期
	private String maxDate = "";// 最大的访问日期

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_experts_detail);
		setTitleName("专家详情");
		activity = this;
		loader = ImageLoader.getInstance();
		bundle = getIntent().getExtras();
		id = bundle.getString("id");
		init();
		// The dialog is shown before the request and hidden by the callbacks or by stop.
		showProgressDialog();
		getExpertInfo();
	}

	private void init() {
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_level = (TextView) findViewById(R.id.tv_level);
		tv_good_at = (TextView) findViewById(R.id.tv_good_at);
		wv_content = (WebView) findViewById(R.id.wv_content);
		wv_content.getSettings().setJavaScriptEnabled(true);
		wv_content.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
		});
		btn_choice = findButtonById(R.id.btn_choice);
		btn_choice.setOnClickListener(this);
	}

	private void setInfo() {
		loader.displayImage(expertsBean.avatarUrl, iv_head);
		tv_name.setText(expertsBean.name);
		tv_level.setText(expertsBean.levelName);
		tv_type.setText(expertsBean.grade);
		tv_good_at.setText(expertsBean.special);
		// The memo field is HTML, so it is rendered as text/html in UTF-8 with an empty base URL
		// rather than set as plain text.
		wv_content.loadDataWithBaseURL("", expertsBean.memo, "text/html", "utf-8", "");
	}

	@Override
	public void clickRight() {
		super.clickRight();
		// This title-bar action opens booking with only a title and type "8.1", and passes none of
		// the expert or card fields.
		Intent intent = new Intent(this, SubOrderActivity.class);
		intent.putExtra("title", "三甲专家咨询预约");
		intent.putExtra("type", "8.1");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_choice:
			// Nothing to book until the expert's details have come in.
			if (expertsBean == null) {
				break;
			}
			intent = new Intent(this, SubOrderActivity.class);
			intent.putExtra("expertName", expertsBean.name);
			intent.putExtra("advisoryTime", expertsBean.consultingTime);
			intent.putExtra("advisoryFee", expertsBean.consultingfees);
			intent.putExtra("expertNo", expertsBean.experterNo);
			intent.putExtra("level", expertsBean.levelName);
			intent.putExtra("cardServiceUnitId", cardServiceUnitId);
			intent.putExtra("physicalsProductNo", physicalsProductNo);
			intent.putExtra("validDate", validDate);
			intent.putExtra("maxDate", maxDate);
			intent.putExtra("title", "三甲专家咨询预约");
			// A non-empty card unit ID wins. "U1" with any product number gives "8.1", "" with
			// "P2" gives "8.2", and both empty leaves the type extra out.
			if (!"".equals(cardServiceUnitId)) {
				intent.putExtra("type", "8.1");
			} else if (!"".equals(physicalsProductNo)) {
				intent.putExtra("type", "8.2");
			}
			startActivity(intent);
			break;
		}

	}

	// 获取专家信息
	private void getExpertInfo() {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// Token saved in shared preferences, or "" when none is stored.
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		linkedHashMap.put("token", token);
		linkedHashMap.put("experterNo", id);
		FastHttp.ajax("http://crm.medcenter.example:8070/medcenter/appandroid/v1.0/getExperterInfo", linkedHashMap,
				App.getInstance().config, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity ret) {
				if (ret.getContentAsString() != null) {
					try {
						JSONObject jsonObject = new JSONObject(ret.getContentAsString());
						Log.e("family", jsonObject.toString());
						// The code is compared as a string. A JSON number 1 is an Integer, which
						// never equals "1", so it matches neither branch and nothing is shown.
						if ("0".equals(jsonObject.get("code"))) {
							toast(jsonObject.get("message").toString());
						} else if ("1".equals(jsonObject.get("code"))) {
							// The permission request starts before the expert is parsed and runs
							// in parallel, so the card fields may still hold their defaults when
							// the page fills.
							ckeckApply();// 判断是否在有效期内
							// 页面赋值
							JSONObject object = jsonObject.getJSONObject("data");
							Gson gson = new Gson();
							// The "experter" value is read as a JSON string and mapped by Gson
							// onto ExpertsBean.
							expertsBean = gson.fromJson(object.getString("experter"), ExpertsBean.class);
							if (expertsBean != null)
								setInfo();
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
				// stop hides the dialog and returns false.
				hideProgressDialog();
				return false;
			}
		});
	}

	// 获取专家权限
	private void ckeckApply() {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		linkedHashMap.put("token", token);
		linkedHashMap.put("serviceTypeNo", "24");
		FastHttp.ajax("http://crm.medcenter.example:8070/medcenter/appandroid/v1.0/getConsult", linkedHashMap,
				App.getInstance().config, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity ret) {
				// The dialog is hidden on every response, whether or not it parses.
				hideProgressDialog();
				if (ret.getContentAsString() != null) {
					try {
						JSONObject jsonObject = new JSONObject(ret.getContentAsString());
						Log.e("family", jsonObject.toString());
						if ("0".equals(jsonObject.get("code"))) {
							toast(jsonObject.get("message").toString());
						} else if ("1".equals(jsonObject.get("code"))) {
							// 页面赋值
							JSONObject object = jsonObject.getJSONObject("data");
							// getString throws if a key is missing, so the fields are set in this
							// order. With maxDate absent, validDate is already updated and the
							// last three keep their old values.
							validDate = object.getString("validDate");
							maxDate = object.getString("maxDate");
							cardServiceUnitId = object.getString("cardServiceUnitId");
							physicalsProductNo = object.getString("physicalsProductNo");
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
}
