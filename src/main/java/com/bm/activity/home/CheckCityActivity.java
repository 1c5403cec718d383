/*
 * Lets the user pick a city from a server list, returning it to the caller only when launched with
 * type "2". onCreate reads type, cardServiceUnitId and physicalsProductNo from the intent extras,
 * then getCity requests the cities for that unit and product. Each returned entry is copied into a
 * CityList holding its code as ID and its name, and an adapter is built over the collected list.
 * Tapping a row with type "2" sends back cityID and cityName with result code 1 and closes the
 * screen.
 */
package com.bm.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bm.adapter.CheckCityAdapter;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bean.CityList;
import com.bm.bean.GetCityEntiy;
import com.bm.functionModule.Refresh.PullToRefreshListView;
import com.bm.util.SharePreferenceUtil;
import com.bm.yuanhuayiliao.R;
import com.google.gson.Gson;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.http.protocol.HttpService;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckCityActivity extends BaseActivity implements View.OnClickListener {
	private Activity activity;
	private CheckCityAdapter adapter;
	private PullToRefreshListView lv_list;
	private HttpService service;
	private String[] trades;
	private Bundle bundle;
	/**
	 * Stays "0" when the intent has no extras; with extras but no type key it becomes null.
	 */
	private String type = "0";
	private ArrayList<CityList> list = new ArrayList<CityList>();
	private String cardServiceUnitId = "";
	private String physicalsProductNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_list);
		activity = this;
		setTitleName("选择城市");
		bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type");
			cardServiceUnitId = bundle.getString("cardServiceUnitId");
			physicalsProductNo = bundle.getString("physicalsProductNo");
		}
		initView();
		getCity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private void initView() {
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For "0", null or any value but "2", a tap does nothing; only "2" returns a
				// result.
				if (!"0".equals(type)) {
					if ("2".equals(type)) {
						Intent intent = new Intent();
						// position - 1 indexes list, so the row at position 1 maps to the first
						// city.
						intent.putExtra("cityID", list.get(position - 1).ID);
						intent.putExtra("cityName", list.get(position - 1).name);
						setResult(1, intent);
						finish();
					}

				}
			}
		});
	}
	/************************************
	 * 获取城市数据
	 ************************************/
	private void getCity() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		map.put("token", token);
		map.put("physicalsProductNo", physicalsProductNo);
		map.put("cardServiceUnitId", cardServiceUnitId);
		FastHttp.ajax("http://crm.example:8070/app/appandroid/v1.0/getCity", map, App.getInstance().config, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity data) {
				hideProgressDialog();
				if (data.getContentAsString() != null) {
					try {
						JSONObject object = new JSONObject(data.getContentAsString());
						Log.e("citylist>>", object.toString());
						// code is compared with String literals, so it must come back as a JSON
						// string for either branch to run.
						Object state = object.get("code");
						if ("0".equals(state)) {
							toast(object.get("message").toString());
						} else if ("1".equals(state)) {
							Gson gson = new Gson();
							GetCityEntiy entiy = gson.fromJson(object.toString(), GetCityEntiy.class);
							// Each entry's cityCode becomes ID and cityName becomes name, the two
							// fields the tap handler returns.
							for (int i = 0; i < entiy.getData().getList().size(); i++) {
								CityList cityList = new CityList();
								cityList.ID = entiy.getData().getList().get(i).getCityCode();
								cityList.name = entiy.getData().getList().get(i).getCityName();
								// Entries are appended to the field list, which the adapter below
								// and the tap handler both read.
								list.add(cityList);
							}
							adapter = new CheckCityAdapter(activity, list);
							lv_list.setAdapter(adapter);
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
