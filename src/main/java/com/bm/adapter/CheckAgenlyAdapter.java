/*
 * List adapter showing each institution item's name and address, built on RowAdapter with the list
 * given at construction.
 */
package com.bm.adapter;

import android.app.Activity;
import android.view.View;

import com.bm.bean.HospitalList.DataEntity.HospitcalItem;
import com.bm.yuanhuayiliao.R;

import java.util.List;

/**
 * 机构列表：名称和地址
 */
public class CheckAgenlyAdapter extends RowAdapter<HospitcalItem> {

    public CheckAgenlyAdapter(Activity activity, List<HospitcalItem> list) {
        // The list is held as given; changes to it show after notifyDataSetChanged.
        super(activity, R.layout.item_check_agenly, list);
    }

    @Override
    protected void bind(View view, HospitcalItem item) {
        text(view, R.id.tv_name, item.getHospitalName());
        text(view, R.id.tv_address, item.getAddress());
    }
}
