/*
 * Lists blood-sugar readings grouped by day, hiding a row's day label when the row above falls on
 * the same parsed day. Each row shows the clock time, a meal tag from bgState, the glucose value,
 * and a level badge whose text and background both come from level. setList also records each
 * distinct day in timeList, in the order first seen. Rows reuse views through ExpertsHolder, so
 * fields set only under some conditions can keep a recycled row's values.
 */
package com.bm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.bean.BloodSugar;
import com.bm.yuanhuayiliao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BloodSurgeryAdapter extends BaseAdapter {

	Activity activity;
	List<BloodSugar> list;
	/**
	 * timeList holds each day once; it is never cleared, so it keeps the days of earlier lists.
	 */
	List<String> timeList =new ArrayList<String>();

	public BloodSurgeryAdapter(Activity activity) {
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

	public void setList(List<BloodSugar> list) {
		this.list = list;
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		
		// The list must be non-null here, since its size is read. A time that fails to parse is
		// skipped and the loop carries on.
		for(int i=0;i<list.size();i++){
			try {
			Date date = df.parse(list.get(i).time);
			String time=df.format(date);
			// The contains check drops duplicates, so several readings on one day add that day
			// only once.
			if(!timeList.contains(time)){
				timeList.add(time);
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		// Reached only after setList, since getCount reports 0 for a null list.
		BloodSugar bs = list.get(position);
		ExpertsHolder holder = null;
		if (view == null) {
			holder = new ExpertsHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.item_blood_sugar, null);
			holder.rl_level = (RelativeLayout) view.findViewById(R.id.rl_level);
			holder.tv_day = (TextView) view.findViewById(R.id.tv_day);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
			holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
			holder.tv_level = (TextView) view.findViewById(R.id.tv_level);
			view.setTag(holder);
		} else {
			holder = (ExpertsHolder) view.getTag();
		}

		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");

		Date date = null;
		Date prevDate = null;
		try {
			// If the current time fails to parse, the previous time is never parsed either, so the
			// day label stays visible.
			date = df.parse(list.get(position).time);
			if(position>0){
				prevDate = df.parse(list.get(position-1).time);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A time in another form shows its date part as it came.
		String time = date != null ? df.format(date) : bs.time.split(" ")[0];
		// Made visible by default because a recycled row may come in hidden.
		holder.tv_day.setVisibility(View.VISIBLE);
		// 与上一条同一天时不再显示日期
		if(prevDate!=null){
			String prevTime = df.format(prevDate);
			if (time.equals(prevTime)) {
				holder.tv_day.setVisibility(View.GONE);
			}
		}
		
		holder.tv_day.setText(time);
		String[] s_time = bs.time.split(" ");
		if (s_time.length == 2) {
			String ss = s_time[1];
			// Drops the last three characters, so "08:30:00" becomes "08:30". Without exactly one
			// space, the field keeps the recycled row's text.
			holder.tv_time.setText(ss.substring(0, ss.length() - 3));
		}

		// bgState 2 is shown as before a meal and 1 as after. Other values keep the text
		// already in the view.
		if (bs.bgState == 2) {
			holder.tv_status.setText("餐前");
		} else if (bs.bgState == 1) {
			holder.tv_status.setText("餐后");
		}
		// Appending "" gives the value's default string form.
		holder.tv_number.setText(bs.bloodGlu + "");

		// Level -1, 0 and 1 set both the label and the badge background. Unmatched levels
		// keep the recycled row's values.
		if (bs.level == -1) {
			holder.tv_level.setText("偏\n低");
			holder.rl_level.setBackgroundResource(R.drawable.iv_piandi);
		} else if (bs.level == 0) {
			holder.tv_level.setText("正\n常");
			holder.rl_level.setBackgroundResource(R.drawable.iv_zhengchang);
		} else if (bs.level == 1) {
			holder.tv_level.setText("偏\n高");
			holder.rl_level.setBackgroundResource(R.drawable.iv_piangao);
		}

		return view;
	}

	class ExpertsHolder {
		TextView tv_day;// 日期
		TextView tv_time;// 时间
		TextView tv_status;// 血糖状态
		TextView tv_number;// 血糖值
		TextView tv_level;// 血糖高低
		private RelativeLayout rl_level;
	}
}
