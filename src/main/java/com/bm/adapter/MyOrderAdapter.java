/*
 * Fills order rows through RowAdapter and attaches the pay button listener in getView, since bind
 * receives no position. The listener gets only the row index, so the order has to be looked up by
 * that index.
 */
package com.bm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bm.bean.OrderBean;
import com.bm.util.BtnOnClickListenter;
import com.bm.yuanhuayiliao.R;

/**
 * 我的订单列表；待付款的订单显示“去付款”，点击回调 status 0
 */
public class MyOrderAdapter extends RowAdapter<OrderBean> {

	private BtnOnClickListenter listenter;

	public MyOrderAdapter(Activity activity, BtnOnClickListenter listenter) {
		super(activity, R.layout.item_my_order, null);
		this.listenter = listenter;
	}

	@Override
	protected void bind(View view, OrderBean order) {
		text(view, R.id.tv_service_name, order.serviceTypeName);
		text(view, R.id.tv_state, order.serviceOrderStatusName);
		text(view, R.id.tv_oid, "订单号：" + order.orderCode);
		text(view, R.id.tv_name, "服务对象：" + order.memberName);
		text(view, R.id.tv_hospital, order.hospitalName);
		// A null appointment time shows as empty rather than the text "null".
		text(view, R.id.tv_hope_time, "预约时间：" + (order.actualServiceTime == null ? "" : order.actualServiceTime));
		view.findViewById(R.id.tv_pay).setVisibility("待付款".equals(order.serviceOrderStatusName) ? View.VISIBLE : View.GONE);
	}

	/** 去付款按钮回调的是行号 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The listener is replaced on every call; otherwise a recycled row's button would report
		// the row it first showed.
		view.findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listenter.onClickListener(position, 0, null, null);
			}
		});
		return view;
	}
}
