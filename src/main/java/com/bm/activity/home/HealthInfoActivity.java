/*
 * Shows health articles in a pull-to-refresh list. onCreate binds the list to a HealthInfoAdapter,
 * shows the progress dialog and calls getNews once. getNews posts an empty parameter map and, on
 * code "1", parses data.list into HealthInfoBean objects and appends them to healthInfoBeans. It
 * then hands that list to the adapter and refreshes it. The handler hides the dialog and opens a
 * PDF under path whenever it receives a message.
 */
package com.bm.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.adapter.HealthInfoAdapter;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bean.HealthInfoBean;
import com.bm.functionModule.Refresh.PullToRefreshBase;
import com.bm.functionModule.Refresh.PullToRefreshListView;
import com.bm.util.Util;
import com.bm.yuanhuayiliao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康资讯
 */
public class HealthInfoActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private Activity activity;
	private Bundle bundle;

	private HealthInfoAdapter adapter;
	private PullToRefreshListView lv_list;
	/**
	 * Articles are appended here, never replaced. The adapter is given this same list after each
	 * successful response.
	 */
	private List<HealthInfoBean> healthInfoBeans = new ArrayList<HealthInfoBean>();

	private String cardServiceUnitId = "";// 卡管理单位ID
	private String physicalsProductNo = "";// 体检产品编号

	/**
	 * Folder of the PDF that the handler opens.
	 */
	private String path = "storage/sdcard0/medcenter/";// 文件保存路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_health_info);
		activity = this;
		setTitleName("健康资讯");
		initView();
		showProgressDialog();
		getNews();
	}

	private void initView() {
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		// BOTH turns on pull-down and pull-up gestures, each reported to this activity's listener
		// methods.
		lv_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_list.setOnRefreshListener(this);
		// The adapter is attached while empty and gets its data only when getNews succeeds.
		adapter = new HealthInfoAdapter(activity);
		lv_list.setAdapter(adapter);

		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	// 获取资讯
	private void getNews() {
		// No parameters are sent; the article request is the same for every user.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		FastHttp.ajax("http://crm.medcenter.example:8070/medcenter/appandroid/v1.0/getArticle", linkedHashMap,
				App.getInstance().config, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity ret) {
				hideProgressDialog();
				if (ret.getContentAsString() != null) {
					try {
						JSONObject jsonObject = new JSONObject(ret.getContentAsString());
						Log.e("机构列表", jsonObject.toString());
						// code is compared as a string, so a numeric code matches neither branch.
						if ("0".equals(jsonObject.get("code"))) {
							toast(jsonObject.get("message").toString());
						} else if ("1".equals(jsonObject.get("code"))) {
							JSONObject object = jsonObject.getJSONObject("data");
							Gson gson = new Gson();
							// "list" is read as a JSON string, and the TypeToken gives Gson the
							// generic List type to build.
							List<HealthInfoBean> list = gson.fromJson(object.getString("list"),
									new TypeToken<List<HealthInfoBean>>() {
									}.getType());
							// 页面赋值
							if (list != null && list.size() > 0) {
								healthInfoBeans.addAll(list);
							}
							adapter.setList(healthInfoBeans);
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

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideProgressDialog();
			// The file path is the folder plus the name, here
			// "storage/sdcard0/medcenter/medcenter.pdf".
			Intent intent = Util.getPdfFileIntent(path + "medcenter.pdf");
			startActivity(intent);
		}
	};
}
