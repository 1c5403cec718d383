/*
 * Lists the expert-booking service units and hands the one the user picks to the order screen.
 * onCreate reads serviceTypeNo from the intent extras, and setData posts it with the stored token.
 * The response callback turns the reply into a list of CardServiceUnitBean and sets it on the
 * grid. A tap on a grid cell reads the bean at that position and starts SubOrderActivity with its
 * id and dates. The list is created before the request and filled only inside the callback, so
 * taps before the reply arrives find no cells to act on.
 */
package com.bm.activity.medical;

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
 * 专家预约
 */
public class ExpertsAc extends BaseActivity implements AdapterView.OnItemClickListener {
	private GridView gv_experts;
	private CardServiceBaseAdapter expertsListAdapter;
	private Bundle bundle;
	// 服务类型编号
	private String serviceTypeNo = "";
	// 拥有服务的Id
	private String cardServiceUnitId = "";
	/**
	 * The callback fills this list and onItemClick reads it, and the adapter is built from this
	 * same list, so a grid position is also the list index.
	 */
	private ArrayList<CardServiceUnitBean> ExpertReservationList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_experts);
		setTitleName("专家预约");
		ExpertReservationList = new ArrayList<CardServiceUnitBean>();
		// The caller must start this screen with extras, because the extras bundle is null when
		// none were put, and the next line would then throw.
		bundle = getIntent().getExtras();
		serviceTypeNo = bundle.getString("serviceTypeNo");
		cardServiceUnitId = bundle.getString("cardServiceUnitId");
		// init runs before setData so that gv_experts already exists when the response callback
		// sets its adapter.
		init();
		showProgressDialog();
		setData();
	}

	private void setData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// If no token was ever saved, the empty-string default is sent as the token.
		String token = (String) SharePreferenceUtil.get(ExpertsAc.this, "token", "");
		params.put("token", token);
		params.put("serviceTypeNo", serviceTypeNo);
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
						// A null body is reported to the user as a timeout.
						if (data.getContentAsString() != null) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(
										data.getContentAsString());
								Log.e("服务单元", jsonObject.toString());
								// The code is compared as a string, so only a JSON string "0" or
								// "1" matches. On "0" the server's message is shown; any other
								// value, including a numeric code, does nothing after the dialog
								// is hidden.
								if ("0".equals(jsonObject.get("code"))) {
									toast(jsonObject.get("message").toString());
								} else if ("1".equals(jsonObject.get("code"))) {
									Gson gson = new Gson();
									GetCardServiceUnitEntiy getCardServiceUnitEntiy = gson.fromJson(
											jsonObject.toString(),
											GetCardServiceUnitEntiy.class);
									// Each entry is copied field by field into a new bean and
									// appended without clearing the list, so a reply with 3
									// entries yields 3 grid cells. setData runs once per onCreate,
									// so the list is not filled twice.
									for (int i = 0; i < getCardServiceUnitEntiy.getData().getList().size(); i++) {
										CardServiceUnitBean expertReservationItem = new CardServiceUnitBean();
										expertReservationItem
												.setCardServiceUnitId(getCardServiceUnitEntiy.getData()
														.getList().get(i).getCardServiceUnitId());
										expertReservationItem
												.setImgUrl(getCardServiceUnitEntiy.getData()
														.getList().get(i).getImgUrl());
										expertReservationItem
												.setServiceUnitName(getCardServiceUnitEntiy
														.getData().getList().get(i)
														.getServiceUnitName());
										expertReservationItem
												.setMaxDate(getCardServiceUnitEntiy.getData()
														.getList().get(i).getMaxDate());
										expertReservationItem
												.setValidDate(getCardServiceUnitEntiy.getData()
														.getList().get(i).getValidDate());
										ExpertReservationList
												.add(expertReservationItem);
									}
									expertsListAdapter = new CardServiceBaseAdapter(
											ExpertReservationList, 
											ExpertsAc.this);
									gv_experts.setAdapter(expertsListAdapter);
								}
							} catch (JSONException e) {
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
		Intent intent = new Intent(ExpertsAc.this, SubOrderActivity.class);
		intent.putExtra("title", "专家预约");
		// The fixed type string is passed unchanged; HospitalPreviewAc sends "5.1" to the same
		// screen.
		intent.putExtra("type", "3.1");
		// Appending "" turns the int into a string, so id 12 becomes "12". A null date in the
		// lines below becomes the text "null".
		intent.putExtra("cardServiceUnitId", ExpertReservationList.get(position)
				.getCardServiceUnitId() + "");
		intent.putExtra("validDate", ExpertReservationList.get(position)
				.getValidDate() + "");
		intent.putExtra("maxDate", ExpertReservationList.get(position)
				.getMaxDate() + "");
		startActivity(intent);
	}

}
