/*
 * Intro-guide pager that lays pages side by side along one axis and moves between them by
 * scrolling itself. setAdapter and settleTo call populate, which keeps only the current page and
 * its neighbours as adapter items; onLayout places each child at its page index times the page
 * size. Touch handling drags the scroll offset, then settleTo picks a page and the settle runnable
 * animates to it with a Scroller. Scroll, selection and state changes are reported to the
 * listener.
 */
package com.bm.functionModule.IntroGuideView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.bm.yuanhuayiliao.R;

/**
 * 翻页容器：按 orientation 属性横向（默认）或纵向逐页滑动，只保留当前页和前后各一页
 */
public class IntroGuideViewPage extends ViewGroup {
	/**
	 * These state values are passed unchanged to onPageScrollStateChanged.
	 */
	private static final int SCROLL_STATE_IDLE = 0;
	private static final int SCROLL_STATE_DRAGGING = 1;
	private static final int SCROLL_STATE_SETTLING = 2;

	private final boolean vertical;
	private final Scroller scroller;
	private final int touchSlop, minFling;
	/**
	 * Holds adapter items keyed by page index: at most three entries, from current - 1 to current
	 * + 1.
	 */
	private final SparseArray<Object> items = new SparseArray<Object>();
	private IntroGuidePagerAdapter adapter;
	private OnPageChangeListener listener;
	private VelocityTracker velocityTracker;
	private int current, state;
	private float down, last;

