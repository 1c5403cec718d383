/*
 * Shows preparation notes fetched from the server as HTML in a WebView, with three identical
 * exits. onCreate sets up the back button and the WebView, then getPrecautions requests rich text
 * with the stored token and resourceType "13". On a reply code of "1" it loads
 * data.resource.content into the WebView. The back button, the title-bar left button and the
 * hardware back key each call finishAllActivity on AppManager and then open Main2Activity.
 */
package com.bm.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.bm.activity.Main2Activity;
import com.bm.app.App;
import com.bm.app.AppManager;
import com.bm.base.BaseActivity;
import com.bm.util.SharePreferenceUtil;
import com.bm.yuanhuayiliao.R;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注意事项
 */
@SuppressLint("SetJavaScriptEnabled")
public class PrecautionsActivity extends BaseActivity implements View.OnClickListener {

	private WebView wv_content;

	private String text = "1.     体检当天请您空腹，前一天晚餐后请勿进食（晚8点后），否则将影响体检结果的准确性，可适当喝白开水。<br><br>"
			+ "2.     体检时应主动告诉医生身体的异常状况、已患疾病和手术史。<br><br>"
			+ "3.     胸片检查时，请勿穿戴金属饰品，纽扣等衣服， 请摘去项链、手机、钢笔、钥匙等金属物品。<br><br>"
			+ "4.     女士请注意避开月经期（最好包括经期前3天到近期后4日），否则将影响体检结果的准确性。<br><br>"
			+ "5.     避免在体检过程中出现不必要的麻烦，未婚女士不能做妇科检查。怀孕妇女和准备怀孕妇女避免做放射性检查。<br><br>"
			+ "6.     到部分指定体检机构接受体检服务时需出示相关证件确认身份。<br><br><br><br><br><br>";

	private Button btn_back;

	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_precautions);
		AppManager.getInstance().addActivity(this);

		activity = this;
		setTitleName("注意事项");
		// initView must run before getPrecautions so wv_content is already bound when the
		// asynchronous reply arrives.
		initView();
		getPrecautions();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		wv_content = (WebView) findViewById(R.id.wv_content); // 注意事项内容
		// JavaScript is enabled so any scripts inside the returned HTML can run.
		wv_content.getSettings().setJavaScriptEnabled(true);
		wv_content.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of proceeding, so content served
				// with a bad certificate is not shown.
				handler.cancel();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			AppManager.getInstance().finishAllActivity();
			openActivity(Main2Activity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		AppManager.getInstance().finishAllActivity();
		openActivity(Main2Activity.class);
	}

	/**
	 * 物理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getInstance().finishAllActivity();
			openActivity(Main2Activity.class);
		}
		// Returns false for every key without calling the superclass, so no key gets the default
		// Activity handling here.
		return false;
	}

	/**
	 * 获取注意事项
	 */
	private void getPrecautions() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		params.put("token", token);
		params.put("resourceType", "13");
		App app = App.getInstance();
		FastHttp.ajax("http://crm.clinic.example:8070/api/appandroid/v1.0/getRichtext", params,
				app.config, new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity data) {
						// 停止progressbar
						hideProgressDialog();
						// A null body is treated as a timeout and only shows a toast; the WebView
						// stays blank.
						if (data.getContentAsString() != null) {
							try {
								JSONObject object = new JSONObject(data
										.getContentAsString());
								Log.e("family", object.toString());
								if ("0".equals(object.get("code"))) {
									toast(object.get("message").toString());
								} else if ("1".equals(object.get("code"))) {
									// getJSONObject and getString throw JSONException if data,
									// resource or content is missing; the catch only prints the
									// trace and the page stays empty.
									JSONObject obj = object.getJSONObject("data");
									JSONObject resource = obj.getJSONObject("resource");
									// The HTML string from the reply is rendered directly as UTF-8
									// text/html rather than fetched from a URL.
									wv_content.loadDataWithBaseURL("",
											resource.getString("content"),
											"text/html", "utf-8", ""); // 注意事项内容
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
