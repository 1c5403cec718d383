package com.bm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.bean.ReportBean;
import com.bm.yuanhuayiliao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 体检报告列表：体检机构、体检人、体检日期
 */
public class CheckReportAdapter extends BaseAdapter {

	private Activity activity;
	private List<ReportBean> list = new ArrayList<ReportBean>();

	public CheckReportAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setList(List<ReportBean> list) {
		this.list = list;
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

	class ViewHolder {
		TextView tv_hospital, tv_name, tv_time;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.item_report, parent, false);
			holder.tv_hospital = (TextView) view.findViewById(R.id.tv_hospital);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ReportBean bean = list.get(position);
		holder.tv_hospital.setText(bean.hospName);
		holder.tv_name.setText("体检人：" + bean.memeberName);
		holder.tv_time.setText("体检日期：" + bean.fileTimes);
		return view;
	}
}
