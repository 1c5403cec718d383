/*
 * Builds a screen of six tiles sized from the display width and routes each tap in onClick. Some
 * tiles open screens directly, and one shows the view_bg overlay together with rl_dialog. The
 * tiles in that overlay hide it before opening the blood sugar or blood pressure preview. The
 * ll_sheji tile starts a two-request chain: getServiceTypeId fetches a card service unit and
 * stores validDate and maxDate, then ckeckApply opens SubOrderActivity only if the server answers
 * code "1".
 */
package com.bm.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bm.activity.My.PersonalCenterActivity;
import com.bm.app.App;
import com.bm.app.AppManager;
import com.bm.base.BaseActivity;
import com.bm.util.DensityUtils;
import com.bm.util.SharePreferenceUtil;
import com.bm.yuanhuayiliao.R;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：健康管理Activity
 */
@SuppressLint("SetJavaScriptEnabled")
public class HealthManageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept so the anonymous AjaxCallBack classes can pass this Activity as a Context to
     * SharePreferenceUtil and Intent, where a bare this would mean the callback.
     */
    private Activity activity;

    private LinearLayout ll_sheji;
    private LinearLayout ll_wenjuan;
    private LinearLayout ll_pinggu;
    private LinearLayout ll_manbing;
    private LinearLayout ll_xuetang;
    private LinearLayout ll_xueya;
    private LinearLayout.LayoutParams param;
    private View view_bg;
    private RelativeLayout rl_dialog;

    /**
     * Written by the getServiceTypeId callback and read later by the ckeckApply callback, so they
     * hold the values from the latest successful lookup; before any lookup they are empty strings.
     */
    private String validDate = "";
    private String maxDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_health_manage);
        // Registers with AppManager, the same registry clickHome uses to finish other screens by
        // class.
        AppManager.getInstance().addActivity(this);
        activity = this;
        setTitleName("健康管理");
        showButtom();
        initView();
    }

    private void initView() {
        ll_sheji = (LinearLayout) findViewById(R.id.ll_sheji);
        ll_sheji.setOnClickListener(this);
        ll_wenjuan = (LinearLayout) findViewById(R.id.ll_wenjuan);
        ll_wenjuan.setOnClickListener(this);
        ll_pinggu = (LinearLayout) findViewById(R.id.ll_pinggu);
        ll_pinggu.setOnClickListener(this);
        ll_manbing = (LinearLayout) findViewById(R.id.ll_manbing);
        ll_manbing.setOnClickListener(this);
        ll_xuetang = (LinearLayout) findViewById(R.id.ll_xuetang);
        ll_xuetang.setOnClickListener(this);
        ll_xueya = (LinearLayout) findViewById(R.id.ll_xueya);
        ll_xueya.setOnClickListener(this);
        view_bg = findViewById(R.id.view_bg);
        view_bg.setOnClickListener(this);
        rl_dialog = (RelativeLayout) findViewById(R.id.rl_dialog);

        // 高度按 624:523 的宽高比计算
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        WindowManager wm = this.getWindowManager();
        // Narrow tile width is the display width W minus 15dp minus (W/2 + W/12). With W = 1080
        // and dp2px(15) = 45, that gives 1080 - 45 - (540 + 90) = 405. Added to the wide tile
        // width below, a wide and a narrow tile together span about W minus 30dp.
        param.width = (wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(15)) - (wm.getDefaultDisplay().getWidth() / 2 + wm.getDefaultDisplay().getWidth() / 12);
        // Double.valueOf boxes the int sum so the division by 624 is done in floating point; int
        // division would give 0 for any sum below 624. With W = 1080 and dp2px(30) = 90 the sum is
        // 495 + 90 = 585, and 585 / 624 * 523 truncates to 490, the height both tile groups share.
        param.height = (int) (Double.valueOf((wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(30)) / 2 + wm.getDefaultDisplay().getWidth() / 12) / 624 * 523);
        param.rightMargin = DensityUtils.dp2px(10);
        ll_wenjuan.setLayoutParams(param);
        ll_pinggu.setLayoutParams(param);

        // A new LayoutParams instance is needed because ll_wenjuan and ll_pinggu still hold the
        // previous object, so changing its width would resize them too.
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        wm = this.getWindowManager();
        // Wide tile width is half of (W minus 30dp) plus W/12, which is 585 for W = 1080 and
        // dp2px(30) = 90.
        param.width = (wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(30)) / 2 + wm.getDefaultDisplay().getWidth() / 12;
        param.height = (int) (Double.valueOf((wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(30)) / 2 + wm.getDefaultDisplay().getWidth() / 12) / 624 * 523);
        param.rightMargin = DensityUtils.dp2px(10);
        ll_sheji.setLayoutParams(param);
        ll_manbing.setLayoutParams(param);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_manbing:
                // view_bg and rl_dialog are always shown and hidden as a pair; tapping view_bg
                // itself dismisses both.
                view_bg.setVisibility(View.VISIBLE);
                rl_dialog.setVisibility(View.VISIBLE);
                break;
            case R.id.view_bg:
                view_bg.setVisibility(View.GONE);
                rl_dialog.setVisibility(View.GONE);
                break;
            case R.id.ll_xuetang:
                // The overlay is hidden before opening the preview so it is no longer visible when
                // the user returns to this screen.
                view_bg.setVisibility(View.GONE);
                rl_dialog.setVisibility(View.GONE);
                openActivity(BloodSugarPreviewAc.class);
                break;
            case R.id.ll_xueya:
                view_bg.setVisibility(View.GONE);
                rl_dialog.setVisibility(View.GONE);
                openActivity(BloodPressurePreviewAc.class);
                break;
            case R.id.ll_sheji:
                showProgressDialog();
                getServiceTypeId();
                break;
            case R.id.ll_wenjuan:
                openActivity(QuestionActivity.class);
                break;
            case R.id.ll_pinggu:
                openActivity(HealthAssessActivity.class);
                break;
        }

    }

    /**
     * 获取套餐类型
     */
    private void getServiceTypeId() {
        // Sends the saved token, or an empty string when none is stored, with the fixed
        // serviceTypeNo "18" to the card service unit lookup.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        String token = (String) SharePreferenceUtil.get(activity, "token", "");
        map.put("token", token);
        map.put("serviceTypeNo", "18");
        FastHttp.ajax("http://crm.clinic.example:8070/app/appandroid/v1.0/getCardServiceUnitByType", map, App.config, new AjaxCallBack() {
            @Override
            public boolean stop() {
                hideProgressDialog();
                return false;
            }

            @Override
            public void callBack(ResponseEntity data) {
                hideProgressDialog();
                // A null body is treated as a timeout and reported with a retry toast.
                if (data.getContentAsString() != null) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(data.getContentAsString());
                        Log.e("family", object.toString());
                        // code is compared as a string, so only the JSON strings "0" and "1"
                        // select a branch. A numeric code or any other value leaves the screen
                        // unchanged, and a missing code throws JSONException, which is only
                        // printed.
                        if ("0".equals(object.get("code"))) {

                            toast(object.get("message").toString());
                        } else if ("1".equals(object.get("code"))) {
                            // Requires data.cardServiceUnit with validDate, maxDate and
                            // cardServiceUnitId; if any is missing, the JSONException stops the
                            // chain before ckeckApply with no message to the user.
                            JSONObject cardServiceUnit = object.getJSONObject("data").getJSONObject("cardServiceUnit");
                            validDate = cardServiceUnit.getString("validDate");
                            maxDate = cardServiceUnit.getString("maxDate");
                            // The dates must be stored before this call, because ckeckApply's
                            // callback reads them from the fields when it builds the order Intent.
                            ckeckApply(cardServiceUnit.getString("cardServiceUnitId"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    toast("请求超时，请重试！");
                }
            }
        });
    }


    /**
     * 判断是否可以下单
     */
    private void ckeckApply(final String cardServiceUnitId) {
        // Posts the token and the unit id to the apply check; cardServiceUnitId is final so the
        // callback can forward it unchanged.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        String token = (String) SharePreferenceUtil.get(activity, "token", "");
        map.put("token", token);
        map.put("cardServiceUnitId", cardServiceUnitId);
        FastHttp.ajax("http://crm.clinic.example:8070/app/appandroid/v1.0/checkapply", map, App.config, new AjaxCallBack() {
            @Override
            public boolean stop() {
                hideProgressDialog();
                return false;
            }

            @Override
            public void callBack(ResponseEntity data) {
                hideProgressDialog();
                if (data.getContentAsString() != null) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(data.getContentAsString());
                        Log.e("family", object.toString());
                        if ("0".equals(object.get("code"))) {

                            toast(object.get("message").toString());
                        } else if ("1".equals(object.get("code"))) {
                            // Only reached on code "1": hands the unit id and the dates saved by
                            // getServiceTypeId to SubOrderActivity, together with a fixed title
                            // and type "9.1".
                            Intent intent = new Intent(activity, SubOrderActivity.class);
                            intent.putExtra("title", "个性化体检方案设计");
                            intent.putExtra("type", "9.1");
                            intent.putExtra("cardServiceUnitId", cardServiceUnitId);
                            intent.putExtra("validDate", validDate);
                            intent.putExtra("maxDate", maxDate);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    toast("请求超时，请重试！");
                }
            }
        });
    }

    @Override
    public void clickHome() {
        super.clickHome();
        // After the base handling, asks AppManager to finish these three activity classes before
        // closing this screen.
        AppManager.getInstance().finishActivity(PrivateDoctorActivity.class);
        AppManager.getInstance().finishActivity(NearEstateServiceActivity.class);
        AppManager.getInstance().finishActivity(NearEstateActivity.class);
        super.finish();
    }

    @Override
    public void clickStore() {
        super.clickStore();
        // The store, news and my tabs open their screens without finishing this one.
        openActivity(ShopActivity.class);
    }

    @Override
    public void clickNews() {
        super.clickNews();
        openActivity(HealthInfoActivity.class);
    }

    @Override
    public void clickMy() {
        super.clickMy();
        openActivity(PersonalCenterActivity.class);
    }
}
