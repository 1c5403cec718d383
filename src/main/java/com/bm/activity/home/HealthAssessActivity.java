/*
 * Finds a viewing link for the user's health report and shows it in the WebView, or reveals the
 * message layout when there is none. onCreate registers the activity with AppManager, binds the
 * views and sends a GET request keyed by the certNo in shared preferences. Status "0" shows the
 * message. Status "1" loads the returned url and also shows the message if that url is empty. A
 * response with no content shows the message and a timeout toast.
 */
package com.bm.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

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
 * 健康评估
 */
@SuppressLint("SetJavaScriptEnabled")
public class HealthAssessActivity extends BaseActivity {

	private Activity activity;
	private Bundle bundle;

	private LinearLayout ll_message;
	private WebView wv_content;

	private String text = "1.     体检当天请您空腹，前一天晚餐后请勿进食（晚8点后），否则将影响体检结果的准确性，可适当喝白开水。"
			+ "<br><br>2.     体检时应主动告诉医生身体的异常状况、已患疾病和手术史。"
			+ "<br><br>3.     胸片检查时，请勿穿戴金属饰品，纽扣等衣服， 请摘去项链、手机、钢笔、钥匙等金属物品。"
			+ "<br><br>4.     女士请注意避开月经期（最好包括经期前3天到近期后4日），否则将影响体检结果的准确性。"
			+ "<br><br>5.     避免在体检过程中出现不必要的麻烦，未婚女士不能做妇科检查。怀孕妇女和准备怀孕妇女避免做放射性检查。"
			+ "<br><br>6.     到部分指定体检机构接受体检服务时需出示相关证件确认身份。" + "<br><br><br><br><br><br>";

	private String uri = "";

	private int result = 0;

	private String path = "storage/sdcard0/medcenter/";// 文件保存路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_yuanhua_info);
		// Adds this activity to AppManager's list of activities.
		AppManager.getInstance().addActivity(this);
		setTitleName("健康评估");
		activity = this;
		initView();
		getReport();
	}

	private void initView() {
		ll_message = (LinearLayout) findViewById(R.id.ll_message);
		wv_content = (WebView) findViewById(R.id.wv_content);
		// SINGLE_COLUMN fits the page content to the screen width.
		wv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv_content.getSettings().setJavaScriptEnabled(true);
		wv_content.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
		});

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	// 获取体检报告
	private void getReport() {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// ID number saved in shared preferences, or "" when none is stored.
		String certNo = (String) SharePreferenceUtil.get(activity, "certNo", "");
		linkedHashMap.put("linkType", "1");
		linkedHashMap.put("certNo", certNo);
		// The lookup uses a GET request with linkType fixed at "1".
		FastHttp.ajaxGet("http://wx.medcenter.example/api/viewLink.aspx", linkedHashMap, App.getInstance().config,
				new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity ret) {
				hideProgressDialog();
				if (ret.getContentAsString() != null) {
					try {
						JSONObject jsonObject = new JSONObject(ret.getContentAsString());
						Log.e("机构列表", jsonObject.toString());
						// status is compared as a string, so a numeric status matches neither
						// branch.
						if ("0".equals(jsonObject.get("status"))) {
							ll_message.setVisibility(View.VISIBLE);
						} else if ("1".equals(jsonObject.get("status"))) {
							// The url is loaded before it is checked. With an empty url, the
							// WebView loads "" and the message layout is shown as well.
							wv_content.loadUrl(jsonObject.get("url").toString());
							if (TextUtils.isEmpty(jsonObject.get("url").toString())) {
								ll_message.setVisibility(View.VISIBLE);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// With no content, the message layout is shown along with the timeout toast.
					ll_message.setVisibility(View.VISIBLE);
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

}
