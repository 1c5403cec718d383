/*
 * Lists blood-pressure readings grouped by day, showing the day label only on the first row of a
 * run from the same day. Each row parses its own time and the time of the row above with
 * yyyy/MM/dd, so readings from one day must sit next to each other. A row also shows the clock
 * time, the systolic/diastolic pair, the pulse and a label picked from the level code. The
 * constructor leaves the list null until setList supplies one.
 */
package com.bm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.bean.BloodPressure;
import com.bm.yuanhuayiliao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BloodPressurePreviewAdapter extends BaseAdapter {

	Activity activity;
	List<BloodPressure> list;

	public BloodPressurePreviewAdapter(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public void setList(List<BloodPressure> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		// getCount is 0 while the list is null, so this read only runs after setList.
		BloodPressure p = list.get(position);
		ExpertsHolder holder = null;
		if (view == null) {
			holder = new ExpertsHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.item_blood_pressure, null);
			holder.tv_day = (TextView) view.findViewById(R.id.tv_day);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
			holder.tv_score = (TextView) view.findViewById(R.id.tv_score);
			holder.tv_level = (TextView) view.findViewById(R.id.tv_level);
			view.setTag(holder);
		} else {
			holder = (ExpertsHolder) view.getTag();
		}

		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");

		Date date = null;
		Date prevDate = null;
		try {
			// The parse reads the leading date and ignores what follows, such as the clock part.
			// If this throws, the previous row is never parsed, so prevDate stays null and the
			// label stays visible.
			date = df.parse(list.get(position).time);
			if(position>0){
				prevDate = df.parse(list.get(position-1).time);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A time in another form shows its date part as it came.
		String time = date != null ? df.format(date) : p.time.split(" ")[0];
		// Made visible first because a recycled row may arrive hidden.
		holder.tv_day.setVisibility(View.VISIBLE);
		// 与上一条同一天时不再显示日期
		if(prevDate!=null){
			String prevTime = df.format(prevDate);
			if (time.equals(prevTime)) {
				holder.tv_day.setVisibility(View.GONE);
			}
		}
		holder.tv_day.setText(time);
		String[] s_time = p.time.split(" ");
		if (s_time.length == 2) {
			String ss = s_time[1];
			// Drops the last three characters, so "08:30:00" shows "08:30". A time without exactly
			// one space leaves tv_time holding the recycled row's text.
			holder.tv_time.setText(ss.substring(0, ss.length() - 3));
		}
		holder.tv_number.setText(p.sbp+"/"+p.dbp);
		holder.tv_score.setText(p.pulse);

		// Codes outside "1" to "7", or a null level, leave tv_level showing whatever the recycled
		// row had.
		if ("1".equals(p.level)) {
			holder.tv_level.setText("正常血压");
		} else if ("2".equals(p.level)) {
			holder.tv_level.setText("正常血压");
		} else if ("3".equals(p.level)) {
			holder.tv_level.setText("正常高值");
		} else if ("4".equals(p.level)) {
			holder.tv_level.setText("一级高血压");
		} else if ("5".equals(p.level)) {
			holder.tv_level.setText("二级高血压");
		} else if ("6".equals(p.level)) {
			holder.tv_level.setText("三级高血压");
		} else if ("7".equals(p.level)) {
			holder.tv_level.setText("单纯收缩压高血压");
		}

		return view;
	}

	class ExpertsHolder {
		TextView tv_day;// 日期
		TextView tv_time;// 时间
		TextView tv_number;// 血压
		TextView tv_score;// 脉搏
		TextView tv_level;// 血压等级
	}
}
