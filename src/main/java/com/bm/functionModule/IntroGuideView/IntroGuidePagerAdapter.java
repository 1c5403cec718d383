/*
 * Contract that the guide pager calls: it asks for the count, creates and destroys pages by index,
 * and matches its children to the returned objects during layout.
 */
package com.bm.functionModule.IntroGuideView;

import android.view.View;
import android.view.ViewGroup;

/**
 * IntroGuideViewPage 的适配器：页数、建页、删页，以及页对象与视图的对应
 */
public abstract class IntroGuidePagerAdapter {

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	/** 把第 position 页加入 container，返回代表这一页的对象 */
	public abstract Object instantiateItem(ViewGroup container, int position);

	/**
	 * Called for pages more than one away from the current page.
	 */
	public abstract void destroyItem(ViewGroup container, int position, Object object);
}
