/*
 * Shows a rich-text page inside a WebView. onCreate sets up the WebView first and then sends the
 * stored token and a fixed resource type to the server. The callback parses the JSON reply: code
 * "0" shows the server's message as a toast, code "1" loads the returned HTML into the WebView,
 * and a null body is reported as a timeout.
 */
package com.bm.activity.My;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bm.app.App;
import com.bm.app.AppManager;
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
 * 关于我们界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private Activity activity;
    private WebView wv_content;


    private String text = "1.     体检当天请您空腹，前一天晚餐后请勿进食（晚8点后），否则将影响体检结果的准确性，可适当喝白开水。<br>"
            + "<br>2.     体检时应主动告诉医生身体的异常状况、已患疾病和手术史。<br>"
            + "<br>3.     胸片检查时，请勿穿戴金属饰品，纽扣等衣服， 请摘去项链、手机、钢笔、钥匙等金属物品。<br>"
            + "<br>4.     女士请注意避开月经期（最好包括经期前3天到近期后4日），否则将影响体检结果的准确性。<br>"
            + "<br>5.     避免在体检过程中出现不必要的麻烦，未婚女士不能做妇科检查。怀孕妇女和准备怀孕妇女避免做放射性检查。<br>"
    		+ "<br>6.     到部分指定体检机构接受体检服务时需出示相关证件确认身份。<br>"
            + "<br><br><br><br><br>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_about_us);
        AppManager.getInstance().addActivity(this);
        activity = this;
        setTitleName("关于我们");
        // initView must run before getAboutUs because the response callback writes into
        // wv_content, which initView assigns.
        initView();
        getAboutUs();
    }

    private void initView() {
        wv_content = (WebView) findViewById(R.id.wv_content);
        // SINGLE_COLUMN fits the page content into one column the width of the view, so the HTML
        // needs no horizontal scrolling.
        wv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_content.getSettings().setJavaScriptEnabled(true); //开启JavaScript
        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the page load whenever the certificate check fails; the default
                // WebViewClient handling that follows also cancels.
                handler.cancel();
                super.onReceivedSslError(view, handler, error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void getAboutUs() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // The token comes from shared preferences and falls back to an empty string, which is sent
        // as it is.
        String token = (String) SharePreferenceUtil.get(activity, "token", "");
        params.put("token", token);
        params.put("resourceType", "12");
        FastHttp.ajax("http://crm.example:8070/health/appandroid/v1.0/getRichtext", params, App.getInstance().config, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity data) {
                hideProgressDialog();
                if (data.getContentAsString() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.getContentAsString().toString());
                        Log.e("family", jsonObject.toString());
                        // The code is compared as the string "0" or "1", so a numeric code in the
                        // JSON matches neither branch and nothing is shown.
                        if ("0".equals(jsonObject.get("code"))) {
                            toast(jsonObject.get("message").toString());
                        } else if ("1".equals(jsonObject.get("code"))) {
                        	// The HTML is read from data.resource.content; a missing key throws
                        	// JSONException, which is caught below. Empty base and history URLs
                        	// are passed with it.
                        	wv_content.loadDataWithBaseURL("", jsonObject.getJSONObject("data").getJSONObject("resource").getString("content"), "text/html", "utf-8", "");
                        }
                    } catch (JSONException e) {
                        // Parse errors are only printed, so the page simply stays blank.
                        e.printStackTrace();
                    }
                } else {
                    toast("请求超时，请重试！");
                }
            }

            @Override
            public boolean stop() {
                // Hides the dialog when the request is stopped; false is handed back to the
                // library.
                hideProgressDialog();
                return false;
            }
        });
    }

}
