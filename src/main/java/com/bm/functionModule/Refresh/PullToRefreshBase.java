/*
 * Shared touch logic for pull-to-refresh views. onInterceptTouchEvent decides whether a vertical
 * drag starts a pull at the top or the bottom, and onTouchEvent turns finger travel into header
 * height or container scroll. On release the view either starts a refresh or resets. mRefreshing
 * blocks further pulls until onRefreshComplete is called.
 */
package com.bm.functionModule.Refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.bm.functionModule.Refresh.internal.LoadingLayout;

/**
 * 下拉刷新 / 上拉加载的容器：竖排的 LinearLayout，里面是可刷新的视图和藏在底边外的上拉尾。
 * 子类在 createRefreshableView 里把下拉头 mHeader 放到视图的最前面；下拉时头的高度随手指变高，
 * 上拉时整个容器上移，露出尾。拉过头（尾）的高度再松手就进入刷新并通知监听者，onRefreshComplete() 复位。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout
{
	public static enum Mode
	{
		/**
		 * Each mode states whether pulling at the start (top) and at the end (bottom) is allowed.
		 */
		DISABLED(false, false), PULL_FROM_START(true, false), PULL_FROM_END(false, true), BOTH(true, true);
		
		final boolean start, end;
		
		Mode(boolean start, boolean end)
		{
			this.start = start;
			this.end = end;
		}
	}
	
	public static interface OnRefreshListener2<V extends View>
	{
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
		
		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
	
	/** 手指移动的距离除以它才是拉出的距离 */
	static final float FRICTION = 2.0f;
	
	protected final LoadingLayout mHeader, mFooter;
	protected final T mRefreshableView;
	/**
	 * mLoadingHeight is both the header/footer size and the pull distance needed to start a
	 * refresh.
	 */
	private final int mLoadingHeight, mTouchSlop;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mListener;
	private float mInitialX, mInitialY;
	private LoadingLayout mPulling; // 正在拉的头或尾，没在拉时为 null
	private boolean mRefreshing;
	
	public PullToRefreshBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new LoadingLayout(context, true);
		mFooter = new LoadingLayout(context, false);
		// The height is read before the header collapses, so the layout's height becomes the
		// trigger distance.
		mLoadingHeight = mHeader.getContentHeight();
		mHeader.setContentHeight(0);
		// This runs inside the base constructor, when mHeader and mFooter are already set but
		// subclass fields are not.
		mRefreshableView = createRefreshableView(context, attrs);
		// Weight 1 lets the view take all the height left once the footer is measured.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Negative bottom padding keeps the footer below the visible edge until the container
		// scrolls up.
		setPadding(0, 0, 0, -mLoadingHeight);
	}
	
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);
	
	/** 视图已在最顶上 */
	protected abstract boolean isReadyForPullStart();
	
	/** 视图已在最底下 */
	protected abstract boolean isReadyForPullEnd();
	
	public void setMode(Mode mode)
	{
		mMode = mode;
	}
	
	public void setOnRefreshListener(OnRefreshListener2<T> listener)
	{
		mListener = listener;
	}
	
	/** 刷新完了：收起头和尾 */
	public void onRefreshComplete()
	{
		// The owner must call this after every refresh; until then mRefreshing makes both touch
		// methods ignore events.
		mRefreshing = false;
		mPulling = null;
		mHeader.setContentHeight(0);
		scrollTo(0, 0);
		mHeader.reset();
		mFooter.reset();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Without a listener there is no one to notify, so pulls never start.
		if (mListener == null || mRefreshing)
			return false;
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				mInitialX = ev.getX();
				mInitialY = ev.getY();
				mPulling = null;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - mInitialY;
				// A pull starts only when vertical travel passes the slop and outweighs horizontal
				// travel, so sideways swipes pass through.
				if (mPulling == null && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mInitialX))
				{
					if (dy > 0 && mMode.start && isReadyForPullStart())
						mPulling = mHeader;
					else if (dy < 0 && mMode.end && isReadyForPullEnd())
						mPulling = mFooter;
				}
				break;
		}
		// Once a pull is chosen, the rest of the gesture goes to onTouchEvent.
		return mPulling != null;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (mPulling == null || mRefreshing)
			return false;
		// Finger travel is halved: 300 pixels of travel gives a distance of 150.
		float dy = (ev.getY() - mInitialY) / FRICTION;
		// Only travel in the pull direction counts; moving back past the start gives 0.
		int distance = (int) Math.max(0, mPulling == mHeader ? dy : -dy);
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_MOVE:
				pull(distance);
				// With a trigger height of 120, a distance of 150 shows the release label.
				mPulling.pulling(distance >= mLoadingHeight);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A release short of the trigger height snaps everything back.
				if (distance < mLoadingHeight)
				{
					onRefreshComplete();
					break;
				}
				mRefreshing = true;
				// The header or footer is held at exactly its trigger height while loading.
				pull(mLoadingHeight);
				mPulling.refreshing();
				if (mPulling == mHeader)
					mListener.onPullDownToRefresh(this);
				else
					mListener.onPullUpToRefresh(this);
				break;
		}
		return true;
	}
	
	private void pull(int distance)
	{
		if (mPulling == mHeader)
			mHeader.setContentHeight(distance);
		else
			scrollTo(0, distance);
	}
}
