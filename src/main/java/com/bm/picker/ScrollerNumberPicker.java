/*
 * Scrolling wheel picker that draws a column of row names and lets the user drag it up or down. A
 * release starts an animation that settles the column on the nearest row. Every change goes
 * through moveTo, which clamps the scroll offset and derives the selected row from it. Touch input
 * and the settle animation both feed moveTo. stop() cancels a running settle before setData,
 * setDefault or a new touch replaces the offset, so a stale animation never overwrites it.
 * Listeners get selecting on each row change and endSelect only when a settle finishes
 * uncancelled.
 */
package com.bm.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.bm.yuanhuayiliao.R;

import java.util.ArrayList;

/**
 * 滚轮选择器：一列行，上下拖动，松手后（带惯性）停在某一行上并报告 endSelect。
 * 中间两条线之间的行为选中行。
 */
public class ScrollerNumberPicker extends View {

	/**
	 * Both callbacks run on the UI thread, from touch handling or from the settle animation's
	 * updates.
	 */
	public interface OnSelectListener {
		/** 滚轮停下：id 为行号，text 为该行名称 */
		void endSelect(int id, String text);

		/** 拖动中选中行变了 */
		void selecting(int id, String text);
	}

	/**
	 * Row i is drawn at offset-relative position i; an empty list disables touch and makes the
	 * selected-text getters return an empty string.
	 */
	private ArrayList<LevelType> itemList = new ArrayList<LevelType>();
	private OnSelectListener onSelectListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * itemNumber is how many rows tall the view asks to be; it does not limit how many rows are
	 * drawn.
	 */
	private int normalColor, selectedColor, lineColor, itemNumber;
	/**
	 * maskHeight is the height of each fading band at the top and bottom edges.
	 */
	private float normalSize, selectedSize, unitHeight, maskHeight;
	private boolean isEnable;
	/** 滚动距离：第 i 行居中时为 i * unitHeight */
	private float offset;
	/**
	 * Always Math.round(offset / unitHeight) after any moveTo, or the index given to setDefault,
	 * or 0 after setData.
	 */
	private int selected;
	/**
	 * Y of the previous touch event; each ACTION_MOVE scrolls by the difference from it.
	 */
	private float lastY;
	private VelocityTracker tracker;
	/**
	 * The running settle animation, or null when idle.
	 */
	private ValueAnimator animator;

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attribute defaults are given in dp and multiplied by density, so 40 dp on a 2.0 density
		// screen gives a unitHeight of 80 px.
		float dp = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
		normalColor = a.getColor(R.styleable.NumberPicker_normalTextColor, 0xFF999999);
		normalSize = a.getDimension(R.styleable.NumberPicker_normalTextSize, 14 * dp);
		selectedColor = a.getColor(R.styleable.NumberPicker_selecredTextColor, 0xFF333333);
		selectedSize = a.getDimension(R.styleable.NumberPicker_selecredTextSize, 17 * dp);
		unitHeight = a.getDimension(R.styleable.NumberPicker_unitHight, 40 * dp);
		itemNumber = a.getInt(R.styleable.NumberPicker_itemNumber, 5);
		lineColor = a.getColor(R.styleable.NumberPicker_lineColor, 0xFF2E8B57);
		// The mask defaults to one row height, so the fade covers about one row at each end.
		maskHeight = a.getDimension(R.styleable.NumberPicker_maskHight, unitHeight);
		isEnable = a.getBoolean(R.styleable.NumberPicker_isEnable, true);
		a.recycle();
		// Centred alignment makes the x passed to drawText the middle of each row name.
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** 换一组数据，回到第一行 */
	public void setData(ArrayList<LevelType> list) {
		// The animation is cancelled first so its pending updates cannot move the new list to an
		// old offset.
		stop();
		itemList = list;
		offset = 0;
		selected = 0;
		invalidate();
	}

