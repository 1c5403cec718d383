package com.bm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.activity.medical.CardServiceUnitBean;
import com.bm.util.DensityUtils;
import com.bm.yuanhuayiliao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 服务单元宫格：图片与名称
 */
public class CardServiceBaseAdapter extends BaseAdapter {

	private ArrayList<CardServiceUnitBean> list;
	private Activity activity;
	private ImageLoader loader;
	private LinearLayout.LayoutParams param;

	@SuppressWarnings("deprecation")
	public CardServiceBaseAdapter(ArrayList<CardServiceUnitBean> list, Activity activity) {
		this.list = list;
		this.activity = activity;
		loader = ImageLoader.getInstance();
		// 两列，图片宽为半屏减边距，323:199
		int width = (activity.getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dp2px(30)) / 2;
		param = new LinearLayout.LayoutParams(width, width * 199 / 323);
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
			view = LayoutInflater.from(activity).inflate(R.layout.item_experts, parent, false);
			view.findViewById(R.id.iv_img).setLayoutParams(param);
		}
		CardServiceUnitBean bean = list.get(position);
		((TextView) view.findViewById(R.id.tv_name)).setText(bean.serviceUnitName);
		loader.displayImage(bean.imgUrl, (ImageView) view.findViewById(R.id.iv_img));
		return view;
	}
}
