/*
 * ListView form of the pull-to-refresh container: the header is a list header row, and the
 * readiness checks look at the first and last visible rows.
 */
package com.bm.functionModule.Refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的列表。下拉头是列表的第 0 行，所以条目的 position 从 1 开始。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView>
{
	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs)
	{
		ListView lv = new ListView(context, attrs); // 布局里的分隔线等属性给列表
		lv.setId(android.R.id.list); // 布局的 id 留给外面的容器
		// Passing false makes the header unselectable, but it still takes position 0.
		lv.addHeaderView(mHeader, null, false);
		return lv;
	}
	
	@Override
	protected boolean isReadyForPullStart()
	{
		ListView lv = mRefreshableView;
		// An empty list is always ready. Otherwise the header row must be visible and not scrolled
		// above the top padding.
		return lv.getChildCount() == 0 || lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}
	
	@Override
	protected boolean isReadyForPullEnd()
	{
		ListView lv = mRefreshableView;
		int n = lv.getChildCount();
		// The list is ready when its last row is visible and that row's bottom sits within the
		// bottom padding.
		return n == 0 || lv.getLastVisiblePosition() == lv.getCount() - 1
				&& lv.getChildAt(n - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}
	
	public void setAdapter(ListAdapter adapter)
	{
		mRefreshableView.setAdapter(adapter);
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		mRefreshableView.setOnItemClickListener(listener);
	}
}
