/*
 * Lets the user pick a medical institution in a given city and hands the chosen item back to the
 * caller. onCreate reads cityCode, cardServiceUnitId and physicalsProductNo from the launching
 * intent and requests the institution list with an empty name filter. On a success code the
 * response is parsed into HospitalList, its items are kept in list, and a new adapter shows them.
 * Tapping a row returns that item with result code 2 and closes the screen.
 */
package com.bm.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bm.adapter.CheckAgenlyAdapter;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bean.HospitalList;
import com.bm.functionModule.Refresh.PullToRefreshListView;
import com.bm.util.SharePreferenceUtil;
import com.bm.yuanhuayiliao.R;
import com.google.gson.Gson;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;

import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.protocol.HttpService;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckAgenlyActivity extends BaseActivity implements View.OnClickListener {
	private Activity activity;
	private CheckAgenlyAdapter adapter;
	private PullToRefreshListView lv_list;
	private HttpService service;
	private String[] trades;
	private Bundle bundle;
	private String cityCode;
	/**
	 * Null until a successful response; rows only exist once it is set, because the adapter is
	 * created from it.
	 */
	private List<HospitalList.DataEntity.HospitcalItem> list;
	private String cardServiceUnitId = "";
	private String physicalsProductNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_list);
		activity = this;
		setTitleName("选择机构");
		initView();
		cityCode = getIntent().getStringExtra("cityCode");
		cardServiceUnitId = getIntent().getStringExtra("cardServiceUnitId");
		physicalsProductNo = getIntent().getStringExtra("physicalsProductNo");
		// An empty name puts no name filter on the institutions returned for the city.
		getHospital("", cityCode);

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
				Intent intent = new Intent();
				// position - 1 indexes list, so the row at position 1 maps to the first item. The
				// item goes into the intent as an extra, so it is copied into the result rather
				// than shared.
				intent.putExtra("HospitcalItem", list.get(position - 1));
				setResult(2, intent);
				finish();
			}
		});
	}
	/************************************
	 * 获取机构数据
	 ************************************/
	private void getHospital(String name, String cityCode) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		map.put("token", token);
		map.put("cityCode", cityCode);
		map.put("physicalsProductNo", physicalsProductNo);
		map.put("hospitalName", name );
		map.put("cardServiceUnitId",cardServiceUnitId );
		FastHttp.ajax("http://crm.example:8070/app/appandroid/v1.0/getHospital", map, App.getInstance().config, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity data) {
				hideProgressDialog();
				if (data.getContentAsString() != null) {
					try {
						JSONObject object = new JSONObject(data.getContentAsString());
						Log.e("机构列表", object.toString());
						// code is compared with String literals, so it must arrive as a JSON
						// string; other values match neither branch.
						Object state = object.get("code");
						if ("0".equals(state)) {
							toast(object.get("message").toString());
						} else if ("1".equals(state)) {
							Gson gson = new Gson();
							HospitalList	 hospitcalLists =  gson.fromJson(object.toString(),
									HospitalList.class);
							// The whole JSON object is parsed, so the items are read from
							// data.list of the reply.
							list = hospitcalLists.getData().getList();
							// A new adapter is built on every success instead of updating an
							// existing one.
							adapter = new CheckAgenlyAdapter(activity, list);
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
