/*
 * Collects free-text feedback and posts it with the stored login token. An empty entry only shows
 * a prompt, and a success response closes the screen.
 */
package com.bm.activity.My;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class FeedbackActivity extends BaseActivity {
	private Activity activity;
	private EditText et_feedback;
	private Button btn_submit;
	private String feedBack="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_feedback);
		activity=this;
		setTitleName("意见反馈");
		et_feedback=(EditText) findViewById(R.id.et_feedback);
		btn_submit=(Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is kept in the feedBack field and also passed as the argument; inside
				// feedBack(String) the parameter shadows the field.
				feedBack=et_feedback.getText().toString();
				if("".equals(feedBack)){
					toast("请输入您的意见");
				}else {
					// The progress dialog is hidden again in both callBack and stop.
					showProgressDialog();
					feedBack(feedBack);
				}
				
			}
		});
	}

	private void feedBack(String feedBack){
		LinkedHashMap<String, String> map=new LinkedHashMap<String, String>();
		// The token falls back to "" when none is stored.
		map.put("token", SharePreferenceUtil.get(activity, "token", "").toString());
		map.put("content", feedBack);
		FastHttp.ajax("http://crm.server.example:8070/clinic/appandroid/v1.0/feedback",map, App.getInstance().config, new AjaxCallBack() {
			
			@Override
			public void callBack(ResponseEntity data) {
				hideProgressDialog();
				System.out.println(data.getContentAsString());
				// A null body is reported as a timeout; otherwise a string code "0" shows the
				// server's message and "1" confirms and closes.
				if(data.getContentAsString()!=null){
					JSONObject object;
					try {
						object = new JSONObject(data.getContentAsString());
						if("0".equals(object.get("code"))){
							toast(object.get("message").toString());
						}else if("1".equals(object.get("code"))){
							toast("您的宝贵意见已提交");
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}else{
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