	public IntroGuideViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Ted_IntroGuideViewPage);
		// The value 1 selects vertical; anything else, including a missing attribute, means
		// horizontal.
		vertical = a.getInt(R.styleable.Ted_IntroGuideViewPage_orientation, 0) == 1;
		a.recycle();
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		// A fling must reach four times the platform minimum velocity before it turns the page.
		minFling = config.getScaledMinimumFlingVelocity() * 4;
	}

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	public void setAdapter(IntroGuidePagerAdapter adapter) {
		this.adapter = adapter;
		// Each new adapter starts at page 0.
		current = 0;
		populate();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	public int getCurrentItem() {
		return current;
	}

	/** 建出当前页前后各一页，删掉更远的页 */
	private void populate() {
		// The loop walks backwards because removeAt shifts the later indices.
		for (int i = items.size() - 1; i >= 0; i--) {
			if (Math.abs(items.keyAt(i) - current) > 1) {
				adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
				items.removeAt(i);
			}
		}
		// The bounds are clamped to the adapter, so the first and last pages have one neighbour
		// each; a count of zero creates nothing.
		for (int i = Math.max(0, current - 1); i <= Math.min(adapter.getCount() - 1, current + 1); i++) {
			if (items.get(i) == null) {
				items.put(i, adapter.instantiateItem(this, i));
			}
		}
		requestLayout();
	}

	private int pageSize() {
		return vertical ? getHeight() : getWidth();
	}

	private int scrollPos() {
		return vertical ? getScrollY() : getScrollX();
	}

	private void scrollToPos(int pos) {
		// Only one axis is ever scrolled; the other stays at 0.
		scrollTo(vertical ? 0 : pos, vertical ? pos : 0);
	}

	private float coord(MotionEvent ev) {
		return vertical ? ev.getY() : ev.getX();
	}

	private void setScrollState(int newState) {
		if (state != newState) {
			state = newState;
			if (listener != null) {
				listener.onPageScrollStateChanged(newState);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The pager takes all the space offered and gives every child exactly that size, so each
		// page fills it.
		int w = getDefaultSize(0, widthMeasureSpec), h = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(w, h);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			for (int j = 0; j < items.size(); j++) {
				if (adapter.isViewFromObject(child, items.valueAt(j))) {
					// The offset is page index times page size: page 2 in a 1080-wide horizontal
					// pager sits at left 2160.
					int offset = items.keyAt(j) * (vertical ? h : w);
					child.layout(vertical ? 0 : offset, vertical ? offset : 0, vertical ? w : offset + w, vertical ? offset + h : h);
				}
			}
		}
		// When idle, the scroll re-aligns to the current page, for example after a size change. It
		// is skipped while dragging or settling so layout does not fight the animation.
		if (state == SCROLL_STATE_IDLE) {
			scrollToPos(current * pageSize());
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int size = pageSize();
		if (listener != null && size > 0) {
			int pos = scrollPos();
			// With width 1080 and scroll 1620, the listener gets position 1, offset 0.5 and 540
			// pixels.
			listener.onPageScrolled(pos / size, pos % size / (float) size, pos % size);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			down = last = coord(ev);
			if (state == SCROLL_STATE_SETTLING) {
				// 翻页途中按下：停在原处，改为拖动
				removeCallbacks(settle);
				setScrollState(SCROLL_STATE_DRAGGING);
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state != SCROLL_STATE_DRAGGING
				&& Math.abs(coord(ev) - down) > touchSlop) {
			last = coord(ev);
			setScrollState(SCROLL_STATE_DRAGGING);
		}
		// Events are intercepted only once dragging starts, so taps and small moves still reach
		// the pages.
		return state == SCROLL_STATE_DRAGGING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				down = last = coord(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				// This also starts a drag when the move arrives here without passing through the
				// interceptor, as with a touch that no child took.
				if (state != SCROLL_STATE_DRAGGING && Math.abs(coord(ev) - down) > touchSlop) {
					last = coord(ev);
					setScrollState(SCROLL_STATE_DRAGGING);
				}
				if (state == SCROLL_STATE_DRAGGING) {
					// The scroll stays between the first and last page: with 3 pages of width 1080
					// it is clamped to 0..2160.
					int max = (adapter.getCount() - 1) * pageSize();
					// The delta is the old coordinate minus the new one, so moving the finger 30
					// pixels left or up scrolls forward by 30.
					scrollToPos(Math.max(0, Math.min(max, scrollPos() + (int) (last - coord(ev)))));
					last = coord(ev);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (state == SCROLL_STATE_DRAGGING) {
					velocityTracker.computeCurrentVelocity(1000);
					float v = vertical ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity();
					// By default the target is the nearest page: a scroll of 1700 at width 1080
					// rounds to page 2.
					int target = Math.round(scrollPos() / (float) pageSize());
					if (Math.abs(down - coord(ev)) > touchSlop && Math.abs(v) > minFling) {
						// A fast enough swipe overrides the rounding. Negative velocity (finger
						// moving left or up) goes one page forward from the selected page and
						// positive velocity one back; settleTo clamps the result.
						target = v < 0 ? current + 1 : current - 1;
					}
					settleTo(target);
				}
				// The tracker is released after each up or cancel and obtained again on the next
				// event.
				velocityTracker.recycle();
				velocityTracker = null;
				break;
		}
		return true;
	}

	/** 选中 item 并滑到它 */
	private void settleTo(int item) {
		item = Math.max(0, Math.min(adapter.getCount() - 1, item));
		// This is computed before current changes, so onPageSelected fires only for a real change.
		boolean selected = item != current;
		current = item;
		// The neighbours of the new page are built before the scroll moves toward it.
		populate();
		if (selected && listener != null) {
			listener.onPageSelected(item);
		}
		int from = scrollPos();
		setScrollState(SCROLL_STATE_SETTLING);
		// The Scroller runs on its x axis for both orientations; scrollToPos maps getCurrX onto
		// the right axis.
		scroller.startScroll(from, 0, item * pageSize() - from, 0);
		post(settle);
	}

	private final Runnable settle = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollToPos(scroller.getCurrX());
				// Each step waits about one frame at 60 Hz.
				postDelayed(this, 16);
			} else {
				// The offset snaps exactly onto the page before idle is reported.
				scrollToPos(current * pageSize());
				setScrollState(SCROLL_STATE_IDLE);
			}
		}
	};
}
