/*
 * Lists experts as rows of avatar, name, grade, level, hospital, specialty, fee and consulting
 * time, each row filled from the ExpertsBean at its position. Avatars load through the shared
 * ImageLoader, and rows reuse views through Holder. The list comes from the constructor and can be
 * swapped out with setList.
 */
package com.bm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.bean.ExpertsBean;
import com.bm.yuanhuayiliao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CheckExpertslAdapter extends BaseAdapter {
	
	List<ExpertsBean> list=new ArrayList<ExpertsBean>();
	Activity activity;
	private ImageLoader loader;

	public CheckExpertslAdapter(Activity activity,
			List<ExpertsBean>expertList) {
		super();
		// Replaces the empty list built at the field. A null argument leaves the list null, which
		// getCount treats as empty.
		this.list = expertList;
		this.activity=activity;
		loader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

     public void setList(List<ExpertsBean>list){
    	 // Only swaps the reference, so the list view shows the new data once the caller calls
    	 // notifyDataSetChanged.
    	 this.list=list;
     }
     
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ExpertsBean experts=list.get(position);
		Holder holder=null;
		if(view==null){
			holder=new Holder();
			view=LayoutInflater.from(activity).inflate(R.layout.item_check_experts, null);
			holder.tv_name=(TextView) view.findViewById(R.id.tv_name);
			holder.tv_money=(TextView) view.findViewById(R.id.tv_money);
			holder.tv_time=(TextView) view.findViewById(R.id.tv_time);
			holder.tv_type=(TextView) view.findViewById(R.id.tv_type);
			holder.tv_level=(TextView) view.findViewById(R.id.tv_level);
			holder.tv_hospital=(TextView) view.findViewById(R.id.tv_hospital);
			holder.tv_content=(TextView) view.findViewById(R.id.tv_content);
			holder.iv_head=(ImageView) view.findViewById(R.id.iv_head);
			view.setTag(holder);
		}else{
			holder=(Holder) view.getTag();
		}
		loader.displayImage(experts.avatarUrl, holder.iv_head);
		holder.tv_name.setText(experts.name);
		holder.tv_type.setText(experts.grade);
		holder.tv_level.setText(experts.levelName);
		holder.tv_hospital.setText(experts.hospitalName);
		holder.tv_content.setText(experts.special);
		// The fee and time set here are overwritten just below, so the rows show the formatted
		// forms.
		holder.tv_money.setText(experts.consultingfees);
		holder.tv_time.setText(experts.consultingTime);
		
		// Only an empty string shows the placeholder. Any other value, null included, appears
		// after the currency sign.
		if(!"".equals(experts.consultingfees)){
			holder.tv_money.setText("￥"+experts.consultingfees);
		}else{
			holder.tv_money.setText("暂无");
		}
		
		// The same rule applies to the time, which is shown in minutes inside the label.
		if(!"".equals(experts.consultingTime)){
			holder.tv_time.setText("咨询时长："+experts.consultingTime+"分钟");
		}else{
			holder.tv_time.setText("咨询时长：暂无");
		}
		
		holder.tv_name.setText(list.get(position).name);
		
		return view;
	}
	
	class Holder{
		TextView tv_name,tv_time,tv_type,tv_level,tv_hospital,tv_content,tv_money;
		ImageView iv_head;
	}

}
