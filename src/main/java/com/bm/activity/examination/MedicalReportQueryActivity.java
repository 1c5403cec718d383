/*
 * Lists the user's medical reports and opens a tapped one as a PDF. On create it requests the list
 * with the stored token, appends the parsed ReportBean items to reportBeans and shows the
 * empty-state view when none arrive. A tap downloads that report's pdfUrl on a worker thread into
 * path under one fixed file name. The worker then posts to handler, which hides the dialog and
 * either toasts a failure or opens the file with a PDF intent.
 */
package com.bm.activity.examination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.bm.adapter.CheckReportAdapter;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bean.ReportBean;
import com.bm.functionModule.Refresh.PullToRefreshListView;
import com.bm.util.HttpDownloader;
import com.bm.util.SharePreferenceUtil;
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
 * 报告单查询
 * 
 */
public class MedicalReportQueryActivity extends BaseActivity implements View.OnClickListener {

	private Bundle bundle;
	private Activity activity;

	private CheckReportAdapter adapter;
	private List<ReportBean> reportBeans = new ArrayList<ReportBean>();

	private PullToRefreshListView lv_list;
	private LinearLayout ll_message;

	private String cardServiceUnitId = "";
	private String physicalsProductNo = "";
	/**
	 * Download directory. handler opens path plus yuanhua.pdf, so both places must agree. Every
	 * report is saved under that one name, so each download replaces the last.
	 */
	private String path = "storage/sdcard0/yuanhua/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_list);
		activity = this;
		setTitleName("体检报告");
		initView();
		showProgressDialog();
		getReport();
	}

	/**
	 * 下载完成后打开PDF文件；下载失败时提示
	 */
	Handler handler = new Handler() {
		// The handler is built in a field initializer, so it binds to the thread that creates the
		// activity, and the toast and startActivity run there.
		public void handleMessage(Message msg) {
			hideProgressDialog();
			// 1: the download failed
			if (msg.what == 1) {
				toast("下载失败，请重试！");
				return;
			}
			// Any message other than 1 counts as success; the worker sends 0.
			Intent intent = Util.getPdfFileIntent(path + "yuanhua.pdf");
			startActivity(intent);
		}

	};

	private void initView() {
		ll_message = (LinearLayout) findViewById(R.id.ll_message);
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		adapter = new CheckReportAdapter(activity);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				showProgressDialog();
				final HttpDownloader loader = new HttpDownloader();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// position is offset by one against reportBeans, so a tap at position 1
						// reads reportBeans.get(0).
						int result = loader.downloadPdf(reportBeans.get(position - 1).pdfUrl, path, "yuanhua.pdf");
						if (result == 0 || result == 1) {// 下载成功
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(1);
						}
					}
				}).start();
			}
		});
	}

	/**
	 * Posts the stored token. Code "0" shows the empty-state view. Code "1" parses data.list into
	 * ReportBean items and refreshes the adapter. No content shows the empty view and a timeout
	 * toast. A parse error is only printed.
	 */
	private void getReport() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		map.put("token", token);
		FastHttp.ajax("http://crm.health-portal.example:8070/portal/appandroid/v1.0/getReportQuery", map, App.getInstance().config, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity data) {
				hideProgressDialog();
				if (data.getContentAsString() != null) {
					try {
						JSONObject object = new JSONObject(data.getContentAsString());
						Log.e("机构列表", object.toString());
						if ("0".equals(object.get("code"))) {
							ll_message.setVisibility(View.VISIBLE);
						} else if ("1".equals(object.get("code"))) {
							String strJson = object.getJSONObject("data").getString("list");
							Gson gson = new Gson();
							List<ReportBean> beans = gson.fromJson(strJson, new TypeToken<List<ReportBean>>() {
							}.getType());
							if (beans != null && beans.size() > 0) {
								// Items are appended to the existing list; getReport runs once,
								// from onCreate.
								reportBeans.addAll(beans);
							}
							// Checked after appending, so the empty view appears when both the
							// reply and the earlier list hold no items.
							if (reportBeans.size() <= 0) {
								ll_message.setVisibility(View.VISIBLE);
							}
							// The adapter is handed the same list object each time, and
							// notifyDataSetChanged redraws the rows.
							adapter.setList(reportBeans);
							adapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ll_message.setVisibility(View.VISIBLE);
					toast("请求超时，请重试！");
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

		default:
			break;
		}
	}
}
