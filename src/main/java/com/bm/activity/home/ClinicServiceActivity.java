/*
 * Shows one clinic's picture, name, phone and HTML description, looked up by the building number
 * passed in the extras, and lets the user dial the clinic. onCreate wires the views, shows a
 * progress dialog and sends the request. The callback stores the parsed clinic in clinicBean and
 * calls setInfo to fill the views. The call button does something only once clinicBean has been
 * set.
 */
package com.bm.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.bm.bean.ClinicBean;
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
 * 诊所服务
 */
public class ClinicServiceActivity extends BaseActivity implements View.OnClickListener {

	private Activity activity;
	private ImageView iv_img;
	private TextView tv_name;
	private TextView tv_tel;
	private WebView wv_content;
	private Button btn_choice;
	private Bundle bundle;
	private String buildingNo = "";
	private ImageLoader loader;
	/**
	 * This stays null until a successful response arrives, and onClick checks it so that a tap
	 * before loading does nothing.
	 */
	private ClinicBean clinicBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_clinic_service);
		setTitleName("诊所服务");
		activity = this;
		loader = ImageLoader.getInstance();
		bundle = getIntent().getExtras();
		// The extras are read without a null check, so the screen must be started with extras.
		buildingNo = bundle.getString("buildingNo");
		init();
		showProgressDialog();
		getBuildingInfo();
	}

	private void init() {
		iv_img = (ImageView) findViewById(R.id.iv_img);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_tel = (TextView) findViewById(R.id.tv_tel);

		wv_content = (WebView) findViewById(R.id.wv_content);
		// JavaScript is turned on so that scripts in the clinic's HTML description can run.
		wv_content.getSettings().setJavaScriptEnabled(true);// 支持js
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
		loader.displayImage(clinicBean.clinicImg, iv_img);
		tv_name.setText(clinicBean.clinicName);
		tv_tel.setText(clinicBean.telephone);
		// The HTML description is loaded with an empty base URL and an empty history URL, so
		// relative links in it have no base to resolve against.
		wv_content.loadDataWithBaseURL("", clinicBean.remark, "text/html", "utf-8", "");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_choice:
			if (clinicBean != null) {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + clinicBean.telephone);
				intent.setData(data);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 诊所服务
	 */
	private void getBuildingInfo() {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		map.put("token", token);
		map.put("buildingNo", buildingNo);
		FastHttp.ajax("http://crm.clinic.example:8070/clinic/appandroid/v1.0/getBuildingInfo", map, App.getInstance().config, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity data) {
				hideProgressDialog();
				if (data.getContentAsString() != null) {
					try {
						JSONObject jsonObject = new JSONObject(data.getContentAsString());
						Log.e("family", jsonObject.toString());

						// Only the string codes "0" and "1" are handled, and any other value
						// leaves the screen empty apart from hiding the dialog.
						if ("0".equals(jsonObject.get("code"))) {
							toast(jsonObject.get("message").toString());
						} else if ("1".equals(jsonObject.get("code"))) {

							Gson gson = new Gson();
							clinicBean = gson.fromJson(jsonObject.getJSONObject("data").getString("clinic"), ClinicBean.class);
							// setInfo is called only when Gson produced a clinic, because it reads
							// clinicBean's fields directly.
							if (clinicBean != null) {
								setInfo();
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
}
