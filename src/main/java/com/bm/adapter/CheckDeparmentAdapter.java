/*
 * Shows each hospital office's name. It starts with no list, so the count is zero until setList
 * supplies one.
 */
package com.bm.adapter;

import android.app.Activity;
import android.view.View;

import com.bm.bean.HospitalOfficeBean;
import com.bm.yuanhuayiliao.R;

/**
 * 医院科室列表
 */
public class CheckDeparmentAdapter extends RowAdapter<HospitalOfficeBean> {

    public CheckDeparmentAdapter(Activity activity) {
        super(activity, R.layout.item_check_deparment, null);
    }

    @Override
    protected void bind(View view, HospitalOfficeBean item) {
        text(view, R.id.tv_name, item.hospitalOfficeName);
    }
}
