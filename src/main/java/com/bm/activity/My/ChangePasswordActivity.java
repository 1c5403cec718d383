/*
 * Lets a logged-in user change their password. The confirm button first runs isInputValid, then
 * checks that both new-password fields match, and only then posts the old password, the new
 * password and the stored token. The callback shows the server's message on code "0" and closes
 * the screen on code "1".
 */
package com.bm.activity.My;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.util.SharePreferenceUtil;
import com.bm.widget.MyEditText;
import com.bm.yuanhuayiliao.R;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 *
 */
public class ChangePasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btn_sure;
	private MyEditText et_password;
	private MyEditText et_password_new;
	private MyEditText et_password_new_again;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contentView(R.layout.activity_change_password);
		setTitleName("修改密码");
		initView();
	}

	private void initView() {
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);

		et_password = (MyEditText) findViewById(R.id.et_password);
		et_password_new = (MyEditText) findViewById(R.id.et_password_new);
		et_password_new_again = (MyEditText) findViewById(R.id.et_password_new_again);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			if (isInputValid()) {
				// The confirm field is only checked here by comparison: an empty confirm against
				// "123456" does not match, so the toast below appears.
				if(et_password_new.getText().toString().equals(et_password_new_again.getText().toString()))
				{
					// A missing token falls back to an empty string.
					String token = (String) SharePreferenceUtil.get(this, "token",
							"");
					getChangePassWord(et_password.getText().toString(),
							et_password_new.getText().toString(), token);
				}else
				{
					toast("二次密码输入不一致");
				}
			}
			break;

		default:
			break;
		}
	}

	private boolean isInputValid() {
		boolean ret = false;

		// Emptiness is tested on trimmed text, but length is tested on the raw text. So "   "
		// counts as empty, while "  1234" has six characters and passes the length check.
		if (et_password.getText().toString().trim().equals("")) {
			toast("请输入原始密码");
		} else if (et_password.getText().toString().length() < 6) {
			toast("原始密码不正确");
		} else if (et_password_new.getText().toString().trim().equals("")) {
			toast("请输入新密码");
		} else if (et_password_new.getText().toString().length() < 6) {
			// Any new password shorter than six characters fails, for example "abc" with 3; this
			// method tests no upper limit.
			toast("请输入6-16位新密码");
		} else
			ret = true;
		return ret;
	}

	private void getChangePassWord(String oldPassword, String newpassword,
			String token) {

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("oldPassword", oldPassword);
		params.put("password", newpassword);
		params.put("token", token);

		FastHttp.ajax("http://crm.example:8070/health/appandroid/v1.0/changePw", params, App.getInstance().config,
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity data) {
						hideProgressDialog();
						if (data.getContentAsString() != null) {
							try {
								// A body that is not valid JSON throws JSONException, which is
								// only printed.
								JSONObject jsonObject = new JSONObject(data
										.getContentAsString().toString());
								if ("0".equals(jsonObject.get("code"))) {
									toast(jsonObject.get("message").toString());
								} else if ("1".equals(jsonObject.get("code"))) {
									finish();
									toast("修改成功");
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
						// Hides the dialog when the request is stopped; false is handed back to
						// the library.
						hideProgressDialog();
						return false;
					}
				});
	}

}
