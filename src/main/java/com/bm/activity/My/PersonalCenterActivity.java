/*
 * Shows the signed-in user's name, phone, card number and avatar from the profile JSON that login
 * stores under "myinfo". Taps on five rows open the family members, orders, password, feedback and
 * settings screens.
 */
package com.bm.activity.My;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bm.base.BaseActivity;
import com.bm.bean.MyInfo;
import com.bm.util.SharePreferenceUtil;
import com.bm.yuanhuayiliao.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人中心：登录用户的信息，进入家庭成员、我的订单、修改密码、意见反馈、设置
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_personal_center);
		setTitleName("个人中心");
		// The profile is read back from preferences as a JSON string; when parsing gives null, the
		// header keeps its layout text.
		MyInfo info = new Gson().fromJson(SharePreferenceUtil.get(this, "myinfo", "").toString(), MyInfo.class);
		if (info != null) {
			findTextViewById(R.id.tv_name).setText(info.name);
			findTextViewById(R.id.tv_phone).setText(info.telephone);
			findTextViewById(R.id.tv_card_no).setText("会员卡号：" + info.cardNo);
			ImageLoader.getInstance().displayImage(info.avatarUrl, (ImageView) findViewById(R.id.iv_person_head));
		}
		// Each id here needs a case in onClick below; an id missing from that switch falls to the
		// default branch and does nothing.
		int[] rows = {R.id.ll_1, R.id.ll_2, R.id.ll_pwd, R.id.ll3, R.id.ll_set};
		for (int id : rows) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_1:
			openActivity(MembersFamilyActivity.class);
			break;
		case R.id.ll_2:
			openActivity(MyOrderActivity.class);
			break;
		case R.id.ll_pwd:
			openActivity(ChangePasswordActivity.class);
			break;
		case R.id.ll3:
			openActivity(FeedbackActivity.class);
			break;
		case R.id.ll_set:
			openActivity(SettingActivity.class);
			break;
		default:
			break;
		}
	}
}
