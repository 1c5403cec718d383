/*
 * Shows the payment result and offers two ways out. The see button opens PrecautionsActivity,
 * while the title-bar left button and the hardware back key both call finishAllActivity on
 * AppManager and then open Main2Activity.
 */
package com.bm.activity.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bm.activity.Main2Activity;
import com.bm.app.AppManager;
import com.bm.base.BaseActivity;
import com.bm.yuanhuayiliao.R;

@SuppressLint("SetJavaScriptEnabled")
public class PayResultActivity extends BaseActivity {

	private Button btn_see;

	private RelativeLayout rl_center, rl_home_other;

	private LinearLayout.LayoutParams param;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_pay_result);
		AppManager.getInstance().addActivity(this);

		setTitleName("支付结果");
		initView();
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		// finishAllActivity runs before openActivity, so Main2Activity is started only after the
		// tracked screens have been told to close.
		AppManager.getInstance().finishAllActivity();
		openActivity(Main2Activity.class);
	}

	/**
	 * 物理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getInstance().finishAllActivity();
			openActivity(Main2Activity.class);
		}
		// Returns false for every key without calling the superclass, so no key gets the default
		// Activity handling here.
		return false;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		btn_see = (Button) findViewById(R.id.btn_see);
		btn_see.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(PrecautionsActivity.class);
			}
		});
	}
}
