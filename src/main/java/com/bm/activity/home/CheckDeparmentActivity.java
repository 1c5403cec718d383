/*
 * Lets the user pick a department (office) of one hospital and returns its name and number to the
 * caller. onCreate needs intent extras with actualHospitalNo, which is sent as hospitalNo with an
 * empty office name to fetch every office. The empty adapter made in initView is filled on a
 * success code by appending the parsed offices to deparmentBeans and notifying it. Tapping a row
 * returns that office with result code 5 and closes the screen.
 */
package com.bm.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bm.adapter.CheckDeparmentAdapter;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bean.HospitalOfficeBean;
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

public class CheckDeparmentActivity extends BaseActivity implements View.OnClickListener {
	private Activity activity;
	private CheckDeparmentAdapter adapter;
	private PullToRefreshListView lv_list;
	private HttpService service;
	private String[] trades;
	private Bundle bundle;
	private String actualHospitalNo = "";
	/**
	 * Appended to by each successful response and read by the tap handler, so rows and list
	 * indexes match.
	 */
	private List<HospitalOfficeBean> deparmentBeans = new ArrayList<HospitalOfficeBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_list);
		activity = this;
		setTitleName("选择科室");
		bundle = getIntent().getExtras();
		// Extras are read without a null check, so the caller must always pass them;
		// actualHospitalNo picks which hospital's offices are loaded.
		actualHospitalNo = bundle.getString("actualHospitalNo");
		initView();
		showProgressDialog();
		getDeparment();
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
		// Created empty here and filled later in the response callback, so the list shows no rows
		// until data arrives.
		adapter = new CheckDeparmentAdapter(activity);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// position - 1 indexes deparmentBeans, so the row at position 1 maps to the first
				// office.
				data.putExtra("deparmentName", deparmentBeans.get(position - 1).hospitalOfficeName);
				// Appending "" turns the office number into a String, whatever its field type, so
				// callers read it back as a string extra.
				data.putExtra("deparmentNo", deparmentBeans.get(position - 1).hospitalOfficeNo + "");
				setResult(5, data);
				finish();
			}
		});
	}
	/************************************
	 * 获取科室数据
	 ************************************/
	private void getDeparment() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		map.put("token", token);
		map.put("hospitalNo", actualHospitalNo);
		// An empty office name asks for all offices of the hospital.
		map.put("officeName", "");
		FastHttp.ajax("http://crm.example:8070/app/appandroid/v1.0/gethospitalOffice", map, App.getInstance().config, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity data) {
				hideProgressDialog();
				if (data.getContentAsString() != null) {
					try {
						JSONObject object = new JSONObject(data.getContentAsString());
						Log.e("family", object.toString());
						Object state = object.get("code");
						if ("0".equals(state)) {
							toast(object.get("message").toString());
						} else if ("1".equals(state)) {
							Gson gson = new Gson();
							// The offices are read from data.list of the reply; a null or empty
							// list leaves deparmentBeans unchanged.
							List<HospitalOfficeBean> list = gson.fromJson(object.getJSONObject("data").getString("list"), new TypeToken<List<HospitalOfficeBean>>() {
							}.getType());
							if (list != null && list.size() > 0) {
								deparmentBeans.addAll(list);
							}
							adapter.setList(deparmentBeans);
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
