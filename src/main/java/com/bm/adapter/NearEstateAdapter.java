package com.bm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.activity.home.NearEstateActivity.BuindingItem;
import com.bm.yuanhuayiliao.R;

import java.util.ArrayList;

/**
 * 附近楼盘：楼盘名称与所属诊所
 */
public class NearEstateAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<BuindingItem> list;

	public NearEstateAdapter(Activity activity, ArrayList<BuindingItem> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
			view = LayoutInflater.from(activity).inflate(R.layout.item_config, parent, false);
		}
		BuindingItem item = list.get(position);
		((TextView) view.findViewById(R.id.tv_config_name)).setText(item.name);
		((TextView) view.findViewById(R.id.tv_content)).setText(item.clinicName);
		return view;
	}
}
