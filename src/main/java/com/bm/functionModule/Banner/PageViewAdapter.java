/*
 * Pager adapter over a fixed list of image views, one page per view with no looping. Each page is
 * registered with the JazzyViewPager when it is created, so destroyItem can find it again by
 * position.
 */
package com.bm.functionModule.Banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class PageViewAdapter extends PagerAdapter{
	private List<ImageView> listImageViews = null;
	private JazzyViewPager mJazzy;
	private Banner.OnClickViewPageListener onClickViewPageListener = null;

	public PageViewAdapter(List<ImageView> listImageViews , JazzyViewPager mJazzy) {
		this.listImageViews = listImageViews;
		this.mJazzy = mJazzy;
	}

	public void setOnClickViewPageListener(Banner.OnClickViewPageListener onClickViewPageListener) {
		this.onClickViewPageListener = onClickViewPageListener;
	}

	@Override
	public int getCount() {
		return listImageViews.size();
	}
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		if (view instanceof OutlineContainer) {
			return ((OutlineContainer) view).getChildAt(0) == obj;
		} else {
			return view == obj;
		}
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Looks up the view registered for this position when it was instantiated.
		container.removeView(mJazzy.findViewFromObject(position));
	}
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Registering the page with the pager lets destroyItem find this view again by position.
		mJazzy.setObjectForPosition(listImageViews.get(position), position);

		View view = listImageViews.get(position);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(onClickViewPageListener!=null){
					// Here the pager position is also the list index, since the count is the real
					// size.
					onClickViewPageListener.onClick(position);
				}

			}
		});
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The view is returned as the page key, which isViewFromObject compares directly.
		return listImageViews.get(position);
	}
}
