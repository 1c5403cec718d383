/*
 * Lists first-level standard departments and gives the row whose isCheck is "1" its own text and
 * background colors.
 */
package com.bm.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bm.bean.DeparmentBean;
import com.bm.yuanhuayiliao.R;

/**
 * 一级标准科室，isCheck 为 "1" 的一行为选中
 */
public class DeparmentOneAdapter extends RowAdapter<DeparmentBean> {

    public DeparmentOneAdapter(Activity activity) {
        super(activity, R.layout.item_single_text, null);
    }

    @Override
    protected void bind(View view, DeparmentBean item) {
        // Both colors are set on every bind, so a reused row never keeps another row's highlight;
        // a null isCheck counts as unchecked.
        boolean checked = "1".equals(item.isCheck);
        text(view, R.id.tv_name, item.standardOfficeName).setTextColor(checked ? 0xFF2E8B57 : 0xFF333333);
        view.setBackgroundColor(checked ? Color.WHITE : 0xFFF2F2F2);
    }
}
