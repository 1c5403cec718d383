/*
 * Family member list whose rows are horizontal scroll views: the content fills the screen width,
 * and the buttons sit past its right edge until the row is swiped. The touch listener snaps rows
 * open or shut on release and records the open row in mScrollView. A button tap closes that row
 * and passes the position, an action code and the member's cardCustomerId to the listener. A
 * "type" extra of "1" on the launching intent turns on select mode.
 */
package com.bm.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.bean.MyFamily;
import com.bm.util.BtnOnClickListenter;
import com.bm.yuanhuayiliao.R;

import java.util.List;

/**
 * 家庭成员列表：行向左滑出按钮，编辑/选择（status 0）与删除（status 1）；第一行是用户本人，不可删除，只在选择时可选
 */
public class HorizontalSlideAdapter extends BaseAdapter {

	private Context context;
	private List<MyFamily> families;
	private BtnOnClickListenter listenter;
	private int width;
	private boolean pick;
	/** 有行滑开时为 true：列表吞掉下一次按下与移动，并收回滑开的行 */
	public boolean mLockOnTouch = false;
	/** 当前滑开的行 */
	public HorizontalScrollView mScrollView;

	public HorizontalSlideAdapter(Context context, Activity activity, List<MyFamily> families, BtnOnClickListenter listenter) {
		this.context = context;
		this.families = families;
		this.listenter = listenter;
		// The content is given this width so that the buttons start off screen.
		width = activity.getResources().getDisplayMetrics().widthPixels;
		Bundle bundle = activity.getIntent().getExtras();
		pick = bundle != null && "1".equals(bundle.getString("type"));
	}

	/** 滚动行：View.FOCUS_RIGHT 滑开，其他值收回 */
	public void scrollView(HorizontalScrollView view, int direction) {
		// A target equal to the child's full width lies past the end, so the scroll stops at its
		// rightmost point with the buttons shown.
		view.smoothScrollTo(direction == View.FOCUS_RIGHT ? view.getChildAt(0).getWidth() : 0, 0);
	}

	@Override
	public int getCount() {
		return families.size();
	}

	@Override
	public Object getItem(int position) {
		return families.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_members_family, parent, false);
			view.findViewById(R.id.view_content).getLayoutParams().width = width;
			// The touch listener is attached once, at inflation, and stays with the row through
			// reuse.
			view.setOnTouchListener(slide);
		}
		final View row = view;
		// A reused row may come back slid open, so it is scrolled shut before refilling. sexNo "1"
		// picks the male icon, and any other value the female one.
		MyFamily family = families.get(position);
		((HorizontalScrollView) view).scrollTo(0, 0);
		((TextView) view.findViewById(R.id.tv_name)).setText(family.name);
		((TextView) view.findViewById(R.id.tv_phone)).setText(family.telephone);
		((TextView) view.findViewById(R.id.tv_id_card)).setText(family.certNo);
		((ImageView) view.findViewById(R.id.iv_gender)).setImageResource("1".equals(family.sexNo) ? R.drawable.family_men : R.drawable.family_women);
		// Taps on the content are forwarded as an item click on the parent list, with position
		// passed as both position and id.
		view.findViewById(R.id.view_content).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AdapterView<?>) parent).performItemClick(row, position, position);
			}
		});
		TextView edit = (TextView) view.findViewById(R.id.tv_confirm);
		edit.setText(pick ? "选择" : "编辑");
		// Row 0 is the user: it never shows delete and shows this button only in select mode,
		// while other rows show both buttons.
		edit.setVisibility(position != 0 || pick ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.item_delete).setVisibility(position != 0 ? View.VISIBLE : View.GONE);
		edit.setOnClickListener(new Click(position, 0));
		view.findViewById(R.id.item_delete).setOnClickListener(new Click(position, 1));
		return view;
	}

	private class Click implements View.OnClickListener {
		private final int position, status;

		Click(int position, int status) {
			this.position = position;
			this.status = status;
		}

		@Override
		public void onClick(View v) {
			// The open row is closed first so it is not left open after the action.
			if (mScrollView != null) {
				scrollView(mScrollView, View.FOCUS_LEFT);
				mScrollView = null;
			}
			listenter.onClickListener(position, status, families.get(position).cardCustomerId, null);
		}
	}

	/** 松手时滑过按钮区一半则滑开，否则收回；另一行已滑开时加锁，由列表收回它 */
	private final View.OnTouchListener slide = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			HorizontalScrollView sv = (HorizontalScrollView) v;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Touching a row while a different one is open sets the lock. Returning false lets
				// the scroll view keep following the finger.
				if (mScrollView != null && mScrollView != sv) {
					mLockOnTouch = true;
				}
				return false;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Example: with a holder 200 px wide, a release at scrollX 120 exceeds 100 and
				// opens the row, while a release at 80 snaps it shut.
				if (sv.getScrollX() > sv.findViewById(R.id.holder).getWidth() / 2) {
					scrollView(sv, View.FOCUS_RIGHT);
					mScrollView = sv;
				} else {
					scrollView(sv, View.FOCUS_LEFT);
					if (mScrollView == sv) {
						mScrollView = null;
					}
				}
				// Consuming the release keeps the scroll view's own handling of it from overriding
				// the snap.
				return true;
			default:
				return false;
			}
		}
	};
}
