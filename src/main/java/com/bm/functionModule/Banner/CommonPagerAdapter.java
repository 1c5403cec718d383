/*
 * Base pager adapter that inflates and fills one view per data item in advance, then reports a
 * near-endless count so a pager can cycle through them. instantiateItem maps any pager position
 * onto a prebuilt view by modulo, detaching it from a previous parent first, and destroyItem
 * leaves views where they are. Subclasses fill each page by overriding convert.
 */
package com.bm.functionModule.Banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bm.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonPagerAdapter<T> extends PagerAdapter{

	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;
	protected LayoutInflater mInflater;
	private Banner.OnClickViewPageListener onClickViewPageListener = null;
	private List<View> listViews;

	public CommonPagerAdapter(List<T> mDatas, int itemLayoutId, Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
		// initData runs inside this constructor, so a subclass's convert is called before the
		// subclass's own constructor body and field initializers run.
		initData();
	}

	private void initData(){
		listViews = new ArrayList<>();
		for (int i = 0; i < mDatas.size(); i++) {
			View view = mInflater.inflate(mItemLayoutId, null);
			ViewHolder viewHolder = getViewHolder(i, view);
			view = convert(viewHolder, getItem(i),  i);
			listViews.add(view);
		}
	}

	public void setOnClickViewPageListener(Banner.OnClickViewPageListener onClickViewPageListener) {
		this.onClickViewPageListener = onClickViewPageListener;
	}

	@Override
	public int getCount() {
		// A near-endless count lets the pager keep paging in either direction; getNum gives the
		// real size.
		return Integer.MAX_VALUE;
	}

	public int getNum(){
		return mDatas.size();
	}

	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// When the pager wraps pages in an OutlineContainer, the page object is the container's
		// first child.
		if (view instanceof OutlineContainer) {
			return ((OutlineContainer) view).getChildAt(0) == obj;
		}
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// Maps a pager position to a data index; for example, position 1073741825 with 7 items
		// gives 1073741825 % 7 = 2.
		final int newPosition = position % listViews.size();

		View view = listViews.get(newPosition);

		// Positions that differ by a multiple of the item count reuse the same View, and a View
		// can have only one parent, so it is detached before being added again.
		ViewParent vp = view.getParent();
		if (vp != null){
			ViewGroup parent = (ViewGroup)vp;
			parent.removeView(view);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onClickViewPageListener!=null){
					// Reports the data index, not the raw pager position.
					onClickViewPageListener.onClick(newPosition);
				}
			}
		});
		container.addView(view);
		return view;
	}

	/**
	 * The default leaves the inflated view as it is; subclasses bind the item and return the view
	 * to show.
	 */
	public View convert(ViewHolder viewHolder, T item,int position) {
		return viewHolder.getConvertView();
	}

	private ViewHolder getViewHolder(int position, View convertView){
		return ViewHolder.get(mInflater, convertView, mItemLayoutId, position);
	}

}
