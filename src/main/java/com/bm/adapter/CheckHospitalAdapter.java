/*
 * Fills each row with a hospital's name, level name and address. No list is given at construction,
 * so rows appear only after setList and a refresh.
 */
package com.bm.adapter;

import android.app.Activity;
import android.view.View;

import com.bm.bean.HospitcalBean;
import com.bm.yuanhuayiliao.R;

/**
 * 医院列表：名称、等级和地址
 */
public class CheckHospitalAdapter extends RowAdapter<HospitcalBean> {

    public CheckHospitalAdapter(Activity activity) {
        super(activity, R.layout.item_check_hospital, null);
    }

    @Override
    protected void bind(View view, HospitcalBean item) {
        text(view, R.id.tv_name, item.hospitalName);
        text(view, R.id.tv_level, item.levelName);
        text(view, R.id.tv_address, item.address);
    }
}
