/*
 * Lists surgery service units and opens the booking screen for the tapped one. onCreate reads the
 * intent extras and wires the grid, then setData requests GetCardServiceUnit with the stored token
 * and service type 16. A "1" reply is copied into CardServiceUnitBean rows in cardArrayList and
 * shown through CardServiceBaseAdapter. A tap indexes that list by grid position and passes the
 * row's id and dates to SubOrderActivity.
 */
package com.bm.activity.medical;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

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
 * 手术预约集合页
 */
public class SurgeryPreviewAc extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private GridView gv_experts;
	private Bundle bundle;
	private String serviceTypeNo = "";
	private String cardServiceUnitId = "";
	/**
	 * Filled only by the response callback; onItemClick reads it by grid position, so its order
	 * must match the adapter's.
	 */
	private ArrayList<CardServiceUnitBean> cardArrayList = new ArrayList<CardServiceUnitBean>();
	private CardServiceBaseAdapter adapter;
	private AlertDialog alertDialog;
	private Activity activity;
	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_experts);
		setTitleName("手术预约");
		activity = this;
		bundle = getIntent().getExtras();
		// The request below sends the literal 16 passed to setData, not this extra.
		serviceTypeNo = bundle.getString("serviceTypeNo");
		cardServiceUnitId = bundle.getString("cardServiceUnitId");
		init();
		setData(16);
	}

	/**
	 * The parameter shadows the serviceTypeNo field; the int is sent as text, so 16 becomes "16".
	 */
	private void setData(int serviceTypeNo) {
		LinkedHashMap<String, String> ajaxParams = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(this, "token", "");
		ajaxParams.put("token", token);
		ajaxParams.put("serviceTypeNo", serviceTypeNo + "");
		FastHttp.ajax(App.getInstance().GetCardServiceUnit, ajaxParams,
				App.config, new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity r) {
						hideProgressDialog();
						if (r.getContentAsString() == null) {
							toast("请求超时，请重试！");
							return;
						}
						try {
							JSONObject object = new JSONObject(
									r.getContentAsString());
							Log.e("服务单元", object.toString());
							// code must be the JSON string "0" or "1"; any other value, or a
							// numeric code, leaves the grid empty with no message.
							if ("0".equals(object.get("code"))) {
								toast(object.get("message").toString());
							} else if ("1".equals(object.get("code"))) {
								Gson gson = new Gson();
								GetCardServiceUnitEntiy getCardServiceUnitEntiy = gson
										.fromJson(object.toString(),
												GetCardServiceUnitEntiy.class);
								// Items are appended in server order; an empty list leaves the
								// grid empty.
								for (int i = 0; i < getCardServiceUnitEntiy
										.getData().getList().size(); i++) {
									CardServiceUnitBean expertReservationItem = new CardServiceUnitBean();
									expertReservationItem.cardServiceUnitId = getCardServiceUnitEntiy
													.getData().getList()
													.get(i)
													.getCardServiceUnitId();
									expertReservationItem.imgUrl = getCardServiceUnitEntiy
													.getData().getList().get(i)
													.getImgUrl();
									expertReservationItem.serviceUnitName = getCardServiceUnitEntiy
													.getData().getList().get(i)
													.getServiceUnitName();
									expertReservationItem.maxDate = getCardServiceUnitEntiy
													.getData().getList().get(i)
													.getMaxDate();
									expertReservationItem.validDate = getCardServiceUnitEntiy
													.getData().getList().get(i)
													.getValidDate();
									cardArrayList.add(expertReservationItem);
								}
								adapter = new CardServiceBaseAdapter(
										cardArrayList, activity);
								gv_experts.setAdapter(adapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public boolean stop() {
						hideProgressDialog();
						return false;
					}
				});
	}

	private void init() {
		gv_experts = (GridView) findViewById(R.id.gv_experts);
		// No adapter is set here; the grid has no rows to tap until the response sets one.
		gv_experts.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// No confirmation dialog here: booking opens at once with a fixed title and type "6.1",
		// plus the tapped row's id, validDate and maxDate, each turned into text with + "" so a
		// null becomes "null".
		Intent intent = new Intent(activity, SubOrderActivity.class);
		intent.putExtra("title", "手术预约");
		intent.putExtra("type", "6.1");
		intent.putExtra("cardServiceUnitId", cardArrayList.get(position).getCardServiceUnitId()+ "");
		intent.putExtra("validDate", cardArrayList.get(position).getValidDate()+ "");
		intent.putExtra("maxDate", cardArrayList.get(position).getMaxDate()+ "");
		startActivity(intent);
	}

}
