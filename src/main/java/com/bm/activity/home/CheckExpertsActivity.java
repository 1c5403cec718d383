/*
 * Shows a pull-to-refresh list of experts for one office, fetched once when the screen opens.
 * onCreate reads the office number and a key type/value pair from the intent extras, builds the
 * list and its adapter over the shared expertsBeans list, then shows a progress dialog and sends
 * the request. The response callback hides the dialog, appends the parsed experts to expertsBeans
 * and refreshes the adapter. Tapping a row opens the detail screen with that expert's number.
 */
package com.bm.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bm.adapter.CheckExpertslAdapter;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bean.ExpertsBean;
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

public class CheckExpertsActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView lv_list;
	private String[] trades;
	private HttpService service;
	private Activity activity;
	private CheckExpertslAdapter adapter;
	private Bundle bundle;
	/**
	 * These start as empty strings, so the request still sends all four parameters when the screen
	 * is opened without extras.
	 */
	private String dno = "";
	private String keyType = "";
	private String keyValue = "";
	/**
	 * The click listener and the response callback both use this list, and the adapter is built
	 * over the same list, so tapped rows index straight into it.
	 */
	private List<ExpertsBean> expertsBeans = new ArrayList<ExpertsBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_list);
		activity = this;
		bundle = getIntent().getExtras();
		if (bundle != null) {
			setTitleName(bundle.getString("dname"));
			dno = bundle.getString("dno");
			keyType = bundle.getString("type");
			keyValue = bundle.getString("value");
		}

		// initView must run before getExperts, because the response callback uses the adapter that
		// initView creates.
		initView();
		showProgressDialog();
		getExperts();
	}

	private void initView() {
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {

				bundle = new Bundle();
				// One is subtracted from the clicked position, so a tap at position 1 reads the
				// first expert at index 0.
				bundle.putString("id", expertsBeans.get(positon - 1).experterNo);
				openActivity(ExpertsDetailAc.class,bundle);

			}
		});
		adapter = new CheckExpertslAdapter(activity, expertsBeans);
		lv_list.setAdapter(adapter);

	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * 获取知名专家
	 */
	private void getExperts() {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		map.put("token", token);
		map.put("standardOfficeCode", dno);
		map.put("keyType", keyType);
		map.put("keyValue", keyValue);

		FastHttp.ajax("http://crm.clinic.example:8070/clinic/appandroid/v1.0/getExperter", map, App.getInstance().config, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity data) {
				hideProgressDialog();
				if (data.getContentAsString() != null) {
					try {
						JSONObject jsonObject = new JSONObject(data.getContentAsString());
						Log.e("family", jsonObject.toString());

						// The code is compared as a string: "0" shows the server message and "1"
						// loads the list. Any other value, including a numeric 0 or 1, changes
						// nothing.
						if ("0".equals(jsonObject.get("code"))) {
							toast(jsonObject.get("message").toString());
						} else if ("1".equals(jsonObject.get("code"))) {
							Gson gson = new Gson();
							List<ExpertsBean> list = gson.fromJson(jsonObject.getJSONObject("data").getString("list"),
									new TypeToken<List<ExpertsBean>>() {
									}.getType());
							// A null or empty list leaves expertsBeans unchanged, but the adapter
							// is still refreshed.
							if (list != null && list.size() > 0) {
								expertsBeans.addAll(list);
							}

							adapter.setList(expertsBeans);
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
