/*
 * Grid adapter for service units that sizes each image to half the screen width minus margins, at
 * a 323:199 ratio, and loads it by URL.
 */
package com.bm.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.activity.medical.CardServiceUnitBean;
import com.bm.util.DensityUtils;
import com.bm.yuanhuayiliao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 服务单元宫格：图片与名称
 */
public class CardServiceBaseAdapter extends RowAdapter<CardServiceUnitBean> {

	private LinearLayout.LayoutParams param;

	@SuppressWarnings("deprecation")
	public CardServiceBaseAdapter(ArrayList<CardServiceUnitBean> list, Activity activity) {
		super(activity, R.layout.item_experts, list);
		// 两列，图片宽为半屏减边距，323:199
		int width = (activity.getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dp2px(30)) / 2;
		// Multiplying before dividing keeps precision. For example, a 1080 px screen with
		// dp2px(30) = 90 gives width 495 and height 495 * 199 / 323 = 304, floored.
		param = new LinearLayout.LayoutParams(width, width * 199 / 323);
	}

	@Override
	protected void bind(View view, CardServiceUnitBean bean) {
		ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
		// One LayoutParams object, built in the constructor, is set on every row's image.
		iv_img.setLayoutParams(param);
		text(view, R.id.tv_name, bean.serviceUnitName);
		ImageLoader.getInstance().displayImage(bean.imgUrl, iv_img);
	}
}
