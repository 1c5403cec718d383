package com.bm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.bean.HealthInfoBean;
import com.bm.yuanhuayiliao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 健康资讯列表：标题、简介、图片、日期
 */
public class HealthInfoAdapter extends BaseAdapter {

	Activity activity;
	ImageLoader loader;
	List<HealthInfoBean> list;

	public HealthInfoAdapter(Activity activity) {
		super();
		this.activity = activity;
		loader = ImageLoader.getInstance();
	}

	public void setList(List<HealthInfoBean> list) {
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
		InfoHolder holder;
		if (view == null) {
			holder = new InfoHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.item_health_info, null);
			holder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			view.setTag(holder);
		} else {
			holder = (InfoHolder) view.getTag();
		}
		HealthInfoBean bean = list.get(position);
		holder.tv_title.setText(bean.title);
		holder.tv_content.setText(bean.introduce);
		holder.tv_time.setText(bean.createdOn);
		loader.displayImage(bean.articleImg, holder.iv_img);
		return view;
	}

	class InfoHolder {
		ImageView iv_img;// 图片
		TextView tv_title;// 标题
		TextView tv_content;// 简介
		TextView tv_time;// 日期
	}
}
