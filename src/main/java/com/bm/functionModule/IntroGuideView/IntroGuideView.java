/*
 * Full-screen intro guide that shows one image per drawable id in a pager, with a row of dots over
 * its bottom edge marking the current page. setData stores the ids and builds everything in order:
 * the dot views, the pager, the dot row, then the ImageViews and the adapter. The dot row and the
 * adapter do not exist before that call. Scroll-state changes on the pager re-highlight the dot at
 * the current item, and page selections go to an optional listener. A click on the last page's
 * image goes to the listener set through setOnClickLastPageListener.
 */
package com.bm.functionModule.IntroGuideView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.yuanhuayiliao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页引导页。
 */

public class IntroGuideView extends FrameLayout implements IntroGuideViewPage.OnPageChangeListener
{
	/**
	 * Dot sizes in px are static, so a change applies to every instance, but only to dots built by
	 * later setData calls.
	 */
	private static int DOT_WIDTH = 30;
	/**
	 * Copied from DOT_WIDTH once when the class loads, so a later setDotWidth call does not change
	 * the height.
	 */
	private static int DOT_HEIGHT = DOT_WIDTH;
	
	private static int DotLayoutGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	private static int DotLayoutMarginLeft = 20;
	private static int DotLayoutMarginRight = DotLayoutMarginLeft;
	private static int DotLayoutMarginTop = DotLayoutMarginLeft;
	private static int DotLayoutMarginBottom = DotLayoutMarginLeft;
	/**
	 * Margin in px on every side of each dot; with the default 30 px dots each dot takes 50 px of
	 * row width, so four pages give a 200 px row.
	 */
	private static int DotMargin = 10;
	private static int DotLayoutOrientation = LinearLayout.HORIZONTAL;
	private static int BannerGravity = Gravity.BOTTOM;
	
	/**
	 * Holds one ImageView per entry of list, in the same order; the adapter hands these same
	 * instances to the pager.
	 */
	private List<ImageView> pagers = new ArrayList<ImageView>();
	private List<Integer> list = new ArrayList<Integer>();
	private IntroGuideViewPage introGuideViewPage;
	private LinearLayout linearLayout;
	/**
	 * Loaded when the instance is created, after the FrameLayout constructor has run, so resources
	 * are reachable here.
	 */
	private Drawable DefaultDotDrawable = getResources().getDrawable(R.drawable.ted_introguideview_dot_normol);
	private Drawable FocusedDotDrawable = getResources().getDrawable(R.drawable.ted_introguideview_dot_focused);
	private VerticalFragementPagerAdapter adapter;
	
