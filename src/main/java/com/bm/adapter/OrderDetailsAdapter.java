/*
 * Lists an order's status records from maps keyed "statusName" and "dealTime"; a missing key shows
 * as empty text.
 */
package com.bm.adapter;

import android.app.Activity;
import android.view.View;

import com.bm.yuanhuayiliao.R;

import java.util.HashMap;
import java.util.List;

/**
 * 订单状态记录（dealTime 处理时间，statusName 状态）
 */
public class OrderDetailsAdapter extends RowAdapter<HashMap<String, String>> {

	public OrderDetailsAdapter(Activity activity) {
		super(activity, R.layout.item_my_order_details, null);
	}

	/** 设置数据并刷新 */
	@Override
	public void setList(List<HashMap<String, String>> list) {
		// Unlike the base setList, this one refreshes the list itself.
		super.setList(list);
		notifyDataSetChanged();
	}

	@Override
	protected void bind(View view, HashMap<String, String> item) {
		text(view, R.id.tv_status, item.get("statusName"));
		text(view, R.id.tv_day, item.get("dealTime"));
	}
}
