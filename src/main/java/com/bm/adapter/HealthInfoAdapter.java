/*
 * Lists health articles with title, introduction, creation time and a cover image loaded by URL
 * through the shared ImageLoader that App initializes.
 */
package com.bm.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bm.bean.HealthInfoBean;
import com.bm.yuanhuayiliao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 健康资讯列表：标题、简介、图片、日期
 */
public class HealthInfoAdapter extends RowAdapter<HealthInfoBean> {

	public HealthInfoAdapter(Activity activity) {
		super(activity, R.layout.item_health_info, null);
	}

	@Override
	protected void bind(View view, HealthInfoBean bean) {
		text(view, R.id.tv_title, bean.title);
		text(view, R.id.tv_content, bean.introduce);
		text(view, R.id.tv_time, bean.createdOn);
		// displayImage runs on every bind, so a reused row's image view is rebound to the current
		// URL.
		ImageLoader.getInstance().displayImage(bean.articleImg, (ImageView) view.findViewById(R.id.iv_img));
	}
}
