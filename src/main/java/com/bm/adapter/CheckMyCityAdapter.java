/*
 * Shows plain city name strings, one per row, in the same row layout that CheckCityAdapter uses.
 */
package com.bm.adapter;

import android.app.Activity;
import android.view.View;

import com.bm.yuanhuayiliao.R;

import java.util.List;

/**
 * 城市列表（本地城市名）
 */
public class CheckMyCityAdapter extends RowAdapter<String> {

    public CheckMyCityAdapter(Activity activity, List<String> list) {
        super(activity, R.layout.item_check_city, list);
    }

    @Override
    protected void bind(View view, String item) {
        text(view, R.id.tv_name, item);
    }
}
