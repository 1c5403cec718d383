/*
 * ViewPager that rotates pages during a swipe and maps a very large adapter onto a bounded window
 * of pages. setAdapter wraps the caller's adapter in a Window starting at 0, and setCurrentItem
 * moves that window when the target lies outside it. getCurrentItem and the wrapped page listener
 * add mBase back, so callers always see adapter positions. onPageScrolled applies the chosen
 * effect to every child on each scroll step.
 */
package com.bm.functionModule.Banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * 带切换效果的 ViewPager：翻页时按 TransitionEffect 变换正在移动的页。
 * 页数极大时（无限轮播报 Integer.MAX_VALUE 页）只把从 mBase 起的 WINDOW 页交给 ViewPager，
 * 因为 ViewPager 按“页号 × 页宽”算 int 滚动位置，页号过大就溢出；对外的页号仍是适配器的页号。
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, Tablet
	}

	/**
	 * This is the number of pages handed to ViewPager at once. Clamping mBase to count - WINDOW
	 * keeps the window full whenever the adapter has that many pages.
	 */
	private static final int WINDOW = 100000;
	private TransitionEffect mEffect = TransitionEffect.Standard;
	/**
	 * Page objects are keyed by adapter position and filled through setObjectForPosition.
	 */
	private final HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();
	private PagerAdapter mAdapter;
	/**
	 * Holds the adapter position of the window's first page; it is reset to zero by every
	 * setAdapter.
	 */
	private int mBase;

	public JazzyViewPager(Context context) {
		super(context);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		mAdapter = adapter;
		mBase = 0;
		// A null adapter is passed through unwrapped, because Window reads mAdapter on every call.
		super.setAdapter(adapter == null ? null : new Window(0));
	}

	@Override
	public int getCurrentItem() {
		return mBase + super.getCurrentItem();
	}

	@Override
	public void setCurrentItem(int item) {
		if (mAdapter != null && (item < mBase || item >= mBase + WINDOW)) {
			// 目标在窗口外：窗口移到目标周围，重新装页
			mBase = Math.max(0, Math.min(item - WINDOW / 2, mAdapter.getCount() - WINDOW));
			// Swapping the adapter rebuilds the pages, so the jump is made without animation.
			super.setAdapter(new Window(mBase));
			super.setCurrentItem(item - mBase, false);
		} else {
			// Inside the window the pager scrolls smoothly to the shifted index.
			super.setCurrentItem(item - mBase);
		}
	}

	@Override
	public void setOnPageChangeListener(final OnPageChangeListener listener) {
		super.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				// Positions are turned back into adapter positions before they reach the caller's
				// listener.
				listener.onPageScrolled(mBase + position, offset, offsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				listener.onPageSelected(mBase + position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				listener.onPageScrollStateChanged(state);
			}
		});
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	/** 记下某位置的页对象（instantiateItem 的返回值），供 findViewFromObject 使用 */
	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(position, obj);
	}

	/** 该位置的页对象所对应的子视图；没有时为 null */
	public View findViewFromObject(int position) {
		Object obj = mObjs.get(position);
		if (obj != null) {
			for (int i = 0; i < getChildCount(); i++) {
				// Matching goes through the current Window, which delegates to the caller's
				// adapter. The result is null when nothing was recorded or the page is not among
				// the current children.
				if (getAdapter().isViewFromObject(getChildAt(i), obj)) {
					return getChildAt(i);
				}
			}
		}
		return null;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		// The page margin is included because pages sit that far apart. A zero width before layout
		// skips the effect entirely.
		int pageWidth = getWidth() + getPageMargin();
		for (int i = 0; i < getChildCount() && pageWidth > 0; i++) {
			View page = getChildAt(i);
			// 页相对屏幕的偏移：-1 左一页，0 居中，1 右一页
			float p = (page.getLeft() - getScrollX()) / (float) pageWidth;
			if (mEffect == TransitionEffect.Tablet && Math.abs(p) < 1) {
				// The pivot sits on the edge facing the screen centre, so the page swings like a
				// panel; p = -0.5 gives rotationY 15 degrees.
				page.setPivotX(p < 0 ? page.getWidth() : 0);
				page.setPivotY(page.getHeight() / 2f);
				page.setRotationY(-30 * p);
			} else {
				// Off-screen pages, and every page in Standard mode, are reset so a rotation does
				// not linger after the effect changes.
				page.setRotationY(0);
			}
		}
	}

	/** 适配器中从 base 起的一段页 */
	private class Window extends PagerAdapter {
		private final int base;

		Window(int base) {
			this.base = base;
		}

		@Override
		public int getCount() {
			// The last window may be shorter: a count of 250000 with base 200000 gives 50000
			// pages.
			return Math.min(WINDOW, mAdapter.getCount() - base);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return mAdapter.isViewFromObject(view, obj);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return mAdapter.instantiateItem(container, base + position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			mAdapter.destroyItem(container, base + position, obj);
		}
	}
}
