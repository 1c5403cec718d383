/*
 * Shows one city name per row from the given list of CityList entries, through RowAdapter's row
 * reuse and bind.
 */
package com.bm.adapter;

import android.app.Activity;
import android.view.View;

import com.bm.bean.CityList;
import com.bm.yuanhuayiliao.R;

import java.util.ArrayList;

/**
 * 城市列表（服务器返回的城市）
 */
public class CheckCityAdapter extends RowAdapter<CityList> {

    public CheckCityAdapter(Activity activity, ArrayList<CityList> list) {
        super(activity, R.layout.item_check_city, list);
    }

    @Override
    protected void bind(View view, CityList item) {
        text(view, R.id.tv_name, item.name);
    }
}
