/*
 * Lets the user pick a hospital from a server list and returns the choice to the calling screen.
 * onCreate takes the city code, card service unit id and product number from the extras, sets up
 * the list and adapter, then requests hospitals filtered by those values. The callback appends the
 * parsed hospitals to hospitcalBeans and hands that list to the adapter. A row tap puts the
 * hospital's name and number in a result intent with code 3 and closes the screen.
 */
package com.bm.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bm.adapter.CheckHospitalAdapter;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bean.HospitcalBean;
import com.bm.functionModule.Refresh.PullToRefreshListView;
import com.bm.util.SharePreferenceUtil;
import com.bm.yuanhuayiliao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.protocol.HttpService;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckHospitalActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView lv_list;
	private String[] trades;
	private HttpService service;
	private Activity activity;
	private CheckHospitalAdapter adapter;
	private Bundle bundle;
	/**
	 * The response callback fills this list and hands it to the adapter, and the click handler
	 * indexes into this same list.
	 */
	private List<HospitcalBean> hospitcalBeans = new ArrayList<HospitcalBean>();
	private String cityCode = "";
	private String cardServiceUnitId = "";
	private String physicalsProductNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_list);
		activity = this;
		setTitleName("选择医院");
		bundle = getIntent().getExtras();
		// The extras are read without a null check, so this screen expects to be started with all
		// three values.
		cityCode = bundle.getString("cityCode");
		cardServiceUnitId = bundle.getString("cardServiceUnitId");
		physicalsProductNo = bundle.getString("physicalsProductNo");
		initView();
		showProgressDialog();
		// The exact code "1111111111111" is replaced by an empty string before the request, so
		// that value is never sent as the city filter.
		if ("1111111111111".equals(cityCode)) {
			cityCode = "";
		}
		// This runs after initView, so the adapter exists when the callback calls setList.
		getHospital();
	}

	private void initView() {
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		adapter = new CheckHospitalAdapter(activity);
		lv_list.setAdapter(adapter);

		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Position is offset by one, so a tap at position 2 returns hospitcalBeans[1]. The
				// key is spelled hopitalName, and the hospital number becomes a string by
				// appending an empty string. The caller must read both under these exact keys, as
				// strings.
				intent.putExtra("hopitalName", hospitcalBeans.get(position - 1).hospitalName);
				intent.putExtra("actualHospitalNo", hospitcalBeans.get(position - 1).hospitalNo + "");
				// The caller receives result code 3 in onActivityResult, and finish returns
				// control to it at once.
				setResult(3, intent);
				finish();
			}
		});

	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * 获取医院列表
	 */
	private void getHospital() {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		map.put("token", token);
		map.put("cityCode", cityCode);
		map.put("physicalsProductNo", physicalsProductNo);
		// This screen always sends the name parameter empty.
		map.put("hospitalName", "");
		map.put("cardServiceUnitId", cardServiceUnitId);

		FastHttp.ajax("http://crm.clinic.example:8070/clinic/appandroid/v1.0/getHospital", map, App.getInstance().config, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity data) {
				hideProgressDialog();
				if (data.getContentAsString() != null) {
					try {
						JSONObject jsonObject = new JSONObject(data.getContentAsString());
						Log.e("family", jsonObject.toString());

						// The code is compared as a string, and only "0" (show message) and "1"
						// (load list) are handled. A missing code throws JSONException, which is
						// caught and its stack trace printed.
						if ("0".equals(jsonObject.get("code"))) {
							toast(jsonObject.get("message").toString());
						} else if ("1".equals(jsonObject.get("code"))) {
							Gson gson = new Gson();
							List<HospitcalBean> list = gson.fromJson(jsonObject.getJSONObject("data").getString("list"),
									new TypeToken<List<HospitcalBean>>() {
									}.getType());
							// Results are appended to any existing rows rather than replacing
							// them, and the adapter is refreshed even when the list comes back
							// empty.
							if (list != null && list.size() > 0) {
								hospitcalBeans.addAll(list);
							}

							adapter.setList(hospitcalBeans);
							adapter.notifyDataSetChanged();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A null body is shown to the user as a timeout with a request to retry, and
					// nothing is sent again automatically.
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
	
	
	/**
	 * 仅凭token获取医院列表
	 */
	private void getHospitalByVideo() {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		map.put("token", token);

		FastHttp.ajax("http://crm.clinic.example:8070/clinic/appandroid/v1.0/getHospital", map, App.getInstance().config, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity data) {
				hideProgressDialog();
				if (data.getContentAsString() != null) {
					try {
						JSONObject jsonObject = new JSONObject(data.getContentAsString());
						Log.e("family", jsonObject.toString());

						if ("0".equals(jsonObject.get("code"))) {
							toast(jsonObject.get("message").toString());
						} else if ("1".equals(jsonObject.get("code"))) {
							Gson gson = new Gson();
							List<HospitcalBean> list = gson.fromJson(jsonObject.getJSONObject("data").getString("list"),
									new TypeToken<List<HospitcalBean>>() {
									}.getType());
							if (list != null && list.size() > 0) {
								hospitcalBeans.addAll(list);
							}

							adapter.setList(hospitcalBeans);
							adapter.notifyDataSetChanged();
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
