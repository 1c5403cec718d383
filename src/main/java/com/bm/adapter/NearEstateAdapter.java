/*
 * Lists nearby buildings, each with its name and the clinic it belongs to, from a list given at
 * construction and held as is.
 */
package com.bm.adapter;

import android.app.Activity;
import android.view.View;

import com.bm.activity.home.NearEstateActivity.BuindingItem;
import com.bm.yuanhuayiliao.R;

import java.util.ArrayList;

/**
 * 附近楼盘：楼盘名称与所属诊所
 */
public class NearEstateAdapter extends RowAdapter<BuindingItem> {

	public NearEstateAdapter(Activity activity, ArrayList<BuindingItem> list) {
		super(activity, R.layout.item_config, list);
	}

	@Override
	protected void bind(View view, BuindingItem item) {
		text(view, R.id.tv_config_name, item.name);
		text(view, R.id.tv_content, item.clinicName);
	}
}
