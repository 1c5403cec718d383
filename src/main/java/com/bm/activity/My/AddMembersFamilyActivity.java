/*
 * Collects a family member's name, phone, ID number, insurance card number, sex and birthday, then
 * posts them to save a new family record. The birthday can be filled in two ways. When the ID
 * field reaches 18 characters and passes IdcardValidator, the date is extracted from the ID
 * number; otherwise the user chooses it in a bottom-dialog picker. The next button copies the
 * fields into instance state, checks the required ones in order, shows a progress dialog and calls
 * addMember. Its callback closes the screen with result 0 when the server answers code "1".
 */
package com.bm.activity.My;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.picker.SelectBirthdayPicker;
import com.bm.util.IdcardInfoExtractor;
import com.bm.util.IdcardValidator;
import com.bm.util.SharePreferenceUtil;
import com.bm.widget.MyEditText;
import com.bm.widget.dialog.AlertDialogButtom;
import com.bm.yuanhuayiliao.R;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加家庭成员界面
 *
 */
public class AddMembersFamilyActivity extends BaseActivity implements View.OnClickListener{

	private Activity activity;
	/**
	 * "1" for male, "2" for female; the value is set from rb_boy when the user submits.
	 */
	private String sex = "1";
	private AlertDialogButtom dialogButtom;// 底部菜单
	private View layout;// datepickerView
	private TextView tv_cancle;
	private TextView tv_confirm;
	private TextView tv_time;
	private RadioButton rb_boy;// 男
	private RadioButton rb_girl;// 女
	private SelectBirthdayPicker birthdayPicker;
	private MyEditText et_name;
	private MyEditText et_phone;
	private MyEditText et_idcard;
	private MyEditText et_card_no;
	private RelativeLayout ll_birthday;
	private Button btn_next;
	private TextView tv_birth;
	private LinearLayout ll_checkbox;
	private FrameLayout.LayoutParams params;

	private String name = "";
	private String phone = "";
	private String idCard = "";
	private String cardNo = "";
	/**
	 * Written by the ID watcher and by the picker's confirm button, and read by the submit check
	 * and addMember; it stays empty until one of them fills it.
	 */
	private String birth = "";

	private IdcardValidator idcardValidator;

	private IdcardInfoExtractor info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_edit_family);
		activity = this;
		setTitleName("添加家庭成员");
		init();
	}
	
	private void init(){
		et_name = (MyEditText)findViewById(R.id.et_name);
		et_phone = (MyEditText)findViewById(R.id.et_phone);
		et_idcard = (MyEditText)findViewById(R.id.et_idcard);
		et_card_no = (MyEditText)findViewById(R.id.et_card_no);
		ll_birthday = (RelativeLayout)findViewById(R.id.ll_birthday);
		ll_birthday.setOnClickListener(this);
		ll_checkbox = (LinearLayout)findViewById(R.id.ll_checkbox);
		// INVISIBLE hides the checkbox row but keeps its space in the layout.
		ll_checkbox.setVisibility(View.INVISIBLE);
		rb_boy = (RadioButton)findViewById(R.id.rb_boy);
		rb_girl = (RadioButton)findViewById(R.id.rb_girl);
		tv_birth = (TextView)findViewById(R.id.tv_birth);
		btn_next = (Button)findViewById(R.id.btn_next);
		
		et_idcard.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				idCard = et_idcard.getText().toString();
				// Only 18-character input triggers extraction. Any other length leaves birth
				// unchanged, so a date taken from an earlier valid ID remains after the field is
				// edited.
				if(idCard.length()==18){
					idcardValidator= new IdcardValidator();
					if(idcardValidator.isValidatedAllIdcard(idCard)){
						info=new IdcardInfoExtractor(idCard);
						birth = info.getBirthday().toString();
						tv_birth.setText(birth);
					}else{
						// An invalid 18-character number only shows a toast; birth is not cleared.
						toast("请输入正确的证件号码");
					}
				}
			}
		});
		
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				name = et_name.getText().toString();
				phone = et_phone.getText().toString();
				// The fields are read again at submit time so that the final edits are used.
				idCard = et_idcard.getText().toString();
				cardNo = et_card_no.getText().toString();
				
				// Anything other than rb_boy being checked, including neither button, gives sex
				// "2".
				if(rb_boy.isChecked()){
					sex = "1";
				}else{
					sex = "2";
				}
				
				// The first empty required field is reported and the request is not sent. The card
				// number is optional, and text made only of spaces passes because it is not
				// trimmed.
				if("".equals(name)){
					toast("请输入真实姓名");
				}else if("".equals(phone)){
					toast("请输入手机号码");
				}else if("".equals(idCard)){
					toast("请输入身份证号码");
				}else if("".equals(birth)){
					toast("请选择出生年月日");
				}else{
					// The progress dialog shown here is hidden by the callback or by stop.
					showProgressDialog();
					addMember();
				}
			}
		});
	}

	@Override
	public void ibClickRight() {
		finish();
		toast("添加成功");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_birthday:
			// A new picker view and dialog are built on every tap; their cancel and confirm
			// buttons route back into this onClick.
			layout = LayoutInflater.from(activity).inflate(R.layout.dialog_select_birthday, null);
			tv_cancle = (TextView) layout.findViewById(R.id.tv_cancle);
			tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);
			birthdayPicker = (SelectBirthdayPicker) layout.findViewById(R.id.sp_select);
			tv_cancle.setOnClickListener(this);
			tv_confirm.setOnClickListener(this);;
			dialogButtom = new AlertDialogButtom(activity, layout);
			dialogButtom.show();
			break;
		case R.id.tv_cancle:
			// dialogButtom is assigned in the ll_birthday branch, which is the only place these
			// buttons get their listeners.
			dialogButtom.dissmiss();
			break;
		case R.id.tv_confirm:
			dialogButtom.dissmiss();
			// A date picked here overwrites any birthday taken from the ID number, and the ID
			// watcher later overwrites it the same way.
			birth = birthdayPicker.getLevel_string();
			tv_birth.setText(birthdayPicker.getLevel_string());
			break;
		default:
			break;
		}
	}
	
	private void addMember(){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("token", SharePreferenceUtil.get(activity, "token", "").toString());
		params.put("name", name);
		params.put("cardCustomerId", "");
		params.put("sex", sex);
		params.put("telephone", phone);
		params.put("certNo", idCard);
		// May be an empty string, because the card number is not validated.
		params.put("medicalInsuranceCard", cardNo);
		params.put("birthday", birth);
		FastHttp.ajax("http://crm.example:8070/health/appandroid/v1.0/saveFamilyInfo", params,App.getInstance().config, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity data) {
				hideProgressDialog();
				if (data.getContentAsString() != null) {
					try {
						System.err.println(data.getContentAsString());
						JSONObject jsonObject = new JSONObject(data.getContentAsString().toString());
						if ("0".equals(jsonObject.get("code"))) {
							toast(jsonObject.get("message").toString());
						} else if ("1".equals(jsonObject.get("code"))) {
							toast("添加成功");
							// Result code 0 is what the calling screen receives after a member is
							// saved.
							setResult(0);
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
