/*
 * Shows the user's recent blood sugar readings in a pull-to-refresh list, fetched from the server
 * in seven-day windows counted back from today. The day offsets start and end mark the current
 * window; getTime turns them into yyyy-MM-dd strings and getBloodSugar requests that range and
 * appends the records to bloodSugars, which backs the adapter. A pull down resets the window to
 * the latest week and starts a fresh list, while a pull up steps both offsets back seven days and
 * adds the older week below. The right title button opens a share sheet that sends a fixed page
 * URL for the latest week through Umeng. Every request ends by posting to handler so the pull
 * animation stops.
 */
package com.bm.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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

import com.bm.adapter.BloodSurgeryAdapter;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bean.BloodSugar;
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

/***
 * 近期血糖
 *
 */
@SuppressLint("SimpleDateFormat")
public class BloodSugarPreviewAc extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
    private Activity activity;
    private PullToRefreshListView lv_list;
    private BloodSurgeryAdapter adapter;
    private List<BloodSugar> bloodSugars = new ArrayList<BloodSugar>();
    /**
     * Day offsets from today for the newest (start) and oldest (end) day of the window: 0 and -6
     * cover today and the six days before it.
     */
    private int start = 0;
    private int end = -6;
    /**
     * Filled by getAtTime: startDate is today and endDate is six days earlier, so endDate holds
     * the earlier date.
     */
    private String startDate = "";
    private String endDate = "";

    private View layout;
    private TextView tv_cancle;
    private Button btn_watch;
    private Button btn_wx;
    private Button btn_sina;
    private AlertDialogButtom dialogButtom;


    private UMImage image;
    private String url = "";
    private AlertDialog alertDialog;
    private FrameLayout.LayoutParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_list);
        setRightImg(R.drawable.icon_share);
        setTitleName("血糖");
        activity = this;
        init();
        getAtTime();
        image = new UMImage(activity, R.drawable.ic_launcher);
        // Built once here and not updated by paging, so shares always cover the latest week; the
        // query's startDate takes the earlier date (endDate) and its endDate takes today.
        url = "http://wx.example/share/blood_sugar.html?certNo=" + SharePreferenceUtil.get(activity, "certNo", "") + "&startDate=" + endDate + "&endDate=" + startDate;
        // Hidden again in both callBack and stop of the request below.
        showProgressDialog();
        getTime(start, end);
    }

    @Override
    public void clickRight() {
        super.clickRight();
        // Each tap inflates a new layout and dialog and overwrites these fields, so onClick
        // dismisses the dialog from the latest tap.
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
        // BOTH turns on pull down and pull up, which reach onPullDownToRefresh and
        // onPullUpToRefresh.
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(this);
        adapter = new BloodSurgeryAdapter(this);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                dialogButtom.dissmiss();
                break;
            case R.id.btn_watch:
                // Each share button sends the same icon, text and url to a different platform and
                // reports to umShareListener; the Sina share below sets no title.
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                        .withTitle("示例健康-近期血糖").withMedia(image).withText("示例健康-近期血糖").withTargetUrl(url).share();
                dialogButtom.dissmiss();
                break;
            case R.id.btn_wx:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                        .withTitle("示例健康-近期血糖").withMedia(image).withText("示例健康-近期血糖").withTargetUrl(url).share();
                dialogButtom.dissmiss();
                break;
            case R.id.btn_sina:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withMedia(image).withText("示例健康-近期血糖").withTargetUrl(url).share();
                dialogButtom.dissmiss();
                break;
            default:
                break;
        }
    }

    /**
     * 分享结果回调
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

    /***
     * 结束刷新
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message, whatever its what value, ends the pull animation; stop() sends one
            // after each request.
            lv_list.onRefreshComplete();
        }
    };

    /**
     * starTime is the newer date and endTime the older, so the query's startDate gets endTime and
     * its endDate gets starTime. For offsets -7 and -13 the range runs from 13 days ago to 7 days
     * ago.
     */
    private void getBloodSugar(String starTime, String endTime) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        String certNo = (String) SharePreferenceUtil.get(activity, "certNo", "");
        map.put("type", "2");
        map.put("certNo", certNo);
        map.put("startDate", endTime);
        map.put("endDate", starTime);
        FastHttp.ajaxGet("http://wx.example/api/dataOfDevices.aspx", map, App.getInstance().config, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity data) {
                hideProgressDialog();
                if (data.getContentAsString() != null) {
                    try {
                        JSONObject object = new JSONObject(data.getContentAsString());
                        Log.e("机构列表", object.toString());
                        // status is compared with String literals, so it must come back as a JSON
                        // string; a numeric value matches neither branch and nothing is shown.
                        Object state = object.get("status");
                        if ("0".equals(state)) {
                            toast(object.get("msg").toString());
                        } else if ("1".equals(state)) {
                            Gson gson = new Gson();
                            List<BloodSugar> list = gson.fromJson(object.getString("records"), new TypeToken<List<BloodSugar>>() {
                            }.getType());
                            // A null or empty records list adds nothing, but the adapter is still
                            // given the current list.
                            if (list != null && list.size() > 0) {
                                bloodSugars.addAll(list);
                            }
                            // The adapter gets the same list object each time; after a pull down
                            // that is the new list made there.
                            adapter.setList(bloodSugars);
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
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // Adding zero days leaves today, so startDate is the current date.
        c.add(Calendar.DATE, +0);
        startDate = df.format(c.getTime());

        c = Calendar.getInstance();
        c.add(Calendar.DATE, -6);
        endDate = df.format(c.getTime());
    }

    /**
     * Each offset is added to a fresh Calendar for today, so star=-7 and end=-13 give the dates 7
     * and 13 days back, which are passed to getBloodSugar.
     */
    private void getTime(int star, int end) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, star);
        String starTime = df.format(c.getTime());
        c = Calendar.getInstance();
        c.add(Calendar.DATE, end);
        String endTime = df.format(c.getTime());
        getBloodSugar(starTime, endTime);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The fetch runs one second after the pull, on the UI thread through the list's post
        // queue.
        lv_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                start = 0;
                end = -6;
                // A new list replaces the old one so the reloaded first week does not pile onto
                // earlier pages.
                bloodSugars = new ArrayList<BloodSugar>();
                getTime(start, end);
            }
        }, 1000);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        lv_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Windows stay side by side without overlap: 0..-6, then -7..-13, then -14..-20;
                // their records are appended after those already shown.
                start = start - 7;
                end = end - 7;
                getTime(start, end);
            }
        }, 1000);
    }
}
