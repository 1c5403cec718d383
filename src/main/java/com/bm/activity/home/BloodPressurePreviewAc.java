/*
 * Lists the user's blood pressure readings in seven-day windows inside a pull-to-refresh list and
 * lets the user share a summary page. onCreate computes today and the date six days back, builds
 * the share URL from them, then fetches the window from offset 0 to offset -6. Pulling down resets
 * the offsets and starts a fresh list. Pulling up moves both offsets seven days further back and
 * appends the older readings. The share icon opens a bottom dialog whose buttons send the URL
 * through Umeng to WeChat Moments, WeChat or Sina Weibo.
 */
package com.bm.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.adapter.BloodPressurePreviewAdapter;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bean.BloodPressure;
import com.bm.functionModule.Refresh.PullToRefreshBase;
import com.bm.functionModule.Refresh.PullToRefreshListView;
import com.bm.util.SharePreferenceUtil;
import com.bm.widget.dialog.AlertDialogButtom;
import com.bm.yuanhuayiliao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血压
 */
public class BloodPressurePreviewAc extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
    private Activity activity;
    private PullToRefreshListView lv_list;
    private ArrayList<String> list = new ArrayList<>();
    private BloodPressurePreviewAdapter adapter;
    private AlertDialog alertDialog;
    private FrameLayout.LayoutParams params;
    private AlertDialogButtom dialogButtom;
    private View layout;
    private TextView tv_cancle;
    private Button btn_watch, btn_wx, btn_sina;
    private TextView tv_confirm;
    private List<BloodPressure> bloodPressures = new ArrayList<>();
    /**
     * Day offsets from today for the window being fetched; start is the later day and end the
     * earlier, for example 0 and -6.
     */
    private int start = 0;
    private int end = -6;
    /**
     * Set by getAtTime: startDate holds today and endDate holds six days back. Both are used only
     * in the share URL.
     */
    private String startDate = "";
    private String endDate = "";
    private UMImage image;
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_list);
        setRightImg(R.drawable.icon_share);
        setTitleName("血压");
        activity = this;
        init();
        // getAtTime must run before the share URL is built, or both dates would still be empty.
        getAtTime();
        image = new UMImage(activity, R.drawable.ic_launcher);
        // The earlier date (held in endDate) goes into the startDate parameter, so the shared page
        // covers the past six days up to today.
        url = "http://health.example/share/blood_pressure.html?" +
                "certNo=" + SharePreferenceUtil.get(activity, "certNo", "") +
                "&startDate=" + endDate + "&endDate=" + startDate;
        // The dialog shown here is hidden in the request's callBack or stop.
        showProgressDialog();
        getTime(start, end);
    }


    @Override
    public void onClick(View v) {
        // Each share button starts the share and then dismisses the dialog; cancel only dismisses
        // it.
        switch (v.getId()) {
            case R.id.tv_cancle:
                dialogButtom.dissmiss();
                break;
            case R.id.btn_watch:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withTitle("健康助手-近期血压")
                        .withMedia(image)
                        .withText("健康助手-近期血压")
                        .withTargetUrl(url)
                        .share();
                dialogButtom.dissmiss();
                break;
            case R.id.btn_wx:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withTitle("健康助手-近期血压")
                        .withMedia(image)
                        .withText("健康助手-近期血压")
                        .withTargetUrl(url)
                        .share();
                dialogButtom.dissmiss();
                break;
            case R.id.btn_sina:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withText("健康助手-近期血压")
                        .withTargetUrl(url)
                        .share();
                dialogButtom.dissmiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the activity result to the Umeng SDK so that shares returning through another app
        // can reach umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        //友盟连接微信分享结果
    }

    /**
     * Each outcome shows a toast naming the platform, so the user learns whether the share
     * succeeded, failed or was cancelled.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            toast(platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            toast(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            toast(platform + " 分享取消了");
        }
    };

    @Override
    public void clickRight() {
        super.clickRight();
        // A fresh dialog is inflated on every tap of the share icon, and its buttons route back to
        // this activity's onClick.
        layout = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        tv_cancle = (TextView) layout.findViewById(R.id.tv_cancle);
        btn_watch = (Button) layout.findViewById(R.id.btn_watch);
        btn_wx = (Button) layout.findViewById(R.id.btn_wx);
        btn_sina = (Button) layout.findViewById(R.id.btn_sina);
        tv_cancle.setOnClickListener(this);
        btn_watch.setOnClickListener(this);
        btn_wx.setOnClickListener(this);
        btn_sina.setOnClickListener(this);
        dialogButtom = new AlertDialogButtom(activity, layout);
        dialogButtom.show();
    }

    private void init() {
        lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
        // BOTH enables pull-down to reload the latest week and pull-up to load older weeks.
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(this);
        adapter = new BloodPressurePreviewAdapter(this);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Takes the later date first and the earlier date second, then puts them into the map swapped.
     * With offsets 0 and -6, the server's startDate is six days ago and its endDate is today.
     */
    private void getBloodPressure(String startDate, String endDate) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String certNo = (String) SharePreferenceUtil.get(activity, "certNo", "");
        map.put("type", "1");
        map.put("certNo", certNo);
        map.put("startDate", endDate);
        map.put("endDate", startDate);
        FastHttp.ajaxGet("http://health.example/api/dataOfDevices.aspx", map, App.getInstance().config, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity data) {
                hideProgressDialog();
                if (data.getContentAsString() != null) {
                    try {
                        JSONObject object = new JSONObject(data.getContentAsString());
                        Log.e("机构列表", object.toString());
                        // A refused request shows the server's msg and leaves the list as it was.
                        if ("0".equals(object.get("status"))) {
                            toast(object.get("msg").toString());
                        } else if ("1".equals(object.get("status"))) {
                            // Parsed records are appended to bloodPressures, so successive
                            // pull-ups accumulate older weeks. A null or empty result adds
                            // nothing, but the adapter is still refreshed.
                            List<BloodPressure> list = new Gson().fromJson(object.getString("records"), new TypeToken<List<BloodPressure>>() {
                            }.getType());
                            if (list != null && list.size() > 0) {
                                bloodPressures.addAll(list);
                            }
                            adapter.setList(bloodPressures);
                            adapter.notifyDataSetChanged();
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
                // Every reply, refused, failed or not, ends the pull's refresh.
                handler.sendEmptyMessage(0);
                return false;
            }
        });
    }

    private void getAtTime() {
        // c.add with 0 leaves the calendar on today. The second calendar goes back six days,
        // giving the same window as offsets 0 and -6.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 0);
        startDate = df.format(c.getTime());
        c = Calendar.getInstance();
        c.add(Calendar.DATE, -6);
        endDate = df.format(c.getTime());
    }

    /**
     * Turns two day offsets into yyyy-MM-dd strings and requests that range. For example, -7 and
     * -13 give the dates seven and thirteen days before today.
     */
    private void getTime(int start, int end) {
        String starTime = "";
        String endTime = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, start);
        starTime = df.format(c.getTime());
        c = Calendar.getInstance();
        c.add(Calendar.DATE, end);
        endTime = df.format(c.getTime());
        getBloodPressure(starTime, endTime);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The reload waits one second before resetting state and requesting again.
        lv_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                start = 0;
                end = -6;
                // The list is replaced rather than cleared. The adapter keeps showing the old rows
                // until the callback hands it the new list.
                bloodPressures = new ArrayList<>();
                getTime(start, end);
            }
        }, 1000);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        lv_list.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Both offsets move back together: 0/-6 becomes -7/-13, then -14/-20, so each
                // window is the seven days just before the previous one.
                start -= 7;
                end -= 7;
                getTime(start, end);
            }
        }, 1000);
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler was created on the main thread, so ending the pull-to-refresh animation
            // here runs on the UI thread even if stop is called elsewhere.
            lv_list.onRefreshComplete();
        }
    };
}
