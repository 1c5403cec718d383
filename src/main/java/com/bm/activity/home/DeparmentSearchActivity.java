/*
 * Runs a two-level department picker with a search box. On create it fetches the top-level
 * offices, marks the first one checked and loads its child offices. Tapping a top-level row
 * reloads the child list for that office. Tapping a child row, or submitting a non-empty search,
 * opens CheckExpertsActivity with a Bundle. The two bean lists are shared between the network
 * callbacks and the list click handlers, and the search mode is kept in type, which
 * onClickListener sets from the chosen label.
 */
package com.bm.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.adapter.DeparmentOneAdapter;
import com.bm.adapter.DeparmentTwoAdapter;
import com.bm.app.App;
import com.bm.app.AppManager;
import com.bm.base.BaseActivity;
import com.bm.bean.DeparmentBean;
import com.bm.bean.DeparmentChildBean;
import com.bm.util.BtnOnClickListenter;
import com.bm.util.SharePreferenceUtil;
import com.bm.widget.MyEditText;
import com.bm.widget.dialog.PopClassDialog;
import com.bm.yuanhuayiliao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class DeparmentSearchActivity extends BaseActivity implements View.OnClickListener, BtnOnClickListenter
{
    private Bundle bundle;

    private Activity                    activity;

    private TextView tv_type;

    private MyEditText et_search;

    private ListView    lv_list1;
    private ListView    lv_list2;
    private DeparmentOneAdapter   oneAdapter;
    private DeparmentTwoAdapter   twoAdapter;

    /**
     * Top-level offices and the child offices of the checked one; both lists are filled only by
     * the network callbacks below and handed to the adapters through setList.
     */
    private List<DeparmentBean> deparmentBeans = new ArrayList<DeparmentBean>();
    private List<DeparmentChildBean> deparmentChildBeans = new ArrayList<DeparmentChildBean>();

    private String value = "";
    /**
     * Search mode sent to CheckExpertsActivity: "2" when the label is 医生 and "1" when it is 医院; it
     * starts as "2", matching the default doctor mode.
     */
    private String type = "2";

    private WebView wv_content;

    private PopClassDialog             pop;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_deparment_list);
        AppManager.getInstance().addActivity(this);
        setTitleName("选择科室");
        activity = this;
        initView();
        getDeparment();
    }

    private void initView()
    {
        tv_type = (TextView) findViewById(R.id.tv_type);
        et_search = (MyEditText) findViewById(R.id.et_search);
        lv_list1 = (ListView) findViewById(R.id.lv_list1);
        lv_list2 = (ListView) findViewById(R.id.lv_list2);

        tv_type.setOnClickListener(this);

        oneAdapter = new DeparmentOneAdapter(this);
        lv_list1.setAdapter(oneAdapter);
        twoAdapter = new DeparmentTwoAdapter(this);
        lv_list2.setAdapter(twoAdapter);

        lv_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Single selection: every row is reset to "0" before the tapped row is set to "1",
                // so exactly one office shows as checked after notifyDataSetChanged.
                for(int i = 0 ; i < deparmentBeans.size() ; i++){
                    deparmentBeans.get(i).isCheck = "0";
                }
                deparmentBeans.get(position).isCheck = "1";
                oneAdapter.notifyDataSetChanged();
                // removeAll with the list itself empties it, so the child response, which only
                // appends, fills a list holding just the newly tapped office's children.
                deparmentChildBeans.removeAll(deparmentChildBeans);
                getDeparmentChild(deparmentBeans.get(position).standardOfficeNo);
            }
        });

        lv_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                twoAdapter.notifyDataSetChanged();
                // Browse route: dno and dname identify the chosen child office, and the empty type
                // and value tell it apart from the search route below, which sends an empty dno
                // instead.
                bundle = new Bundle();
                bundle.putString("dno",deparmentChildBeans.get(position).standardOfficeNo + "");
                bundle.putString("dname",deparmentChildBeans.get(position).standardOfficeName);
                bundle.putString("type","");
                bundle.putString("value","");
                openActivity(CheckExpertsActivity.class,bundle);
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false in every case
                // leaves the event to the default editor handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    value = et_search.getText().toString();
                    // An empty query only shows a toast and does not navigate; otherwise the
                    // search text and the current type are sent under the fixed title 专家列表.
                    if(!"".equals(value)){
                        bundle = new Bundle();
                        bundle.putString("dno","");
                        bundle.putString("dname","专家列表");
                        bundle.putString("type",type);
                        bundle.putString("value",value);
                        openActivity(CheckExpertsActivity.class,bundle);
                    }
                    else
                    {
                        toast("请输入搜索内容");
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.tv_type:
            // The popup is built once on the first tap and reused afterwards, so its item
            // listener, which only dismisses it, is fixed at that point.
            if (pop == null)
            {
                pop = new PopClassDialog(this, new String[] { "医生","医院" }, new AdapterView.OnItemClickListener()
                {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id)
                    {
                        pop.dismiss();
                    }
                }, tv_type);

            }
            pop.show(tv_type);
            break;

        default:
            break;

        }
    }

    @Override
    public void onClickListener(int position, int status, String name, String storeId) {
        // A label other than the two known ones leaves type unchanged but is still written to
        // tv_type.
        if("医生".equals(name)){
            type = "2";
        }
        else if("医院".equals(name)){
            type = "1";
        }
        tv_type.setText(name);
    }

    /**
     * Requests the top-level offices with the stored token; the callback hides the progress
     * dialog, then either shows the server message, fills the list, or shows a timeout toast when
     * the body is null.
     */
    private void getDeparment(){
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        String token = (String) SharePreferenceUtil.get(this, "token", "");
        map.put("token",token);
        FastHttp.ajax("http://crm.backend.example:8070/app/appandroid/v1.0/getStandardOffice", map, App.getInstance().config, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity data) {
                hideProgressDialog();
                if (data.getContentAsString() != null) {
                    try {
                        JSONObject jObject = new JSONObject(data.getContentAsString());
                        Log.e("科室", jObject.toString());
                        // code is read with get() and compared to string literals, so it matches
                        // only when the server sends it as a JSON string, not as a number.
                        if ("0".equals(jObject.get("code"))) {
                            toast(jObject.get("message").toString());
                        } else if ("1".equals(jObject.get("code"))) {
                            // Parses data.list with Gson; if data or list is missing,
                            // getJSONObject or getString throws JSONException, which is only
                            // printed, and the list stays as it was.
                            List<DeparmentBean> beans = new Gson().fromJson(jObject.getJSONObject("data").getString("list"), new TypeToken<List<DeparmentBean>>(){}.getType());
                            if(beans != null && beans.size() > 0){
                                deparmentBeans.addAll(beans);
                                // Pre-selects the first office and loads its children right away,
                                // so the right-hand list is filled without any tap.
                                deparmentBeans.get(0).isCheck = "1";
                                getDeparmentChild(deparmentBeans.get(0).standardOfficeNo);
                            }

                            // The adapter is updated even when the parsed list is empty or null,
                            // so the screen shows whatever deparmentBeans already holds.
                            oneAdapter.setList(deparmentBeans);
                            oneAdapter.notifyDataSetChanged();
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
     * Requests the children of one office; the int id is sent as a decimal string under
     * standardOfficeNo.
     */
    private void getDeparmentChild(int deparmentId){
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        String token = (String) SharePreferenceUtil.get(this, "token", "");
        map.put("token",token);
        map.put("standardOfficeNo", deparmentId+"");
        FastHttp.ajax("http://crm.backend.example:8070/app/appandroid/v1.0/getChildStandardOffice", map, App.getInstance().config, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity data) {
                hideProgressDialog();
                if (data.getContentAsString() != null) {
                    try {
                        JSONObject jObject = new JSONObject(data.getContentAsString());
                        Log.e("二级科室", jObject.toString());
                        if ("0".equals(jObject.get("code"))) {
                            toast(jObject.get("message").toString());
                        } else if ("1".equals(jObject.get("code"))) {
                            List<DeparmentChildBean> beans = new Gson().fromJson(jObject.getJSONObject("data").getString("list"), new TypeToken<List<DeparmentChildBean>>(){}.getType());
                            if(beans != null && beans.size() > 0){
                                // Appends to the child list; the callers rely on it being emptied
                                // beforehand (the row tap clears it, and on first load it starts
                                // empty).
                                deparmentChildBeans.addAll(beans);
                            }
                            twoAdapter.setList(deparmentChildBeans);
                            twoAdapter.notifyDataSetChanged();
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
