/*
 * Lists checkup reports with the institution, the examined person and the date, the last two
 * prefixed by labels. It stays empty until setList.
 */
package com.bm.adapter;

import android.app.Activity;
import android.view.View;

import com.bm.bean.ReportBean;
import com.bm.yuanhuayiliao.R;

/**
 * 体检报告列表：体检机构、体检人、体检日期
 */
public class CheckReportAdapter extends RowAdapter<ReportBean> {

	public CheckReportAdapter(Activity activity) {
		super(activity, R.layout.item_report, null);
	}

	@Override
	protected void bind(View view, ReportBean bean) {
		text(view, R.id.tv_hospital, bean.hospName);
		text(view, R.id.tv_name, "体检人：" + bean.memeberName);
		text(view, R.id.tv_time, "体检日期：" + bean.fileTimes);
	}
}
