/*
 * List view paired with a HorizontalSlideAdapter. While the adapter's touch lock is set, it
 * swallows presses and drags, closes any row the adapter recorded, and releases the lock on the
 * next lift. It also measures itself tall enough for every row.
 */
package com.bm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bm.adapter.HorizontalSlideAdapter;

/**
 * 水平滑动删除
 * 
 */
public class HorizontalSlideDeleteListView extends ListView {

	private HorizontalSlideAdapter mAdapter;

	public HorizontalSlideDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, so with AT_MOST the list
		// measures all its rows instead of staying within the parent's height.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// mAdapter is set only by setAdapter, so an adapter must be attached before the first
		// touch.
		if (mAdapter.mLockOnTouch) {
			if (event.getAction() == MotionEvent.ACTION_DOWN ||
					event.getAction() == MotionEvent.ACTION_MOVE) {
				if (mAdapter.mScrollView != null) {
					mAdapter.scrollView(mAdapter.mScrollView, View.FOCUS_LEFT);
					mAdapter.mScrollView = null;
				}
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				mAdapter.mLockOnTouch = false;
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast fails for any adapter that is not a HorizontalSlideAdapter.
		mAdapter = (HorizontalSlideAdapter) adapter;
	}
}
