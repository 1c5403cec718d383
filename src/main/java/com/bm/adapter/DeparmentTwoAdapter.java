/*
 * Shows each second-level standard department name in a single text row; the list starts null and
 * is supplied later through setList.
 */
package com.bm.adapter;

import android.app.Activity;
import android.view.View;

import com.bm.bean.DeparmentChildBean;
import com.bm.yuanhuayiliao.R;

/**
 * 二级标准科室
 */
public class DeparmentTwoAdapter extends RowAdapter<DeparmentChildBean> {

    public DeparmentTwoAdapter(Activity activity) {
        super(activity, R.layout.item_text, null);
    }

    @Override
    protected void bind(View view, DeparmentChildBean item) {
        text(view, R.id.tv_name, item.standardOfficeName);
    }
}
