/*
 * Shows a card's service units as rows of image, unit name and remaining count, each taken from
 * the CardServiceUnitItem at its position. The constructor computes the image size once from the
 * screen width, and all rows share it. Images load through the shared ImageLoader. Rows are reused
 * through VipHolder, so every shown field is set again on each getView call.
 */
package com.bm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.bean.CardServiceUnitItem;
import com.bm.util.DensityUtils;
import com.bm.yuanhuayiliao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AppointmentVipAdapter extends BaseAdapter {
	
	Activity activity;
	ImageLoader loader;
	ArrayList<CardServiceUnitItem> list;
	RelativeLayout.LayoutParams param;
	
	@SuppressWarnings("deprecation")
	public AppointmentVipAdapter(Activity activity,ArrayList<CardServiceUnitItem> list) {
		super();
		this.activity=activity;
		loader = ImageLoader.getInstance();
		this.list=list;
		param=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		param.width = (activity.getWindowManager().getDefaultDisplay().getWidth()- DensityUtils.dp2px(30))/2;
		// Width is half the screen less 30dp, by integer division. Height is that width turned
		// into a double and scaled by 199/323, so a 495px width gives 304.97, cut to 304.
		param.height = (int) (Double.valueOf((activity.getWindowManager().getDefaultDisplay().getWidth()- DensityUtils.dp2px(30))/2)/323*199);
	}

	@Override
	public int getCount() {
		// A null list reads as zero rows, so getView only runs after a list is present.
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
	
	class VipHolder{
		TextView tv_num;//剩余次数
		ImageView iv_img;//图片
		TextView tv_content;//服务单元
	}
	
	public void setList(ArrayList<CardServiceUnitItem> list){
		this.list=list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		
		VipHolder holder=null;
		if(view==null){
			holder=new VipHolder();
			view=LayoutInflater.from(activity).inflate(R.layout.item_appointment_vip, null);
			holder.tv_num=(TextView) view.findViewById(R.id.tv_num);
			holder.iv_img=(ImageView) view.findViewById(R.id.iv_img);
			holder.tv_content=(TextView) view.findViewById(R.id.tv_content);
			view.setTag(holder);
		}else{
			holder=(VipHolder) view.getTag();
		}
		
		holder.tv_content.setText(list.get(position).getServiceUnitName());
		// Appending "" turns the count into its decimal text, so 3 shows as "3".
		holder.tv_num.setText(list.get(position).getResidue()+"");
		// The default badge is set first so a recycled row that last showed a zero count loses the
		// num02 background. Only a count of exactly 0 switches it back.
		holder.tv_num.setBackgroundResource(R.drawable.num);
		if(list.get(position).getResidue()==0){
			holder.tv_num.setBackgroundResource(R.drawable.num02);
		}
		
		holder.iv_img.setLayoutParams(param);
		// Each row uses the shared size set in the constructor, so every image takes the same box
		// whatever the picture's own size.
		loader.displayImage(list.get(position).getImgUrl(), holder.iv_img);
		
		return view;
	}

}
