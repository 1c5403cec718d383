/*
 * Shows two service tiles sized to half the screen width. Tapping the first tile sets
 * serviceTypeNo to "17" and starts a two-request chain: it fetches the card service unit for that
 * type, stores its validDate and maxDate, then runs checkapply with the unit id. On success the
 * chain opens the next screen chosen by serviceTypeNo. The second tile only shows a toast, and the
 * bottom-bar overrides open the main sections.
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

@SuppressLint("SetJavaScriptEnabled")
public class ExpertsCallActivity extends BaseActivity implements View.OnClickListener {
    private Bundle bundle;

    private Activity activity;

    private LinearLayout ll_yuanhua;
    private LinearLayout ll_sanjia;

    private LinearLayout.LayoutParams param;

    /**
     * Set before getServiceTypeId runs and read again in the checkapply callback to pick the next
     * screen, so it must not change between the two requests.
     */
    private String serviceTypeNo = "";//服务类型编号

    /**
     * Filled by the first request's callback and read by the second, which is only started after
     * they are assigned.
     */
    private String validDate = "";
    private String maxDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_experts_call);
        AppManager.getInstance().addActivity(this);
        activity = this;
        setTitleName("专家电话咨询");
        showButtom();
        initView();
    }

    private void initView() {
        ll_yuanhua = (LinearLayout) findViewById(R.id.ll_yuanhua);
        ll_yuanhua.setOnClickListener(this);
        ll_sanjia = (LinearLayout) findViewById(R.id.ll_sanjia);
        ll_sanjia.setOnClickListener(this);

        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        WindowManager wm = this.getWindowManager();
        // two tiles per row, keeping a 506:430 aspect ratio
        param.width = (wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(30)) / 2;
        // The subtraction is turned into a Double before halving, so the height keeps the
        // fraction: 991 / 2 = 495.5, then 495.5 / 506 * 430 ≈ 421.08, cast to 421.
        param.height = (int) ((Double.valueOf(wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(30)) / 2) / 506 * 430);
        // The same params object, with its 10 dp right margin, is applied to both tiles.
        param.rightMargin = DensityUtils.dp2px(10);
        ll_yuanhua.setLayoutParams(param);
        ll_sanjia.setLayoutParams(param);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_yuanhua:
                serviceTypeNo = "17";//服务类型：专家电话咨询 17
                showProgressDialog();
                getServiceTypeId();
                break;
            case R.id.ll_sanjia:
                toast("服务准备中");
                break;

        }
    }

    /**
     * Sends the token and serviceTypeNo; on code "1" it reads data.cardServiceUnit and hands its
     * id to ckeckApply, while a missing field throws JSONException, which is only printed, and the
     * chain stops there.
     */
    private void getServiceTypeId() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        String token = (String) SharePreferenceUtil.get(activity, "token", "");
        map.put("token", token);
        map.put("serviceTypeNo", serviceTypeNo);
        FastHttp.ajax("http://crm.backend.example:8070/app/appandroid/v1.0/getCardServiceUnitByType", map, App.getInstance().config, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity response) {
                // The progress dialog from onClick is hidden here, before ckeckApply starts, so
                // the second request runs without one.
                hideProgressDialog();
                if (response.getContentAsString() != null) {
                    try {
                        JSONObject jObject = new JSONObject(response.getContentAsString());
                        Log.e("family", jObject.toString());
                        if ("0".equals(jObject.get("code"))) {
                            toast(jObject.get("message").toString());
                        } else if ("1".equals(jObject.get("code"))) {
                            JSONObject data = jObject.getJSONObject("data");
                            JSONObject cardServiceUnitMap = data.getJSONObject("cardServiceUnit");
                            validDate = cardServiceUnitMap.getString("validDate");
                            maxDate = cardServiceUnitMap.getString("maxDate");
                            ckeckApply(cardServiceUnitMap.getString("cardServiceUnitId"));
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

    /**
     * cardServiceUnitId is final so the anonymous callback can capture it and pass it on to the
     * next screen.
     */
    private void ckeckApply(final String cardServiceUnitId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        String token = (String) SharePreferenceUtil.get(activity, "token", "");
        map.put("token", token);
        map.put("cardServiceUnitId", cardServiceUnitId);
        FastHttp.ajax("http://crm.backend.example:8070/app/appandroid/v1.0/checkapply", map, App.getInstance().config, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity response) {
                hideProgressDialog();
                if (response.getContentAsString() != null) {
                    try {
                        JSONObject jObject = new JSONObject(response.getContentAsString());
                        Log.e("family", jObject.toString());
                        if ("0".equals(jObject.get("code"))) {
                            toast(jObject.get("message").toString());
                        } else if ("1".equals(jObject.get("code"))) {
                            // Chooses the next screen from serviceTypeNo: "24" stores the unit id
                            // and both dates in shared preferences and opens
                            // DeparmentSearchActivity, "17" passes them as extras to
                            // SubOrderActivity with type "7.1", and any other value opens nothing.
                            if ("24".equals(serviceTypeNo)) {
                                Intent intent = new Intent(activity, DeparmentSearchActivity.class);
                                intent.putExtra("serviceTypeNo", serviceTypeNo);
                                intent.putExtra("cardServiceUnitId", cardServiceUnitId);
                                SharePreferenceUtil.put(activity, "cardServiceUnitId", cardServiceUnitId);
                                SharePreferenceUtil.put(activity, "validDate", validDate);
                                SharePreferenceUtil.put(activity, "maxDate", maxDate);
                                startActivity(intent);
                            } else if ("17".equals(serviceTypeNo)) {
                                Intent intent = new Intent(activity, SubOrderActivity.class);
                                intent.putExtra("title", "安和健康咨询");
                                intent.putExtra("type", "7.1");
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

            @Override
            public boolean stop() {
                hideProgressDialog();
                return false;
            }
        });
    }

    @Override
    public void clickHome() {
        super.clickHome();
        finish();
    }

    @Override
    public void clickStore() {
        super.clickStore();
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
