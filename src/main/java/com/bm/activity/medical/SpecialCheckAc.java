/*
 * Lists the special-check service units the user may book and, after a yes/no question, sends the
 * user either to booking or to the outpatient flow. onCreate reads serviceTypeNo and
 * cardServiceUnitId from the intent extras and wires the grid. setData then posts the type with
 * the stored token to GetCardServiceUnit and, on a "1" reply, fills cardArrayList and attaches a
 * CardServiceBaseAdapter. A tap stores the row index in position and opens a dialog whose buttons
 * read that index and the list.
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
 * 特种检查预约集合页
 */
public class SpecialCheckAc extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Intent extras; onCreate calls getString on them directly, so the screen must be started with
	 * extras, as TreatmentAc does.
	 */
	private Bundle bundle;
	private String serviceTypeNo = "";
	private GridView gv_experts;
	private CardServiceBaseAdapter expertsListAdapter;
	private AlertDialog alertDialog;
	/**
	 * Unit id given by the caller; only the "no" branch forwards it, while the "yes" branch uses
	 * the tapped row's own id.
	 */
	private String cardServiceUnitId = "";
	private Activity activity;
	/**
	 * Index of the last tapped row, kept as a field because the dialog's click listeners run later
	 * and read it from here.
	 */
	private int position = 0;
	private ArrayList<CardServiceUnitBean> cardArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_experts);
		setTitleName("特种检查预约");
		cardArrayList = new ArrayList<CardServiceUnitBean>();
		activity = this;
		bundle = getIntent().getExtras();
		serviceTypeNo = bundle.getString("serviceTypeNo");
		cardServiceUnitId = bundle.getString("cardServiceUnitId");
		init();
		setData();
	}

	private void init() {
		gv_experts = (GridView) findViewById(R.id.gv_experts);
		// expertsListAdapter is still null here, so the grid stays empty until setData's response
		// builds an adapter and sets it.
		gv_experts.setAdapter(expertsListAdapter);
		gv_experts.setOnItemClickListener(this);
	}

	private void setData() {
		LinkedHashMap<String, String> ajaxParams = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(this, "token", "");
		ajaxParams.put("token", token);
		ajaxParams.put("serviceTypeNo", serviceTypeNo);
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
							// The code must arrive as a JSON string: "0" shows the server message,
							// "1" fills the grid, and any other value, numeric codes included,
							// does nothing.
							if ("0".equals(object.get("code"))) {
								toast(object.get("message").toString());
							} else if ("1".equals(object.get("code"))) {
								Gson gson = new Gson();
								GetCardServiceUnitEntiy getCardServiceUnitEntiy = gson
										.fromJson(object.toString(),
												GetCardServiceUnitEntiy.class);
								// Each server item is copied field by field into a
								// CardServiceUnitBean and appended, keeping server order so grid
								// positions match list indexes; an empty list gives an empty grid.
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
								expertsListAdapter = new CardServiceBaseAdapter(
										cardArrayList, activity);
								gv_experts.setAdapter(expertsListAdapter);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		this.position = position;
		// The question asks whether the user holds a hospital-issued request form for the tapped
		// unit; the answer picks the route in show.
		show("是否拥有医院开具的" + cardArrayList.get(position).serviceUnitName + "申请单？");
	}

	/**
	 * 弹出确认对话框
	 */
	private void show(String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View inflate = LayoutInflater.from(this).inflate(
				R.layout.dialog_public, null);
		TextView yes = (TextView) inflate.findViewById(R.id.tv_dialog_yes);
		TextView no = (TextView) inflate.findViewById(R.id.tv_dialog_no);
		TextView content = (TextView) inflate
				.findViewById(R.id.tv_dialog_content);
		content.setText(text);
		// Yes opens booking with type "4.1", the unit name as title, and the tapped row's id,
		// validDate and maxDate; + "" turns each into text, so a null becomes "null".
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SubOrderActivity.class);
				intent.putExtra("title",
						cardArrayList.get(position).serviceUnitName);
				intent.putExtra("type", "4.1");
				intent.putExtra("cardServiceUnitId", cardArrayList.get(position)
						.getCardServiceUnitId()
						+ "");
				intent.putExtra("validDate", cardArrayList.get(position).getValidDate()
						+ "");
				intent.putExtra("maxDate", cardArrayList.get(position).getMaxDate() + "");
				startActivity(intent);
				alertDialog.dismiss();
			}
		});
		// No goes to ExpertsAc as service type "2", the outpatient registration type in
		// TreatmentAc, with the unit id this screen was started with.
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ExpertsAc.class);
				intent.putExtra("serviceTypeNo", "2");
				intent.putExtra("cardServiceUnitId", cardServiceUnitId);
				startActivity(intent);
				alertDialog.dismiss();
			}
		});
		builder.setView(inflate);
		// alertDialog is assigned when show returns, before any button can be tapped, so both
		// listeners can dismiss it.
		alertDialog = builder.show();
	}

}