	public IntroGuideView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		introGuideViewPage = new IntroGuideViewPage(context, attrs);
	}
	
	/**
	 * 设置底部圆点的宽度，单位是px
	 * 
	 * @param width
	 */
	public static void setDotWidth(int width)
	{
		IntroGuideView.DOT_WIDTH = width;
	}
	
	/**
	 * 设置底部圆点的高度，单位是px
	 * 
	 * @param height
	 */
	public static void setDotHeight(int height)
	{
		IntroGuideView.DOT_HEIGHT = height;
	}
	
	/**
	 * 动态设置底部圆点的显示状态
	 * 
	 * @param isVisibility 是否可见的
	 */
	public void setDotLinearLayoutVisibility(boolean isVisibility)
	{
		// linearLayout is only created inside setData, so this must be called after it.
		if (isVisibility)
		{
			linearLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			linearLayout.setVisibility(View.GONE);
		}
	}
	
	/** 当滑动到一页时，会触发的事件 */
	public interface OnChangeViewPageListener
	{
		public void onPageScrollStateChanged(int position);
	}
	
	/** 当滑动到最后一页时，会触发的点击事件 */
	public interface OnClickViewPageListener
	{
		public void onClick(int position);
	}
	
	private OnChangeViewPageListener onChangeViewPageListener;
	
	/**
	 * 设置滑动到一页时会触发的事件
	 * 
	 * @param onChangeViewPageListener
	 */
	public void setOnChangeViewPageListener(OnChangeViewPageListener onChangeViewPageListener)
	{
		this.onChangeViewPageListener = onChangeViewPageListener;
	}
	
	/**
	 * 设置滑动到最后页的整个界面的点击事件
	 * 
	 * @param onClickViewPageListener
	 */
	public void setOnClickLastPageListener(OnClickViewPageListener onClickViewPageListener)
	{
		// The adapter is created inside setData; if this is called before that, the listener is
		// dropped and never reaches the pages.
		if (adapter != null)
		{
			adapter.setOnClickViewPageListener(onClickViewPageListener);
		}
	}
	
	/**
	 * 设置资源文件
	 * 
	 * @param list
	 */
	public void setData(List<Integer> list)
	{
		this.list = list;
		
		onCreate(getContext());
	}
	
	private void onCreate(Context context)
	{
		this.introGuideViewPage.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		this.linearLayout = new LinearLayout(context);
		this.linearLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The row fills the whole frame, and this gravity pushes the dots to its bottom centre.
		this.linearLayout.setGravity(DotLayoutGravity);
		this.linearLayout.setOrientation(DotLayoutOrientation);
		
		for (int i = 0; i < list.size(); i++)
		{
			View view = new View(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DOT_WIDTH, DOT_HEIGHT);
			lp.setMargins(DotMargin, DotMargin, DotMargin, DotMargin);
			view.setLayoutParams(lp);
			view.setBackgroundDrawable(DefaultDotDrawable);
			this.linearLayout.addView(view);
		}
		
		// The pager is added first, so the dot row added next is drawn on top of it.
		this.addView(introGuideViewPage);
		
		FrameLayout.LayoutParams lpDotLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lpDotLayoutParams.setMargins(DotLayoutMarginLeft, DotLayoutMarginTop, DotLayoutMarginRight, DotLayoutMarginBottom);
		lpDotLayoutParams.gravity = BannerGravity;
		
		this.addView(linearLayout, lpDotLayoutParams);
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		setIntroGuideViewPage(context);
	}
	
	private void setIntroGuideViewPage(Context context)
	{
		for (int i = 0; i < list.size(); i++)
		{
			ImageView imageView = new ImageView(context);
			imageView.setImageDrawable(getResources().getDrawable(list.get(i)));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			pagers.add(imageView);
		}
		
		adapter = new VerticalFragementPagerAdapter();
		this.introGuideViewPage.setAdapter(this.adapter);
		this.introGuideViewPage.setOnPageChangeListener(this);
		
		// Runs after the adapter is attached, so the dot at the pager's current item starts out
		// focused.
		initDotView();
	}
	
	@SuppressLint("NewApi")
	private void initDotView()
	{
		for (int i = 0; i < this.linearLayout.getChildCount(); i++)
		{
			View view = this.linearLayout.getChildAt(i);
			// Exactly one dot, the one at the current item, gets the focused drawable, and every
			// other dot is reset to the normal one.
			if (i == this.introGuideViewPage.getCurrentItem())
			{
				view.setBackground(FocusedDotDrawable);
			}
			else
			{
				view.setBackground(DefaultDotDrawable);
			}
		}
	}
	
	private class VerticalFragementPagerAdapter extends IntroGuidePagerAdapter
	{
		
		private OnClickViewPageListener onClickViewPageListener = null;
		
		public void setOnClickViewPageListener(OnClickViewPageListener onClickViewPageListener)
		{
			this.onClickViewPageListener = onClickViewPageListener;
		}
		
		@Override
		public int getCount()
		{
			return pagers.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, final int position)
		{
			// The same cached ImageView is returned each time a position is instantiated; it is
			// also the key object that isViewFromObject compares by identity and that destroyItem
			// removes.
			View view = pagers.get(position);
			
			view.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					
					if (onClickViewPageListener != null)
					{
						// Only the last image reacts: with four drawables, only position 3 calls
						// the listener.
						if (position == list.size() - 1)
						{
							onClickViewPageListener.onClick(position);
						}
					}
				}
				
			});
			
			container.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			return pagers.get(position);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int position)
	{
		// Dots are refreshed on each scroll-state change rather than on selection, reading the
		// pager's current item at that moment.
		initDotView();
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		
	}
	
	@Override
	public void onPageSelected(int position)
	{
		if (onChangeViewPageListener != null)
		{
			// The selected page index is passed on through the listener's onPageScrollStateChanged
			// method.
			onChangeViewPageListener.onPageScrollStateChanged(position);
		}
	}
}
