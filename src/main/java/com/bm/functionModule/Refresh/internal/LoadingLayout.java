/*
 * One header or footer: it inflates the shared layout into itself, picks the top or bottom label
 * set, and switches text and progress between pull, release and refreshing. PullToRefreshBase
 * reads its inner view's height as the trigger distance and changes that height while pulling.
 */
package com.bm.functionModule.Refresh.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bm.yuanhuayiliao.R;

/**
 * 下拉头 / 上拉尾：一行提示文字（下拉、松开、加载中）和加载时的进度圈，高度可随手指变化。
 */
public class LoadingLayout extends FrameLayout
{
	private final View mInner, mProgress;
	private final TextView mText;
	private final CharSequence mPullLabel, mRefreshingLabel, mReleaseLabel;
	
	public LoadingLayout(Context context, boolean fromStart)
	{
		super(context);
		LayoutInflater.from(context).inflate(R.layout.ted_refresh_header_vertical, this);
		mInner = findViewById(R.id.fl_inner);
		mProgress = findViewById(R.id.pull_to_refresh_progress);
		mText = (TextView) findViewById(R.id.pull_to_refresh_text);
		// fromStart selects the top wording, and false selects the bottom wording.
		mPullLabel = context.getString(fromStart ? R.string.pull_to_refresh_pull_label : R.string.pull_to_refresh_from_bottom_pull_label);
		mReleaseLabel = context.getString(fromStart ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_from_bottom_release_label);
		mRefreshingLabel = context.getString(fromStart ? R.string.pull_to_refresh_refreshing_label : R.string.pull_to_refresh_from_bottom_refreshing_label);
		// The view starts in the pull state with the progress hidden.
		reset();
	}
	
	/** 内容的高度（布局里写的，也是触发刷新要拉的距离） */
	public int getContentHeight()
	{
		// This returns the height set on the inner view's layout params, not a measured size.
		return mInner.getLayoutParams().height;
	}
	
	public void setContentHeight(int height)
	{
		mInner.getLayoutParams().height = height;
		// requestLayout is needed for the new height to take effect.
		mInner.requestLayout();
	}
	
	/** 拉动中：拉够了提示松开，否则提示继续拉 */
	public void pulling(boolean release)
	{
		mText.setText(release ? mReleaseLabel : mPullLabel);
	}
	
	public void refreshing()
	{
		mText.setText(mRefreshingLabel);
		mProgress.setVisibility(View.VISIBLE);
	}
	
	public void reset()
	{
		mText.setText(mPullLabel);
		mProgress.setVisibility(View.GONE);
	}
}
