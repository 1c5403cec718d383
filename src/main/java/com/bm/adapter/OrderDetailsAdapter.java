package com.bm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.yuanhuayiliao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单状态记录（dealTime 处理时间，statusName 状态）
 */
public class OrderDetailsAdapter extends BaseAdapter {

	private Activity activity;
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	public OrderDetailsAdapter(Activity activity) {
		this.activity = activity;
	}

	/** 设置数据并刷新 */
	public void setList(List<HashMap<String, String>> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_my_order_details, parent, false);
		}
		((TextView) view.findViewById(R.id.tv_status)).setText(list.get(position).get("statusName"));
		((TextView) view.findViewById(R.id.tv_day)).setText(list.get(position).get("dealTime"));
		return view;
	}
}