	/** 直接选中第 index 行（不报告 endSelect） */
	public void setDefault(int index) {
		// Out-of-range indexes are ignored, leaving the current selection and offset unchanged.
		if (index < 0 || index >= itemList.size())
			return;
		stop();
		selected = index;
		// Sets offset directly instead of calling moveTo, so no selecting callback fires.
		offset = index * unitHeight;
		invalidate();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public String getSelectedText() {
		return itemList.isEmpty() ? "" : itemList.get(selected).getName();
	}

	public String getSelectedTextId() {
		return itemList.isEmpty() ? "" : itemList.get(selected).getId();
	}

	public int getListSize() {
		return itemList.size();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preferred height is unitHeight * itemNumber, for example 40 dp * 5 = 200 dp;
		// resolveSize still honours an exact or at-most height from the parent.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (unitHeight * itemNumber), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		float cy = h / 2f;
		for (int i = 0; i < itemList.size(); i++) {
			// Row i's centre sits i rows below the view's middle, shifted up by offset; with
			// offset 2 * unitHeight, row 2 lands exactly on cy.
			float y = cy + i * unitHeight - offset;
			// Rows more than one unit beyond either edge are skipped; rows partly visible are
			// still drawn.
			if (y < -unitHeight || y > h + unitHeight)
				continue;
			paint.setColor(i == selected ? selectedColor : normalColor);
			paint.setTextSize(i == selected ? selectedSize : normalSize);
			// Subtracting half of (ascent + descent) moves the baseline so the text is centred
			// vertically on y.
			canvas.drawText(itemList.get(i).getName(), w / 2f,
					y - (paint.ascent() + paint.descent()) / 2, paint);
		}
		paint.setColor(lineColor);
		// The two lines sit half a row above and below the centre, bracketing the selected row.
		canvas.drawLine(0, cy - unitHeight / 2, w, cy - unitHeight / 2, paint);
		canvas.drawLine(0, cy + unitHeight / 2, w, cy + unitHeight / 2, paint);
		// 上下两端渐隐
		paint.setShader(new LinearGradient(0, 0, 0, maskHeight, 0xF0FFFFFF, 0x00FFFFFF,
				Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, w, maskHeight, paint);
		paint.setShader(new LinearGradient(0, h - maskHeight, 0, h, 0x00FFFFFF, 0xF0FFFFFF,
				Shader.TileMode.CLAMP));
		canvas.drawRect(0, h - maskHeight, w, h, paint);
		// Clears the shader so the next frame's text and lines are drawn in plain colour rather
		// than the mask gradient.
		paint.setShader(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false hands the gesture on to other views.
		if (!isEnable || itemList.isEmpty())
			return false;
		if (tracker == null)
			tracker = VelocityTracker.obtain();
		tracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stop();
			// Stops a scrolling parent from taking over the gesture once the drag has begun here.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging the finger up gives lastY > y, which increases offset and brings later rows
			// to the middle.
			moveTo(offset + lastY - event.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 惯性：按松手时的速度再滑一段，落到最近的一行
			tracker.computeCurrentVelocity(1000);
			// Velocity is in px per second; a quarter of it is added as extra travel. An upward
			// fling of -2000 px/s pushes the target 500 px further than the current offset.
			settle(offset - tracker.getYVelocity() / 4);
			// The tracker is released after each gesture and obtained again on the next event.
			tracker.recycle();
			tracker = null;
			break;
		}
		// Updated after the switch so ACTION_MOVE reads the previous event's Y.
		lastY = event.getY();
		return true;
	}

	private void moveTo(float o) {
		// Clamps offset to [0, (size - 1) * unitHeight]; for an empty list the upper bound is
		// negative and the result is 0.
		offset = Math.max(0, Math.min(o, (itemList.size() - 1) * unitHeight));
		// Math.round rounds halves up: with unitHeight 100, offset 149 selects row 1 and offset
		// 150 selects row 2.
		int i = Math.round(offset / unitHeight);
		if (i != selected) {
			selected = i;
			if (onSelectListener != null)
				onSelectListener.selecting(i, getSelectedText());
		}
		invalidate();
	}

	private void settle(float target) {
		// The target is rounded to a row index and clamped into the list, so overshooting past
		// either end settles on the first or last row.
		int i = Math.max(0, Math.min(Math.round(target / unitHeight), itemList.size() - 1));
		float to = i * unitHeight;
		animator = ValueAnimator.ofFloat(offset, to);
		// Duration grows by 1 ms per 3 px travelled, from 150 ms up to 800 ms; moving 300 px takes
		// 250 ms.
		animator.setDuration(Math.min(800, 150 + (long) Math.abs(to - offset) / 3));
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				// Each frame goes through moveTo, so selecting also fires while the settle
				// animation passes over rows.
				moveTo((Float) a.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			// Set when stop() cancels the animation; Animator still calls onAnimationEnd after a
			// cancel, and the flag prevents endSelect in that case.
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator a) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator a) {
				if (!cancelled && onSelectListener != null)
					onSelectListener.endSelect(selected, getSelectedText());
			}
		});
		animator.start();
	}

	private void stop() {
		if (animator != null)
			animator.cancel();
		animator = null;
	}
}
