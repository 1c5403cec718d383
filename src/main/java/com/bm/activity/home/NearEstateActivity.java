/*
 * Shows a pull-to-refresh list of buildings fetched from the server and lets the user open one.
 * onCreate binds the list and its tap handler. getBuilding then requests the list with the stored
 * token, copies each returned entry into a BuindingItem in lists and attaches a NearEstateAdapter
 * over that list. A tap reads the row's buildingNo from lists and passes it to getBuildingInfo,
 * which queries the server and opens NearEstateServiceActivity with that number only when the
 * reply code is "1".
 */
package com.bm.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bm.adapter.NearEstateAdapter;
import com.bm.app.App;
import com.bm.app.AppManager;
import com.bm.base.BaseActivity;
import com.bm.bean.BuildingEntiy;
import com.bm.functionModule.Refresh.PullToRefreshListView;
import com.bm.util.SharePreferenceUtil;
import com.bm.util.ToastUtil;
import com.bm.yuanhuayiliao.R;
import com.google.gson.Gson;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NearEstateActivity extends BaseActivity implements
		View.OnClickListener {

	private PullToRefreshListView lv_list;

	private Activity activity;

	private NearEstateAdapter adapter;

	private String[] trades;

	/**
	 * Filled by the getBuilding callback and shared with the adapter built over it; the click
	 * handler reads buildingNo from it by row position.
	 */
	private ArrayList<BuindingItem> lists = new ArrayList<BuindingItem>();

	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_list);
		AppManager.getInstance().addActivity(this);

		activity = this;
		setTitleName("选择楼盘");
		// initView must run before getBuilding so lv_list is already bound when the asynchronous
		// callback sets its adapter.
		initView();
		getBuilding(); // 获取附近的楼盘

	}

	private void getBuilding() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// A missing token falls back to an empty string, which is still sent as the token
		// parameter.
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		params.put("token", token);
		App app = App.getInstance();
		FastHttp.ajax("http://crm.clinic.example:8070/api/appandroid/v1.0/getBuilding", params,
				app.config, new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity data) {
						// A null body is treated as a timeout and only shows a toast; the list
						// stays empty.
						if (data.getContentAsString() != null) {
							try {
								JSONObject object = new JSONObject(data
										.getContentAsString());
								Log.e("康源诊所列表", object.toString());
								// code is compared against the strings "0" and "1" only; any other
								// value, including a numeric JSON code, matches neither branch and
								// nothing is shown.
								if ("0".equals(object.get("code"))) {
									ToastUtil.showLong(activity, object.get(
											"message").toString());
								} else if ("1".equals(object.get("code"))) {
									Gson gson = new Gson();
									// Gson parses the whole response again into BuildingEntiy;
									// each entry of data.list is then copied field by field, so
									// three entries give three items appended to lists in server
									// order.
									BuildingEntiy entiy = gson.fromJson(
											object.toString(),
											BuildingEntiy.class);
									for (int i = 0; i < entiy.getData()
											.getList().size(); i++) {
										BuindingItem item = new BuindingItem();
										item.buildingNo = entiy.getData()
												.getList().get(i).buildingNo;
										item.clinicName = entiy.getData()
												.getList().get(i).clinicName;
										item.latitude = entiy.getData()
												.getList().get(i).latitude;
										item.longitude = entiy.getData()
												.getList().get(i).longitude;
										item.name = entiy.getData().getList()
												.get(i).name;
										lists.add(item);
									}
									// The adapter is created only after the loop has filled lists,
									// since no adapter exists before the first successful reply.
									adapter = new NearEstateAdapter(activity,
											lists);
									lv_list.setAdapter(adapter);
								}
							} catch (JSONException e) {
								// Malformed JSON only prints the stack trace; no message reaches
								// the user and the list stays empty.
								e.printStackTrace();
							}
						} else {
							ToastUtil.showLong(activity, "请求超时，请重试！");
						}
					}

					@Override
					public boolean stop() {
						return false;
					}
				});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Row positions run one above lists indices, so the row at position 1 maps to
				// lists.get(0).
				getBuildingInfo(lists.get(position - 1).buildingNo);// 查看楼盘详情
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * 楼盘详情
	 */
	private void getBuildingInfo(final String buildingNo) {
		// Sends the token and the tapped buildingNo; the reply is checked only for code and
		// message, and the buildingNo itself is what gets forwarded.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		params.put("token", token);
		params.put("buildingNo", buildingNo);
		App app = App.getInstance();
		FastHttp.ajax("http://crm.clinic.example:8070/api/appandroid/v1.0/getBuildingInfo", params,
				app.config, new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity data) {
						hideProgressDialog();
						if (data.getContentAsString() != null) {
							try {
								JSONObject object = new JSONObject(data
										.getContentAsString());
								Log.e("family", object.toString());
								if ("0".equals(object.get("code"))) {
									toast(object.get("message").toString());
								} else if ("1".equals(object.get("code"))) {
									// A fresh Bundle is stored in the field on each success and
									// carries only buildingNo, which NearEstateServiceActivity
									// reads in its onCreate.
									bundle = new Bundle();
									bundle.putString("buildingNo", buildingNo);
									openActivity(
											NearEstateServiceActivity.class,
											bundle);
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

	/**
	 * Plain holder for one list row, filled from BuildingEntiy entries in getBuilding; as a
	 * non-static inner class each instance keeps a reference to this activity.
	 */
	public class BuindingItem {
		public String buildingNo; // 楼盘编号
		public String clinicName; // 诊所名称
		public String latitude; // 纬度
		public String longitude; // 经度
		public String name;
	}
}
