/*
 * Shows the private-doctor service menu, sizes its tiles from the display width, and routes each
 * tap either straight to another screen or through a two-step server check. For the oral-care,
 * home follow-up and expert tiles, onClick stores a service type number in serviceTypeNo and calls
 * a lookup request that fetches the card service unit for that type. The lookup then calls
 * ckeckApply, which asks the server whether the unit may be applied for. Only when both replies
 * carry code "1" does ckeckApply open the next screen, choosing it by the serviceTypeNo still held
 * in the field and passing along the validDate and maxDate saved by the lookup.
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
import com.bm.activity.examination.ExaminationAc;
import com.bm.activity.medical.ExpertsAc;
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
public class PrivateDoctorActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private LinearLayout ll_manbing, ll_suifang, ll_tijian, ll_jiankang, ll_zhuanjia, ll_guibin, ll_kouqiang, ll_xuetang, ll_xueya;
    private LinearLayout.LayoutParams param;
    private View view_bg;
    private RelativeLayout rl_dialog;
    /**
     * Service type code of the last tapped tile ("19", "4" or "2"), sent by the lookup requests
     * and read again inside ckeckApply's callback, so its value when that reply arrives decides
     * which screen opens.
     */
    private String serviceTypeNo = "";
    /**
     * Validity dates of the card service unit, filled only from getServiceTypeId's reply and
     * forwarded to the order screen; the expert path never sets them.
     */
    private String validDate = "";
    private String maxDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_private_doctor);

        AppManager.getInstance().addActivity(this);
        activity = this;
        setTitleName("私人医生");
        showButtom();

        initView();
    }

    /**
     * Finds each tile and makes this activity its click handler, then sizes tiles in pixels from
     * the default display width so each row fills the screen and each tile keeps a fixed
     * width-to-height ratio.
     */
    private void initView() {
        // 上门随访
        ll_suifang = (LinearLayout) findViewById(R.id.ll_suifang);
        ll_suifang.setOnClickListener(this);
        // 体检
        ll_tijian = (LinearLayout) findViewById(R.id.ll_tijian);
        ll_tijian.setOnClickListener(this);
        // 健康宣教
        ll_jiankang = (LinearLayout) findViewById(R.id.ll_jiankang);
        ll_jiankang.setOnClickListener(this);
        // 专家会诊
        ll_zhuanjia = (LinearLayout) findViewById(R.id.ll_zhuanjia);
        ll_zhuanjia.setOnClickListener(this);
        // 口腔护理
        ll_kouqiang = (LinearLayout) findViewById(R.id.ll_kouqiang);
        ll_kouqiang.setOnClickListener(this);
        // 高端会员专属医疗服务
        ll_guibin = (LinearLayout) findViewById(R.id.ll_guibin);
        ll_guibin.setOnClickListener(this);
        // 慢病管理
        ll_manbing = (LinearLayout) findViewById(R.id.ll_manbing);
        ll_manbing.setOnClickListener(this);
        // 血糖
        ll_xuetang = (LinearLayout) findViewById(R.id.ll_xuetang);
        ll_xuetang.setOnClickListener(this);
        // 血压
        ll_xueya = (LinearLayout) findViewById(R.id.ll_xueya);
        ll_xueya.setOnClickListener(this);
        // 蒙层
        view_bg = findViewById(R.id.view_bg);
        view_bg.setOnClickListener(this);
        // dialog
        rl_dialog = (RelativeLayout) findViewById(R.id.rl_dialog);

        // 慢病管理、高端大气之特色医疗服务
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        WindowManager wm = this.getWindowManager();
        // Two tiles per row: display width minus 30dp, halved. For example, with a 1080-pixel
        // display and dp2px(30) returning 90, the width is (1080-90)/2 = 495.
        param.width = (wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(30)) / 2;
        // Height keeps a 506:430 ratio, computed in double and truncated by the int cast:
        // 495/506*430 = 420.65, giving 420.
        param.height = (int) (Double.valueOf(wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(30)) / 2
                / Double.valueOf("506") * Double.valueOf("430"));
        param.rightMargin = DensityUtils.dp2px(10);
        ll_guibin.setLayoutParams(param);
        ll_manbing.setLayoutParams(param);

        // 健康宣教、专家、口腔
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        wm = this.getWindowManager();
        // Three tiles per row across the width minus 40dp, with a 332:455 ratio. With dp2px(40) at
        // 120, the width is (1080-120)/3 = 320 and the height is 320/332*455 = 438.55, so 438.
        param.width = (wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(40)) / 3;
        param.height = (int) (Double.valueOf(wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(40)) / 3
                / Double.valueOf("332") * Double.valueOf("455"));
        param.rightMargin = DensityUtils.dp2px(10);
        ll_jiankang.setLayoutParams(param);
        ll_zhuanjia.setLayoutParams(param);
        ll_kouqiang.setLayoutParams(param);

        // 体检
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        wm = this.getWindowManager();
        param.width = (wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(30)) / 3;
        param.height = (int) (Double.valueOf(
                (wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(40)) / 2.8) / Double.valueOf("332") * Double
                .valueOf("455"));
        param.rightMargin = DensityUtils.dp2px(10);
        ll_tijian.setLayoutParams(param);

        // 体检
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        wm = this.getWindowManager();
        // The exam tile takes what remains of the row beside the follow-up tile: full width minus
        // 15dp minus (half the width plus a twelfth). With dp2px(15) at 45, that is 1080 - 45 -
        // (540 + 90) = 405.
        param.width = wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(15)
                - (wm.getDefaultDisplay().getWidth() / 2 + wm.getDefaultDisplay().getWidth() / 12);
        // Height is derived from the follow-up tile's width rather than this tile's own, so both
        // tiles in the row get the same height: 585/624*523 = 490.31, giving 490.
        param.height = (int) (Double.valueOf((wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(30)) / 2
                + wm.getDefaultDisplay().getWidth() / 12) / Double.valueOf("624") * Double.valueOf("523"));
        param.rightMargin = DensityUtils.dp2px(10);
        ll_tijian.setLayoutParams(param);

        // 上门随访
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        wm = this.getWindowManager();
        // Half the usable width plus one twelfth of the display: (1080-90)/2 + 1080/12 = 495 + 90
        // = 585. Both int divisions truncate before the sum.
        param.width = (wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(30)) / 2
                + wm.getDefaultDisplay().getWidth() / 12;
        // Uses the same 624:523 ratio on the same width as the exam tile above, giving 490 in the
        // example.
        param.height = (int) (Double.valueOf((wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(30)) / 2
                + wm.getDefaultDisplay().getWidth() / 12) / Double.valueOf("624") * Double.valueOf("523"));
        param.rightMargin = DensityUtils.dp2px(10);
        ll_suifang.setLayoutParams(param);
    }

    @Override
    public void onClick(View view) {
        // Ids without a case here get no action.
        switch (view.getId()) {
        case R.id.ll_tijian:
            openActivity(ExaminationAc.class);
            break;
        case R.id.ll_jiankang:
            // 健康宣教
            openActivity(HealthManageActivity.class);
            break;
        case R.id.ll_manbing:
            // 慢病管理
            view_bg.setVisibility(View.VISIBLE);
            rl_dialog.setVisibility(View.VISIBLE);
            break;
        case R.id.view_bg:
            // 蒙层
            view_bg.setVisibility(View.GONE);
            rl_dialog.setVisibility(View.GONE);
            break;
        case R.id.ll_xuetang:
            // 血糖
            view_bg.setVisibility(View.GONE);
            rl_dialog.setVisibility(View.GONE);
            openActivity(BloodSugarPreviewAc.class);
            break;
        case R.id.ll_xueya:
            // 血压
            view_bg.setVisibility(View.GONE);
            rl_dialog.setVisibility(View.GONE);
            openActivity(BloodPressurePreviewAc.class);
            break;
        case R.id.ll_kouqiang:
            // 口腔护理(顾问)
            serviceTypeNo = "19";
            showProgressDialog();
            getServiceTypeId();
            break;
        case R.id.ll_suifang:
            // 上门随访
            serviceTypeNo = "4";
            showProgressDialog();
            getServiceTypeId();
            break;
        case R.id.ll_zhuanjia:
            // 专家
            serviceTypeNo = "2";
            showProgressDialog();
            getServiceType();
            break;
        case R.id.ll_guibin:
            // 贵宾
            openActivity(VipServiceActivity.class);
            break;
        }

    }

    /**
     * 单一选择服务方式
     */
    private void getServiceTypeId() {
        // Sends the saved login token, or an empty string if none is stored, together with the
        // current serviceTypeNo.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        String token = (String) SharePreferenceUtil.get(activity, "token", "");
        map.put("token", token);
        map.put("serviceTypeNo", serviceTypeNo);

        // The reply is JSON whose code "0" shows the server's message and "1" carries
        // data.cardServiceUnit. The dates are saved before ckeckApply is called because its reply
        // forwards them.
        FastHttp.ajax("http://crm.healthcare.example:8070/healthcare/appandroid/v1.0/getCardServiceUnitByType", map,
                App.getInstance().config, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity data) {
                hideProgressDialog();
                // A null body is treated as a timeout and only a toast is shown.
                if (data.getContentAsString() != null) {
                    try {
                        JSONObject j = new JSONObject(data.getContentAsString());
                        Log.e("family", j.toString());
                        // code is compared to strings, so it must arrive as a JSON string; any
                        // other value matches neither branch and nothing is shown.
                        if ("0".equals(j.get("code"))) {// 接口错误
                            toast(j.get("message").toString());
                        } else if ("1".equals(j.get("code"))) {// 接口正确
                            // A missing data, cardServiceUnit or any of the three fields throws
                            // JSONException, which is only printed, so the flow stops without a
                            // message.
                            JSONObject cardServiceUnit = j.getJSONObject("data").getJSONObject("cardServiceUnit");
                            validDate = cardServiceUnit.getString("validDate");
                            maxDate = cardServiceUnit.getString("maxDate");
                            ckeckApply(cardServiceUnit.getString("cardServiceUnitId"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {// 接口无返回值
                    toast("请求超时，请重试！");
                }
            }

            @Override
            public boolean stop() {
                // Hides the progress dialog when the library stops the request.
                hideProgressDialog();
                return false;
            }
        });
    }

    /**
     * 查询单一服务方式——专家
     */
    private void getServiceType() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        String token = (String) SharePreferenceUtil.get(activity, "token", "");
        map.put("token", token);
        map.put("serviceTypeNo", serviceTypeNo);

        FastHttp.ajax("http://crm.healthcare.example:8070/healthcare/appandroid/v1.0/getCardServiceUnit", map,
                App.getInstance().config, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity data) {
                if (data.getContentAsString() != null) {
                    try {
                        JSONObject j = new JSONObject(data.getContentAsString());
                        Log.e("family", j.toString());
                        if ("0".equals(j.get("code"))) {// 接口错误
                            toast(j.get("message").toString());
                        } else if ("1".equals(j.get("code"))) {// 接口正确
                            // An empty cardServiceUnit array means the user has no remaining
                            // entitlement for this service, so a notice is shown and ckeckApply is
                            // not called.
                            if (j.getJSONObject("data").getJSONArray("cardServiceUnit").length() < 1) {
                                toast("您使用该项目的权益不足，请再次确认您的服务权限或与安和健康联系!");
                            } else {
                                // Only the first unit in the list is checked and passed on.
                                JSONObject cardServiceUnit = j.getJSONObject("data").getJSONArray("cardServiceUnit").getJSONObject(0);
                                ckeckApply(cardServiceUnit.getString("cardServiceUnitId"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {// 接口无返回值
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
     * 检查是否可以申请单项服务
     */
    private void ckeckApply(final String cardServiceUnitId) {
        // cardServiceUnitId is final so the anonymous callback can put it into the next screen's
        // Intent.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        String token = (String) SharePreferenceUtil.get(activity, "token", "");
        map.put("token", token);
        map.put("cardServiceUnitId", cardServiceUnitId);

        // A code of "1" means the unit may be applied for. The branch then picks the destination
        // by the field serviceTypeNo as it is when the reply arrives.
        FastHttp.ajax("http://crm.healthcare.example:8070/healthcare/appandroid/v1.0/checkapply", map,
                App.getInstance().config, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity data) {
                hideProgressDialog();
                if (data.getContentAsString() != null) {
                    try {
                        JSONObject j = new JSONObject(data.getContentAsString());
                        Log.e("family", j.toString());
                        if ("0".equals(j.get("code"))) {// 接口错误
                            toast(j.get("message").toString());
                        } else if ("1".equals(j.get("code"))) {// 接口正确
                            // 专家服务
                            if ("2".equals(serviceTypeNo)) {
                                // The expert screen receives only the type and unit id, not the
                                // dates.
                                Intent i = new Intent(activity, ExpertsAc.class);
                                i.putExtra("serviceTypeNo", serviceTypeNo);
                                i.putExtra("cardServiceUnitId", cardServiceUnitId);
                                startActivity(i);
                            } else if ("19".equals(serviceTypeNo)) {
                                Intent i = new Intent(activity, SubOrderActivity.class);
                                i.putExtra("title", "口腔护理");
                                // The order screen is told what it orders through title and type:
                                // "11.1" for oral care and "14.1" for follow-up, each with the
                                // unit's validity dates.
                                i.putExtra("type", "11.1");
                                i.putExtra("cardServiceUnitId", cardServiceUnitId);
                                i.putExtra("validDate", validDate);
                                i.putExtra("maxDate", maxDate);
                                startActivity(i);
                            } else if ("4".equals(serviceTypeNo)) {
                                Intent i = new Intent(activity, SubOrderActivity.class);
                                i.putExtra("title", "上门随访");
                                i.putExtra("type", "14.1");
                                i.putExtra("cardServiceUnitId", cardServiceUnitId);
                                i.putExtra("validDate", validDate);
                                i.putExtra("maxDate", maxDate);
                                startActivity(i);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {// 接口无返回值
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
        // Home returns by finishing this activity instead of opening another one.
        this.finish();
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
