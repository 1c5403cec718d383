/*
 * Shows three square tiles and turns each tap into an order flow for a service type number stored
 * in serviceTypeNo. getServiceTypeId looks up the card service unit for that number and saves
 * validDate and maxDate. For "10" it opens SubOrderActivity at once, while "19" and "23" first
 * pass through ckeckApply, which opens SubOrderActivity with a title and type chosen from the same
 * field. Both callbacks hide the progress dialog and show a toast for a server message or a null
 * body.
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
 * 描述：更多
 */
@SuppressLint("SetJavaScriptEnabled")
public class MoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This Activity, kept for use as a Context inside the anonymous callbacks.
     */
    private Activity activity;
    private LinearLayout ll_kouqiang;
    private LinearLayout ll_shipin;
    private LinearLayout ll_zhongyi;

    private LinearLayout.LayoutParams param;
    /**
     * Set by onClick before each request and read by both callbacks when their responses arrive,
     * not captured at request time, so a later tap changes which branch an earlier reply takes.
     */
    private String serviceTypeNo="";
    /**
     * Filled by the lookup reply and passed on as Intent extras; empty until the first successful
     * lookup.
     */
    private String validDate = "";
    private String maxDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_more);
        AppManager.getInstance().addActivity(this);
        setTitleName("更多");
        activity = this;
        showButtom();
        initView();
    }

    private void initView() {
        ll_kouqiang = (LinearLayout) findViewById(R.id.ll_kouqiang);
        ll_shipin = (LinearLayout) findViewById(R.id.ll_shipin);
        ll_zhongyi = (LinearLayout) findViewById(R.id.ll_zhongyi);

        ll_kouqiang.setOnClickListener(this);
        ll_shipin.setOnClickListener(this);
        ll_zhongyi.setOnClickListener(this);

        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        WindowManager wm = this.getWindowManager();
        // Each tile is a square with side (W - 30dp) / 2. With W = 1080 and dp2px(30) = 90 that is
        // 495 by 495, plus a 10dp right margin.
        param.width = (wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(30)) / 2;
        param.height = (wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(30)) / 2;
        param.rightMargin = DensityUtils.dp2px(10);
        // All three views share this one LayoutParams object, so changing it later would resize
        // every tile.
        ll_kouqiang.setLayoutParams(param);
        ll_shipin.setLayoutParams(param);
        ll_zhongyi.setLayoutParams(param);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shipin://视频
                // serviceTypeNo has to be set before getServiceTypeId runs, because the request
                // sends it and the callbacks branch on it.
                serviceTypeNo="10";
                getServiceTypeId();
                break;
            case R.id.ll_kouqiang://口腔
                serviceTypeNo="19";
                getServiceTypeId();
                break;
            case R.id.ll_zhongyi://中医
                serviceTypeNo="23";
                getServiceTypeId();
                break;
        }
    }

    /**
     * 获取套餐类型
     */
    private void getServiceTypeId() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        String token = (String) SharePreferenceUtil.get(activity, "token", "");
        map.put("token", token);
        // Sends the saved token (an empty string if none) and the current serviceTypeNo to the
        // card service unit lookup.
        map.put("serviceTypeNo", serviceTypeNo);
        FastHttp.ajax("http://crm.clinic.example:8070/app/appandroid/v1.0/getCardServiceUnitByType", map, App.config, new AjaxCallBack() {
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
                        // Only JSON string codes match: "0" shows the server message as a toast
                        // and "1" continues. Any other code, including a numeric one, does
                        // nothing, and a missing key throws JSONException, which is only printed.
                        if ("0".equals(object.get("code"))) {

                            toast(object.get("message").toString());
                        } else if ("1".equals(object.get("code"))) {
                            // A reply without data.cardServiceUnit or one of its three keys throws
                            // here and ends the flow without a message.
                            JSONObject cardServiceUnit = object.getJSONObject("data").getJSONObject("cardServiceUnit");
                            validDate = cardServiceUnit.getString("validDate");
                            maxDate = cardServiceUnit.getString("maxDate");
                            // For "10" the order screen opens without the apply check and takes
                            // the unit id straight from this reply, together with the dates just
                            // stored.
                            if("10".equals(serviceTypeNo)){//视频
                                Intent intent = new Intent(activity, SubOrderActivity.class);
                                intent.putExtra("title", "远程视频咨询");
                                intent.putExtra("type", "12.1");
                                intent.putExtra("cardServiceUnitId", cardServiceUnit.getString("cardServiceUnitId"));
                                intent.putExtra("validDate", validDate);
                                intent.putExtra("maxDate", maxDate);
                                startActivity(intent);
                            }else{
                                // For any other type, "19" or "23" as set by onClick, the apply
                                // check runs with this unit id before ordering.
                                ckeckApply(cardServiceUnit.getString("cardServiceUnitId"));
                            }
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
        // Posts the token and the unit id to the apply check; on code "1" the branches below pick
        // the title and type from serviceTypeNo.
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
                            // Each branch sends the same unit id and stored dates and differs only
                            // in title and type; a serviceTypeNo outside these three values opens
                            // nothing.
                            if("19".equals(serviceTypeNo)){//口腔
                                Intent intent = new Intent(activity, SubOrderActivity.class);
                                intent.putExtra("title", "口腔护理");
                                intent.putExtra("type", "11.1");
                                intent.putExtra("cardServiceUnitId", cardServiceUnitId);
                                intent.putExtra("validDate", validDate);
                                intent.putExtra("maxDate", maxDate);
                                startActivity(intent);
                            }else if("10".equals(serviceTypeNo)){//视频
                                Intent intent = new Intent(activity, SubOrderActivity.class);
                                intent.putExtra("title", "远程视频咨询");
                                intent.putExtra("type", "12.1");
                                intent.putExtra("cardServiceUnitId", cardServiceUnitId);
                                intent.putExtra("validDate", validDate);
                                intent.putExtra("maxDate", maxDate);
                                startActivity(intent);
                            }else if("23".equals(serviceTypeNo)){//中医
                                Intent intent = new Intent(activity, SubOrderActivity.class);
                                intent.putExtra("title", "中医调理/理疗");
                                intent.putExtra("type", "13.1");
                                intent.putExtra("cardServiceUnitId", cardServiceUnitId);
                                intent.putExtra("validDate", validDate);
                                intent.putExtra("maxDate", maxDate);
                                startActivity(intent);
                            }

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
        // Home closes only this screen.
        finish();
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
