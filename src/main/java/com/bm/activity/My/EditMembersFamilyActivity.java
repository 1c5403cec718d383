/*
 * Edits an existing family member handed over in the launching Intent under "family": the form is
 * prefilled from it, and the edited values are posted back to the server. The fields sex, name,
 * phone, idCard, cardNo and birth hold the form state. The ID text watcher, the birthday dialog
 * and the submit handler all write them, and editMember reads them to build the request. The
 * birthday comes either from the picker dialog or from a valid 18-character ID number typed into
 * the ID field. A successful save sets result code 0 and finishes, and MembersFamilyActivity
 * treats that code as a cue to reload its list.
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
import com.bm.bean.MyFamily;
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

public class EditMembersFamilyActivity extends BaseActivity implements View.OnClickListener {

    private Activity activity;
    private RadioButton rb_boy, rb_girl;
    private MyEditText et_name, et_phone, et_idcard, et_card_no;
    private RelativeLayout ll_birthday;
    private FrameLayout.LayoutParams params;
    private TextView tv_time, tv_birth;
    private Button btn_next;
    private View layout;
    private SelectBirthdayPicker birthdayPicker;
    private AlertDialogButtom dialogButtom;
    private TextView tv_cancle, tv_confirm;
    /**
     * The submit checks compare these against ""; sex uses "1" for the boy button and "2" for the
     * girl button.
     */
    private String sex = "1", name = "", phone = "", idCard = "", cardNo = "", birth = "";
    private Bundle bundle;
    private MyFamily family;
    private IdcardValidator idcardValidator;
    private IdcardInfoExtractor info;
    private LinearLayout ll_checkbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_edit_family);
        activity = this;
        setTitleName("修改家庭成员");
        bundle = getIntent().getExtras();
        // The Intent must carry extras; the MyFamily under "family" supplies the prefilled values
        // and the cardCustomerId sent on save.
        family = (MyFamily) bundle.get("family");
        init();
    }

    private void init() {
        et_name = (MyEditText) findViewById(R.id.et_name);
        et_phone = (MyEditText) findViewById(R.id.et_phone);
        et_idcard = (MyEditText) findViewById(R.id.et_idcard);
        et_card_no = (MyEditText) findViewById(R.id.et_card_no);
        ll_birthday = (RelativeLayout) findViewById(R.id.ll_birthday);
        ll_birthday.setOnClickListener(this);
        ll_checkbox = (LinearLayout) findViewById(R.id.ll_checkbox);
        // INVISIBLE hides the checkbox row but keeps its space in the layout, unlike GONE.
        ll_checkbox.setVisibility(View.INVISIBLE);
        rb_boy = (RadioButton) findViewById(R.id.rb_boy);
        rb_girl = (RadioButton) findViewById(R.id.rb_girl);
        tv_birth = (TextView) findViewById(R.id.tv_birth);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        /**
         * 数据初始化
         */
        if (family != null) {
            sex = family.sexNo;
            name = family.name;
            phone = family.telephone;
            idCard = family.certNo;
            cardNo = family.medicalInsuranceCard;
            birth = family.birthday;
            // Any sexNo other than "1", including null, checks the girl button.
            if ("1".equals(sex)) {
                rb_boy.setChecked(true);
            } else {
                rb_girl.setChecked(true);
            }
            et_name.setText(name);
            et_phone.setText(phone);
            et_idcard.setText(idCard);
            et_card_no.setText(cardNo);
            tv_birth.setText(birth);
        }
        et_idcard.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // idCard is refreshed on every edit, even when no birthday can be derived from it.
                idCard = et_idcard.getText().toString();
                // a complete 18-digit ID number carries the birthday
                if (idCard.length() == 18) {
                    idcardValidator = new IdcardValidator();
                    // birth is only overwritten when the validator accepts the number; an invalid
                    // 18-character entry shows a toast and keeps the previous birthday.
                    if (idcardValidator.isValidatedAllIdcard(idCard)) {
                        info = new IdcardInfoExtractor(idCard);
                        birth = info.getBirthday().toString();
                        tv_birth.setText(birth);
                    } else {
                        toast("请输入正确的证件号码");
                    }
                }
            }
        });
    }

    @Override
    public void ibClickRight() {
        // Leaves without sending anything; with no setResult call the result is RESULT_CANCELED,
        // which is 0, so the list screen still reloads.
        finish();
        toast("添加成功");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_birthday:
                // A fresh dialog view, picker and dialog are built on each tap and replace the
                // fields; its cancel and confirm buttons route back into this same onClick.
                layout = LayoutInflater.from(activity).inflate(R.layout.dialog_select_birthday, null);
                tv_cancle = (TextView) layout.findViewById(R.id.tv_cancle);
                tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);
                birthdayPicker = (SelectBirthdayPicker) layout.findViewById(R.id.sp_select);
                tv_cancle.setOnClickListener(this);
                tv_confirm.setOnClickListener(this);
                dialogButtom = new AlertDialogButtom(activity, layout);
                dialogButtom.show();
                break;
            case R.id.btn_next:
                // The checks run in order name, phone, ID, birthday; the first empty one shows a
                // toast, and break leaves the switch before any request is sent. The insurance
                // card number is optional.
                name = et_name.getText().toString();
                phone = et_phone.getText().toString();
                idCard = et_idcard.getText().toString();
                cardNo = et_card_no.getText().toString();
                if (rb_boy.isChecked()) {
                    sex = "1";
                } else {
                    sex = "2";
                }
                if ("".equals(name)) {
                    toast("请输入真实姓名");
                    break;
                }
                if ("".equals(phone)) {
                    toast("请输入手机号码");
                    break;
                }
                if ("".equals(idCard)) {
                    toast("请输入身份证号码");
                    break;
                }
                if ("".equals(birth)) {
                    toast("请选择出生年月日");
                    break;
                }
                // The progress dialog is hidden again in both callBack and stop.
                showProgressDialog();
                editMember();
                break;
            case R.id.tv_cancle:
                dialogButtom.dissmiss();
                break;
            case R.id.tv_confirm:
                dialogButtom.dissmiss();
                // A confirmed picker value replaces any birthday derived from the ID, until the ID
                // field next yields a valid 18-character number.
                birth = birthdayPicker.getLevel_string();
                tv_birth.setText(birthdayPicker.getLevel_string());
                break;
            default:
                break;
        }
    }

    private void editMember() {
        // LinkedHashMap keeps the parameters in insertion order; the token falls back to "" when
        // none is stored.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("token", SharePreferenceUtil.get(activity, "token", "").toString());
        map.put("name", name);
        // cardCustomerId comes from the passed-in record and is not editable; it picks out which
        // member is updated.
        map.put("cardCustomerId", family.cardCustomerId);
        map.put("sex", sex);
        map.put("telephone", phone);
        map.put("certNo", idCard);
        map.put("medicalInsuranceCard", cardNo);
        map.put("birthday", birth);
        FastHttp.ajax("http://crm.server.example:8070/clinic/appandroid/v1.0/saveFamilyInfo", map, App.getInstance().config, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity data) {
                hideProgressDialog();
                // A null response body is reported as a timeout.
                if (data.getContentAsString() != null) {
                    JSONObject object;
                    try {
                        System.err.println(data.getContentAsString());
                        object = new JSONObject(data.getContentAsString());
                        // The code is compared as a string: "0" shows the server's message, "1"
                        // means saved, and any other value changes nothing on screen.
                        if ("0".equals(object.get("code"))) {
                            toast(object.get("message").toString());
                        } else if ("1".equals(object.get("code"))) {
                            toast("修改成功");
                            // Result code 0 tells MembersFamilyActivity to rebuild its list.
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
