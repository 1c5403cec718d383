/*
 * Order form for an expert booking, laid out as rows that each open a picker screen, plus a date
 * row, a card number field, a description field, a photo grid and a submit button. onClick handles
 * every registered view by id. The city, hospital and department rows and the submit button each
 * just start their activity. The time row inflates a fresh date picker into a bottom dialog and
 * keeps the dialog, the picker and its two buttons in fields. The cancel and confirm cases then
 * act on whatever those fields hold, and confirm copies the picked string into the time row.
 */
package com.bm.activity.medical;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.activity.home.CheckCityActivity;
import com.bm.activity.home.CheckDeparmentActivity;
import com.bm.activity.home.CheckHospitalActivity;
import com.bm.activity.home.ConfirmOrderActivity;
import com.bm.adapter.PhotoGridAdapter;
import com.bm.app.AppManager;
import com.bm.base.BaseActivity;
import com.bm.picker.SelectDatePicker;
import com.bm.widget.FuGridView;
import com.bm.widget.MyEditText;
import com.bm.widget.dialog.AlertDialogButtom;
import com.bm.yuanhuayiliao.R;

@SuppressLint("SetJavaScriptEnabled")
public class ExpertsDetailAc extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_hospital, rl_city, rl_name, rl_departments,
			rl_time;
	private TextView tv_city, tv_hospital, tv_name, tv_departments, tv_time;
	private MyEditText et_card_no, et_description;
	private FuGridView gv_pic;
	private Button btn_submit;
	private String title, type;
	PhotoGridAdapter photoAdapter;

	private Activity activity;
	private View layout;
	private SelectDatePicker date_select;
	private AlertDialogButtom dialogButtom;
	private TextView tv_confirm, tv_cancle;
	private FrameLayout.LayoutParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_sub_order);
		// The window resizes when the soft keyboard opens, so the edit fields below can still be
		// reached.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		AppManager.getInstance().addActivity(this);
		activity = this;
		setTitleName("专家预约");
		initView();
	}

	private void initView() {
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		// rl_name has this listener but no case in onClick, so a tap on it falls to default and
		// does nothing.
		rl_name.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);

		rl_city = (RelativeLayout) findViewById(R.id.rl_city);
		rl_city.setOnClickListener(this);
		tv_city = (TextView) findViewById(R.id.tv_city);

		rl_hospital = (RelativeLayout) findViewById(R.id.rl_hospital);
		rl_hospital.setOnClickListener(this);
		tv_hospital = (TextView) findViewById(R.id.tv_hospital);

		rl_departments = (RelativeLayout) findViewById(R.id.rl_departments);
		rl_departments.setOnClickListener(this);
		tv_departments = (TextView) findViewById(R.id.tv_departments);

		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		rl_time.setOnClickListener(this);
		tv_time = (TextView) findViewById(R.id.tv_time);

		et_card_no = (MyEditText) findViewById(R.id.et_card_no);
		et_description = (MyEditText) findViewById(R.id.et_description);

		gv_pic = (FuGridView) findViewById(R.id.gv_pic);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		// The photo adapter is attached once here; its contents are managed by PhotoGridAdapter.
		photoAdapter = new PhotoGridAdapter(this);
		gv_pic.setAdapter(photoAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_city:
			openActivity(CheckCityActivity.class);
			break;
		case R.id.rl_hospital:
			openActivity(CheckHospitalActivity.class);
			break;

		case R.id.rl_departments:
			openActivity(CheckDeparmentActivity.class);

			break;
		case R.id.rl_time:
			// The dialog layout is inflated again on every tap, so each opening replaces the
			// previous dialog, picker and button references.
			layout = LayoutInflater.from(activity).inflate(
					R.layout.dialog_select_date, null);
			tv_cancle = (TextView) layout.findViewById(R.id.tv_cancle);
			tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);

			date_select = (SelectDatePicker) layout
					.findViewById(R.id.sp_select);
			// The cancel and confirm buttons get this listener only here, so their cases below can
			// run only after this branch has set dialogButtom and date_select.
			tv_cancle.setOnClickListener(this);
			tv_confirm.setOnClickListener(this);

			dialogButtom = new AlertDialogButtom(activity, layout);
			dialogButtom.show();
			break;
		case R.id.btn_submit:
			openActivity(ConfirmOrderActivity.class);
			break;
		// Cancel closes the dialog and leaves tv_time as it was.
		case R.id.tv_cancle:
			dialogButtom.dissmiss();
			break;
		case R.id.tv_confirm:
			// The dialog is dismissed before the picker is read; the picker's value survives
			// because date_select still refers to the same view.
			dialogButtom.dissmiss();
			// getLevel_string supplies the text exactly as it will be shown in the time row.
			String str_time = date_select.getLevel_string();
			tv_time.setText(str_time);
			break;
		default:
			break;

		}

	}

}
