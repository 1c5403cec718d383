/*
 * Shows one health-check package. On create it reads the unit id, product number and type from the
 * intent, requests the package and fills name, price, image and HTML description from the parsed
 * ServiceBean. The booking button opens SubOrderActivity with those ids plus price and dates taken
 * from the bean. It only proceeds once a response has produced that bean.
 */
package com.bm.activity.examination;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.activity.home.SubOrderActivity;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bean.ServiceBean;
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
 * 体检套餐--体检预约
 * 
 */
public class ExaminationDetailAc extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from the intent extras and passed unchanged to the order screen.
	 */
	private String type;
	private String cardServiceUnitId = "";
	private String physicalsProductNo = "";

	private Bundle bundle;
	private ServiceBean serviceBean;

	private LinearLayout.LayoutParams param;
	private TextView tv_name, tv_price, tv_content;
	private Button btn_choice;
	private ImageLoader loader;
	private WebView wv_content;
	private ImageView iv_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_appointment_detail);
		setTitleName("体检套餐详情");
		loader = ImageLoader.getInstance();
		bundle = getIntent().getExtras();
		// Read under the key cardServiceUnitID, with a capital ID, then sent to the server and the
		// order screen as cardServiceUnitId.
		cardServiceUnitId = bundle.getString("cardServiceUnitID");
		physicalsProductNo = bundle.getString("physicalsProductNo");
		if (bundle != null) {
			type = bundle.getString("type");
		}
		init();
		getPhysicalInFo();
	}

	private void init() {
		iv_img = (ImageView) findViewById(R.id.iv_img);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_price = (TextView) findViewById(R.id.tv_price);

		wv_content = (WebView) findViewById(R.id.wv_content);
		// JavaScript runs in the description HTML. On any SSL error the client cancels the load
		// instead of proceeding.
		wv_content.getSettings().setJavaScriptEnabled(true);
		wv_content.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});

		btn_choice = findButtonById(R.id.btn_choice);
		btn_choice.setOnClickListener(this);
	}

	private void setInfo() {

		tv_name.setText(serviceBean.serviceUnitName);
		// An empty or null price shows a blank; "199" shows as "￥199".
		if (TextUtils.isEmpty(serviceBean.sellPrice)) {
			tv_price.setText("");
		} else {
			tv_price.setText("￥" + serviceBean.sellPrice);
		}
		loader.displayImage(serviceBean.imgUrl, iv_img);
		// explain is rendered as UTF-8 HTML with an empty base URL.
		wv_content.loadDataWithBaseURL("", serviceBean.explain, "text/html", "utf-8", "");
	}

	/**
	 * Posts the token, unit id and product number. It reads data.serviceunit as a JSON string,
	 * maps it to ServiceBean with Gson and fills the views only for a non-null bean. A parse error
	 * is printed. An empty response changes nothing on screen.
	 */
	private void getPhysicalInFo() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(this, "token", "");
		map.put("token", token);
		map.put("cardServiceUnitId", cardServiceUnitId);
		map.put("physicalsProductNo", physicalsProductNo);
		FastHttp.ajax("http://crm.health-portal.example:8070/portal/appandroid/v1.0/getPhysicalInfo", map, App.getInstance().config, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity data) {
				hideProgressDialog();
				JSONObject object = null;
				if (data.getContentAsString() != null) {
					try {
						object = new JSONObject(data.getContentAsString());
						Gson gson = new Gson();
						serviceBean = gson.fromJson(object.getJSONObject("data").getString("serviceunit"), ServiceBean.class);
						// A null bean, for example when serviceunit is the JSON value null, leaves
						// the views empty and makes the booking button toast instead of opening
						// the order screen.
						if (serviceBean != null)
							setInfo();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Logging happens after the try block, so a body that parsed but lacked the
					// expected fields is still logged.
					if (object != null) {
						Log.e("体检套餐详情", object.toString());
					}
				}
			}

			public boolean stop() {
				hideProgressDialog();
				return false;
			};
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_choice:
			/* 体检预约 */
			if (serviceBean == null) {
				// Reached when the details have not yet arrived or could not be parsed.
				toast("数据异常");
				return;
			}
			Intent intent = new Intent(this, SubOrderActivity.class);
			intent.putExtra("title", "套餐预约");
			intent.putExtra("type", type);
			intent.putExtra("physicalsProductNo", physicalsProductNo);
			// totalMoney is the raw sellPrice string, without the ￥ shown on screen, and may be
			// empty.
			intent.putExtra("totalMoney", serviceBean.sellPrice);
			intent.putExtra("cardServiceUnitId", cardServiceUnitId);
			intent.putExtra("validDate", serviceBean.validDate);
			intent.putExtra("maxDate", serviceBean.maxDate);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
