package com.bm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.yuanhuayiliao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 订单附件图片
 */
public class PicGridAdapter extends BaseAdapter {

	private Activity activity;
	private String[] imgs = new String[0];

	public PicGridAdapter(Activity activity) {
		this.activity = activity;
	}

	/** 设置图片地址并刷新 */
	public void setImgs(String[] imgs) {
		this.imgs = imgs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public Object getItem(int position) {
		return imgs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_photo, parent, false);
		}
		ImageLoader.getInstance().displayImage(imgs[position], (ImageView) view.findViewById(R.id.iv_img));
		return view;
	}
}
