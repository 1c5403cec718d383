/*
 * Lists the hospital-admission service units and routes a tap through a yes/no question. onCreate
 * asks setData for service type 15, and the callback fills the list and grid the same way
 * ExpertsAc does. A tap stores the cell position and shows a dialog. "Yes" starts SubOrderActivity
 * with that item's id and dates and type "5.1". "No" starts ExpertsAc with serviceTypeNo "2" and
 * this screen's own cardServiceUnitId. The position and alertDialog fields carry state from the
 * tap to the dialog's button listeners.
 */
package com.bm.activity.medical;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bm.activity.home.SubOrderActivity;
import com.bm.adapter.CardServiceBaseAdapter;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bean.GetCardServiceUnitEntiy;
import com.bm.util.SharePreferenceUtil;
import com.bm.yuanhuayiliao.R;
import com.google.gson.Gson;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 住院预约
 * 
 */
public class HospitalPreviewAc extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private GridView gv_experts;
	private CardServiceBaseAdapter adapter;
	private Bundle bundle;
	// 服务类型编号
	private String serviceTypeNo = "";
	/**
	 * Read from the extras and used only when "No" forwards it to ExpertsAc.
	 */
	private String cardServiceUnitId = "";
	private ArrayList<CardServiceUnitBean> cardArrayList;
	/**
	 * Index of the last tapped cell, read later by the "Yes" listener.
	 */
	private int position = 0;
	private Activity activity;
	/**
	 * Holds the dialog returned by builder.show so that both button listeners can dismiss it.
	 */
	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_experts);
		setTitleName("住院预约");
		cardArrayList = new ArrayList<CardServiceUnitBean>();
		bundle = getIntent().getExtras();
		// This extra is stored in the field, but the request below sends the constant 15 instead.
		serviceTypeNo = bundle.getString("serviceTypeNo");
		cardServiceUnitId = bundle.getString("cardServiceUnitId");
		activity = this;
		init();
		// No progress dialog is shown before this request, but the callback still calls
		// hideProgressDialog.
		setData(15);
	}

	/**
	 * The int parameter shadows the serviceTypeNo field, so String.valueOf(15) sends "15" no
	 * matter what the extras held.
	 */
	private void setData(int serviceTypeNo) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(HospitalPreviewAc.this,
				"token", "");
		params.put("token", token);
		params.put("serviceTypeNo", String.valueOf(serviceTypeNo));
		FastHttp.ajax("http://crm.example:8070/appsvc/appandroid/v1.0/getCardServiceUnit", params,
				App.getInstance().config, new AjaxCallBack() {
					@Override
					public boolean stop() {
						hideProgressDialog();
						return false;
					}

					@Override
					public void callBack(ResponseEntity data) {
						hideProgressDialog();
						// As in ExpertsAc, a null body is reported as a timeout, a string code "0"
						// shows the server message, and only a string "1" fills the grid.
						if (data.getContentAsString() != null) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(
										data.getContentAsString());
								Log.e("服务单元", jsonObject.toString());
								if ("0".equals(jsonObject.get("code"))) {
									toast(jsonObject.get("message").toString());
								} else if ("1".equals(jsonObject.get("code"))) {
									Gson gson = new Gson();
									GetCardServiceUnitEntiy getCardServiceUnitEntiy = gson
											.fromJson(jsonObject.toString(),
													GetCardServiceUnitEntiy.class);
									// Entries are appended one bean each, and the list is never
									// cleared; this is safe only because setData runs once per
									// onCreate.
									for (int i = 0; i < getCardServiceUnitEntiy.getData()
											.getList().size(); i++) {
										CardServiceUnitBean expertReservationItem = new CardServiceUnitBean();
										expertReservationItem
												.setCardServiceUnitId(getCardServiceUnitEntiy
														.getData().getList()
														.get(i)
														.getCardServiceUnitId());
										expertReservationItem.setImgUrl(getCardServiceUnitEntiy
												.getData().getList().get(i)
												.getImgUrl());
										expertReservationItem
												.setServiceUnitName(getCardServiceUnitEntiy
														.getData().getList()
														.get(i)
														.getServiceUnitName());
										expertReservationItem.setMaxDate(getCardServiceUnitEntiy
												.getData().getList().get(i)
												.getMaxDate());
										expertReservationItem
												.setValidDate(getCardServiceUnitEntiy.getData()
														.getList().get(i)
														.getValidDate());
										cardArrayList
												.add(expertReservationItem);
									}
									adapter = new CardServiceBaseAdapter(cardArrayList,
											HospitalPreviewAc.this);
									gv_experts.setAdapter(adapter);
								}
							} catch (JSONException e) {
								// On malformed JSON only the stack trace is printed, and the grid
								// stays empty.
								e.printStackTrace();
							}

						} else {
							toast("请求超时，请重试！");
						}
					}

				});
	}

	private void init() {
		gv_experts = (GridView) findViewById(R.id.gv_experts);
		gv_experts.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The dialog is shown before position is stored, which still works because its listeners
		// run only on a later click, after the assignment below.
		show("是否拥有医院开具的住院单？");
		this.position = position;
	}

	private void show(String contentText) {
		// A fresh dialog is built on every tap from the shared dialog_public layout, with the
		// question text set below.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View inflate = LayoutInflater.from(this).inflate(
				R.layout.dialog_public, null);
		TextView yes = (TextView) inflate.findViewById(R.id.tv_dialog_yes);
		TextView no = (TextView) inflate.findViewById(R.id.tv_dialog_no);
		TextView content = (TextView) inflate
				.findViewById(R.id.tv_dialog_content);
		content.setText(contentText);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SubOrderActivity.class);
				intent.putExtra("title", "住院预约");
				intent.putExtra("type", "5.1");
				// Reads the bean at the position stored by the tap. Appending "" makes the id a
				// string, and a null date becomes "null".
				intent.putExtra("cardServiceUnitId", cardArrayList.get(position)
						.getCardServiceUnitId() + "");
				intent.putExtra("validDate", cardArrayList.get(position)
						.getValidDate() + "");
				intent.putExtra("maxDate", cardArrayList.get(position)
						.getMaxDate() + "");
				startActivity(intent);
				// The dialog is dismissed after the next screen is started, using the reference
				// saved when the dialog was shown.
				alertDialog.dismiss();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Answering "no" opens the expert list with serviceTypeNo fixed to "2" and passes
				// this screen's cardServiceUnitId on unchanged.
				Intent intent = new Intent(activity, ExpertsAc.class);
				intent.putExtra("serviceTypeNo", "2");
				intent.putExtra("cardServiceUnitId", cardServiceUnitId);
				startActivity(intent);
				alertDialog.dismiss();
			}
		});
		builder.setView(inflate);
		// builder.show both displays the dialog and returns it; storing it here is what gives the
		// listeners something to dismiss.
		alertDialog = builder.show();
	}
}
