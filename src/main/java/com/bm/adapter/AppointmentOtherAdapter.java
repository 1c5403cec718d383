/*
 * Shows products as rows of image, name and price, each row filled from the PhysicalsProduct at
 * its position. The constructor works out one image size from the screen width, and every row's
 * image gets that same LayoutParams object. Images load through the shared ImageLoader. setList
 * swaps in a new backing list and redraws the rows.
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

import com.bm.bean.PhysicalsProduct;
import com.bm.util.DensityUtils;
import com.bm.yuanhuayiliao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AppointmentOtherAdapter extends BaseAdapter {
	
	Activity activity;
	ImageLoader loader;
	ArrayList<PhysicalsProduct> list;
	RelativeLayout.LayoutParams param;
	
	@SuppressWarnings("deprecation")
	public AppointmentOtherAdapter(Activity activity,ArrayList<PhysicalsProduct> list) {
		super();
		this.activity=activity;
		loader = ImageLoader.getInstance();
		this.list=list;
		param=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Half the screen width less 30dp, using integer division. For example, a 1080px screen
		// where dp2px(30) gives 90 yields (1080-90)/2 = 495px.
		param.width = (activity.getWindowManager().getDefaultDisplay().getWidth()- DensityUtils.dp2px(30))/2;
		// Keeps the image at 199/323 of its width. The int half-width becomes a double before
		// dividing, so 495 gives 495/323*199 ≈ 304.97, which the cast cuts to 304.
		param.height = (int) (Double.valueOf((activity.getWindowManager().getDefaultDisplay().getWidth()- DensityUtils.dp2px(30))/2)/323*199);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not asked for any row until a list is set.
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
	
	class OtherHolder{
		TextView tv_cost;//价格
		ImageView iv_img;//图片
		TextView tv_content;//名称
	}
	
	public void setList(ArrayList<PhysicalsProduct> list){
		this.list=list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		
		OtherHolder holder=null;
		if(view==null){
			holder=new OtherHolder();
			view=LayoutInflater.from(activity).inflate(R.layout.item_other_appointment, null);
			holder.tv_cost=(TextView) view.findViewById(R.id.tv_cost);
			holder.iv_img=(ImageView) view.findViewById(R.id.iv_img);
			holder.tv_content=(TextView) view.findViewById(R.id.tv_content);
			view.setTag(holder);
		}else{
			holder=(OtherHolder) view.getTag();
		}
		holder.iv_img.setLayoutParams(param);
		// The view may be a recycled row, so the image, name and price are all reset here for the
		// current position.
		loader.displayImage(list.get(position).getPicture1(), holder.iv_img);
		holder.tv_content.setText(list.get(position).getName());
		holder.tv_cost.setText("￥"+list.get(position).getSellPrice());
		
		return view;
	}

}
