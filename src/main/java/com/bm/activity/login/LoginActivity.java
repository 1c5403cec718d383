/*
 * Checks that phone and password are filled in, posts them to the login endpoint, and on a success
 * code stores the session token, the ID number and the profile JSON in preferences before closing.
 * Other screens read these keys: an empty token means signed out, and "myinfo" fills the personal
 * center. The progress dialog opened on tap is closed in the callback's stop method.
 */
package com.bm.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.util.SharePreferenceUtil;
import com.bm.yuanhuayiliao.R;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面：成功后保存 token、certNo 与个人信息 myinfo
 */
public class LoginActivity extends BaseActivity {

    private EditText et_account, et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_login);
        setTitleName("登录");
        et_account = (EditText) findViewById(R.id.et_account);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        findButtonById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed, but the password is sent exactly as typed, so spaces count
                // toward it.
                String phone = et_account.getText().toString().trim();
                String password = et_pwd.getText().toString();
                if ("".equals(phone)) {
                    toast("请输入手机号");
                } else if ("".equals(password)) {
                    toast("请输入密码");
                } else {
                    showProgressDialog();
                    login(phone, password);
                }
            }
        });
    }

    private void login(String phone, String password) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("telephone", phone);
        params.put("password", password);
        FastHttp.ajax("http://crm.example:8070/app/appandroid/v1.0/login", params, App.config, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity data) {
                if (data.getContentAsString() != null) {
                    try {
                        JSONObject object = new JSONObject(data.getContentAsString());
                        // The code must be a JSON string. "0" shows the server's message and "1"
                        // signs in. Any other value, including a numeric code, leaves the screen
                        // open with no message.
                        if ("0".equals(object.get("code"))) {
                            toast(object.get("message").toString());
                        } else if ("1".equals(object.get("code"))) {
                            // These lookups and getString("token") throw if the field is missing,
                            // so a partial response stores nothing. certNo uses optString and is
                            // stored empty when absent.
                            JSONObject info = object.getJSONObject("data");
                            JSONObject myinfo = info.getJSONObject("myinfo");
                            SharePreferenceUtil.put(LoginActivity.this, "token", info.getString("token"));
                            SharePreferenceUtil.put(LoginActivity.this, "certNo", myinfo.optString("certNo"));
                            SharePreferenceUtil.put(LoginActivity.this, "myinfo", myinfo.toString());
                            toast("登录成功");
                            finish();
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
}
