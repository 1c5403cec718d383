/*
 * Lists the card's service units for the remote-consultation type and turns a tap on one into an
 * order screen. onCreate takes the type from the Intent, init hooks the grid's item listener, and
 * setData posts the token and the type to the getCardServiceUnit endpoint. The response fills the
 * shared list, and a CardServiceBaseAdapter is then bound over it. onItemClick reads the tapped
 * unit's id and dates from that list by position and starts SubOrderActivity with them.
 */
package com.bm.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bm.activity.medical.CardServiceUnitBean;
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
 * 异地代诊界面
 *
 */
public class VipOnBehalfPreviewAc extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private Activity activity;
	private String serviceTypeNo = ""; // 项目种类
	/**
	 * This is stored from the Intent, but the id sent with an order comes from the unit the user
	 * taps, not from this field.
	 */
	private String cardServiceUnitId = "";        // 权益卡id 权益项id
	private GridView gv_experts;
	private Bundle bundle;
	// 服务单元 数据结构
	private ArrayList<CardServiceUnitBean> list = new ArrayList<CardServiceUnitBean>();
	private CardServiceBaseAdapter adapter;

	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_experts);
		setTitleName("异地代诊");
		activity = this;
		bundle = getIntent().getExtras();
		// VipServiceActivity launches this screen with serviceTypeNo "22" after its check call has
		// returned code "1".
		serviceTypeNo = bundle.getString("serviceTypeNo");
		cardServiceUnitId = bundle.getString("cardServiceUnitId");
		init();
		setData();
	}

	/**
	 * 给控件设置服务单元的内容
	 */
	private void setData() {
		// 创建一个HashMap
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(this, "token", "");
		map.put("token", token);
		// Unlike the car screen, the value is put directly, without String.valueOf.
		map.put("serviceTypeNo", serviceTypeNo);
		FastHttp.ajax("http://crm.clinic.example:8070/portal/appandroid/v1.0/getCardServiceUnit", map, App.config,
				new AjaxCallBack() {
					@Override
					public boolean stop() {
						hideProgressDialog();
						return false;
					}

					@Override
					public void callBack(ResponseEntity data) {
						hideProgressDialog();
						// A null body is treated as a timeout. Only codes "0" (show the server
						// message) and "1" (parse the list) are handled.
						if (data.getContentAsString() != null) {
							try {
								JSONObject object = new JSONObject(data
										.getContentAsString());
								Log.e("服务单元", object.toString());
								if ("0".equals(object.get("code"))) {
									toast(object.get("message").toString());
								} else if ("1".equals(object.get("code"))) {
									Gson gson = new Gson();
									// The full JSON is mapped onto GetCardServiceUnitEntiy, and
									// data.list supplies the units.
									GetCardServiceUnitEntiy getCardServiceUnitEntiy = gson
											.fromJson(object.toString(),
													GetCardServiceUnitEntiy.class);
									for (int i = 0; i < getCardServiceUnitEntiy
											.getData().getList().size(); i++) {
										CardServiceUnitBean cardBean = new CardServiceUnitBean();
										// Five fields are copied per unit: id, image URL, name,
										// valid date and max date. The adapter shows these, and
										// the click handler forwards the id and both dates.
										cardBean.cardServiceUnitId = getCardServiceUnitEntiy
												.getData().getList().get(i)
												.getCardServiceUnitId();
										cardBean.imgUrl = getCardServiceUnitEntiy
												.getData().getList().get(i)
												.getImgUrl();
										cardBean.serviceUnitName = getCardServiceUnitEntiy
												.getData().getList().get(i)
												.getServiceUnitName();
										cardBean.validDate = getCardServiceUnitEntiy
												.getData().getList().get(i)
												.getValidDate();
										cardBean.maxDate = getCardServiceUnitEntiy
												.getData().getList().get(i)
												.getMaxDate();
										list.add(cardBean);

									}
									// The adapter is created after every unit has been appended,
									// so the grid shows the whole response at once.
									adapter = new CardServiceBaseAdapter(list,
											VipOnBehalfPreviewAc.this);
									gv_experts.setAdapter(adapter);
								}
							} catch (JSONException e) {
								// A JSON parse failure is only printed, so the grid stays empty
								// and no toast appears.
								e.printStackTrace();
							}
						} else {
							toast("请求超时，请重试！");
						}
					}
				});

	}

	/**
	 * 控件初始化，设置监听
	 */
	private void init() {
		gv_experts = (GridView) findViewById(R.id.gv_experts);

		gv_experts.setOnItemClickListener(this);
	}

	/*
	 * 子标题 点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, SubOrderActivity.class);
		intent.putExtra("title", "异地代诊");
		// This is the fixed type value handed to SubOrderActivity; the car screen sends "15.1".
		intent.putExtra("type", "17.1");
		// Concatenating with "" makes each extra a String, so a null id or date arrives as the
		// text "null".
		intent.putExtra("cardServiceUnitId", list.get(position)
				.getCardServiceUnitId() + "");
		 intent.putExtra("validDate",
		 list.get(position).getValidDate()+"");
		 intent.putExtra("maxDate",
		 list.get(position).getMaxDate()+"");
		startActivity(intent);
	}

}
