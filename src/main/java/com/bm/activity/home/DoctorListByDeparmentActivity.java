/*
 * Shows a pull-to-refresh list backed by CheckHospitalAdapter under a hospital-selection title,
 * and closes the screen when any row is tapped.
 */
package com.bm.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bm.adapter.CheckHospitalAdapter;
import com.bm.base.BaseActivity;
import com.bm.functionModule.Refresh.PullToRefreshListView;
import com.bm.volley.ServiceResponseCallback;
import com.bm.yuanhuayiliao.R;

import org.apache.http.protocol.HttpService;

public class DoctorListByDeparmentActivity extends BaseActivity implements View.OnClickListener, ServiceResponseCallback
{
    private Bundle bundle;

    private Activity                     activity;

    private PullToRefreshListView       lv_list;
    private CheckHospitalAdapter adapter;

    private HttpService       service;

    private String[]                     trades;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // ac_list must contain lv_list as a PullToRefreshListView, or the cast in initView throws
        // ClassCastException.
        contentView(R.layout.ac_list);
        activity = this;
        setTitleName("选择医院");
        initView();
    }

    private void initView()
    {
        lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
        adapter = new CheckHospitalAdapter(activity);
        lv_list.setAdapter(adapter);

        // Any row tap just finishes the activity; no setResult is called here, so the tapped
        // position is not passed back to the caller.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        }
    }

    @Override
    public void done(String requestUrl, int statusCode, String response)
    {
    }

    @Override
    public void error(String error)
    {
    }
}
