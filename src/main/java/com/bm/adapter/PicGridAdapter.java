/*
 * Shows order attachment images loaded from URL strings.
 */
package com.bm.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bm.yuanhuayiliao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

/**
 * 订单附件图片
 */
public class PicGridAdapter extends RowAdapter<String> {

	public PicGridAdapter(Activity activity) {
		super(activity, R.layout.item_photo, null);
	}

	/** 设置图片地址并刷新 */
	public void setImgs(String[] imgs) {
		// imgs must not be null, since Arrays.asList would throw; the resulting list is a
		// fixed-size view of the array.
		setList(Arrays.asList(imgs));
		notifyDataSetChanged();
	}

	@Override
	protected void bind(View view, String img) {
		ImageLoader.getInstance().displayImage(img, (ImageView) view.findViewById(R.id.iv_img));
	}
}
