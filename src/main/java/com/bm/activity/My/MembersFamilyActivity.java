/*
 * Lists the signed-in user and their family members in a slide-to-reveal list. The user can add,
 * edit or delete members, or, when launched with type "1", pick one to return to the caller.
 * families starts with the user's own record, which addMyInfo builds from the "myinfo" JSON in
 * shared preferences; getFamily then appends the server's list and builds a new adapter over that
 * same list. A child screen returning result code 0 triggers a full reload: clear the list, re-add
 * the user's own record, fetch again. Deletion goes through a confirm dialog and, on server
 * success, removes the row at the same index.
 */
package com.bm.activity.My;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.bm.adapter.HorizontalSlideAdapter;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bean.MyFamily;
import com.bm.bean.MyInfo;
import com.bm.picker.SelectBirthdayPicker;
import com.bm.util.BtnOnClickListenter;
import com.bm.util.SharePreferenceUtil;
import com.bm.widget.HorizontalSlideDeleteListView;
import com.bm.widget.dialog.AlterDialog;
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

public class MembersFamilyActivity extends BaseActivity implements View.OnClickListener, BtnOnClickListenter {
	private Activity activity;
	private Context context;
	private HorizontalSlideDeleteListView mListView;
	HorizontalSlideAdapter adapter;
	ArrayList<String> list = new ArrayList<String>();
	private Bundle bundle;
	private View layout;
	private AlterDialog dialog;
	private SelectBirthdayPicker birthdayPicker;
	private TextView tv_cancle, tv_confirm;
	private List<MyFamily> families = new ArrayList<MyFamily>();
	private Button btn_add_family;
	/**
	 * "0" is manage mode (open the editor) and "1" is pick mode (return the member); with no
	 * extras the default "0" stays. With extras but no "type", it becomes null and neither mode's
	 * branch runs.
	 */
	private String type = "0";
	/**
	 * Passed to the adapter so its row buttons call back into onClickListener.
	 */
	private BtnOnClickListenter clickListenter = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_members_family);
		activity = this;
		context = this;
		setTitleName("家庭成员");
		bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type");
		}
		init();
		showProgressDialog();
		getFamily();
	}

	private void init() {
		btn_add_family = (Button) findViewById(R.id.btn_add_family);
		btn_add_family.setOnClickListener(this);
		mListView = (HorizontalSlideDeleteListView) findViewById(R.id.list);
		// The user's own record is added before any fetch so that it sits at index 0.
		addMyInfo();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the first entry is the user's own record
				if (position != 0) {
					if ("0".equals(type)) {
						Intent intent = new Intent(context, EditMembersFamilyActivity.class);
						// position indexes families directly, because the adapter is built over
						// that same list.
						intent.putExtra("family", families.get(position));
						startActivityForResult(intent, 0);
					} else if ("1".equals(type)) {
						Intent intent = new Intent();
						intent.putExtra("family", families.get(position));
						// Pick mode returns result code 0 with the chosen MyFamily under "family".
						MembersFamilyActivity.this.setResult(0, intent);
						finish();
					}
				}
			}
		});

	}

	private void addMyInfo() {
		Gson gson = new Gson();
		MyInfo myInfo = gson.fromJson(SharePreferenceUtil.get(activity, "myinfo", "").toString(), MyInfo.class);
		MyFamily family = new MyFamily();
		family.birthday = myInfo.birthday;
		// The user's own record uses customerNo as its cardCustomerId, the value the delete
		// request sends.
		family.cardCustomerId = myInfo.customerNo;
		family.certNo = myInfo.certNo;
		family.customerNo = myInfo.customerNo;
		family.medicalInsuranceCard = myInfo.medicalInsuranceCard;
		family.name = myInfo.name;
		family.sexNo = myInfo.sex;
		family.telephone = myInfo.telephone;
		families.add(family);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_add_family:
				startActivityForResult(new Intent(context, AddMembersFamilyActivity.class), 0);
				break;

			default:
				break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked; 0 is also Activity.RESULT_CANCELED, so a child that closes
		// without setting a result also triggers the reload.
		switch (resultCode) {
			case 0:
				// The list is emptied and the user's own record re-added, so index 0 is the user
				// again before the fetched members are appended.
				families.removeAll(families);
				addMyInfo();
				showProgressDialog();
				getFamily();
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getFamily() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("token", SharePreferenceUtil.get(activity, "token", "").toString());
		FastHttp.ajax("http://crm.server.example:8070/clinic/appandroid/v1.0/getFamilyQuery", map, App.getInstance().config, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity data) {
				hideProgressDialog();
				if (data.getContentAsString() != null) {
					JSONObject object;
					try {
						object = new JSONObject(data.getContentAsString());
						Log.e("family", object.toString());
						if ("0".equals(object.get("code"))) {
							toast(object.get("message").toString());
						} else if ("1".equals(object.get("code"))) {
							// The members are read from data.list; the TypeToken keeps the
							// List<MyFamily> element type for Gson.
							List<MyFamily> list = new Gson().fromJson(object.getJSONObject("data").getString("list"), new TypeToken<List<MyFamily>>() {
							}.getType());
							if (list != null && list.size() > 0) {
								families.addAll(list);
							}
							// A new adapter is built on every successful load. Because it shares
							// the families list, later removals show after notifyDataSetChanged.
							adapter = new HorizontalSlideAdapter(context, activity, families, clickListenter);
							mListView.setAdapter(adapter);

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

	private void deleteFamily(final int positon) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("token", SharePreferenceUtil.get(activity, "token", "").toString());
		// The request carries that member's cardCustomerId; on success the same index is removed
		// locally.
		map.put("cardCustomerId", families.get(positon).cardCustomerId);
		FastHttp.ajax("http://crm.server.example:8070/clinic/appandroid/v1.0/deleteFamily", map, App.getInstance().config, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity data) {
				hideProgressDialog();
				if (data.getContentAsString() != null) {
					JSONObject object;
					try {
						object = new JSONObject(data.getContentAsString());
						Log.e("family", object.toString());
						if ("0".equals(object.get("code"))) {
							toast(object.get("message").toString());
						} else if ("1".equals(object.get("code"))) {
							toast("删除成功");
							families.remove(positon);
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

	@Override
	public void onClickListener(final int position, int status, String id, String storeId) {
		if ("0".equals(type)) {
			if (status == 0) {
				Intent intent = new Intent(context, EditMembersFamilyActivity.class);
				intent.putExtra("family", families.get(position));
				startActivityForResult(intent, 0);
			} else if (status == 1) {
				deleteMemberDialog(position);
			}
		} else if ("1".equals(type)) {
			if (status == 0) {
				Intent intent = new Intent();
				intent.putExtra("family", families.get(position));
				MembersFamilyActivity.this.setResult(0, intent);
				finish();
			} else if (status == 1) {
				deleteMemberDialog(position);
			}
		}

	}

	private void deleteMemberDialog(final int position) {
		// A new dialog is inflated for each request, and its confirm listener captures the
		// position to delete.
		layout = LayoutInflater.from(activity).inflate(R.layout.dialog_delete_member, null);
		tv_cancle = (TextView) layout.findViewById(R.id.tv_cancle);
		tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);
		dialog = new AlterDialog(activity, layout);
		dialog.show();
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm dialog closes before the progress dialog appears; the progress
				// dialog is hidden in deleteFamily's callBack or stop.
				dialog.dismiss();
				showProgressDialog();
				deleteFamily(position);
			}
		});
	}

}
