package com.bm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.bean.OrderBean;
import com.bm.util.BtnOnClickListenter;
import com.bm.yuanhuayiliao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表；待付款的订单显示“去付款”，点击回调 status 0
 */
public class MyOrderAdapter extends BaseAdapter {

	private Activity activity;
	private BtnOnClickListenter listenter;
	private List<OrderBean> list = new ArrayList<OrderBean>();

	public MyOrderAdapter(Activity activity, BtnOnClickListenter listenter) {
		this.activity = activity;
		this.listenter = listenter;
	}

	public void setList(List<OrderBean> list) {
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

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_my_order, parent, false);
		}
		OrderBean order = list.get(position);
		((TextView) view.findViewById(R.id.tv_service_name)).setText(order.serviceTypeName);
		((TextView) view.findViewById(R.id.tv_state)).setText(order.serviceOrderStatusName);
		((TextView) view.findViewById(R.id.tv_oid)).setText("订单号：" + order.orderCode);
		((TextView) view.findViewById(R.id.tv_name)).setText("服务对象：" + order.memberName);
		((TextView) view.findViewById(R.id.tv_hospital)).setText(order.hospitalName);
		((TextView) view.findViewById(R.id.tv_hope_time)).setText("预约时间：" + (order.actualServiceTime == null ? "" : order.actualServiceTime));
		TextView tv_pay = (TextView) view.findViewById(R.id.tv_pay);
		tv_pay.setVisibility("待付款".equals(order.serviceOrderStatusName) ? View.VISIBLE : View.GONE);
		tv_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listenter.onClickListener(position, 0, null, null);
			}
		});
		return view;
	}
}
