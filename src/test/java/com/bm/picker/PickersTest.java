/*
 * Builds the date and birthday pickers without XML, calling onFinishInflate by hand and then
 * measuring at 720 px wide. Their wheels are moved by synthetic drags, and the results are read
 * from getLevel_string and getLevel_code_string. The date window depends on the static
 * App.validDate and App.maxDate, which one test changes. reset restores them to "0" and "366"
 * after every test so that the other tests start from those values. A last test checks the list
 * sizes TheDates returns.
 */
package com.bm.picker;

import static com.bm.Tests.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bm.app.App;
import com.bm.yuanhuayiliao.R;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

	@After
	public void reset() {
		App.validDate = "0";
		App.maxDate = "366";
	}

	/** Lays the picker out; the test has already run onFinishInflate as XML inflation does. */
	private static <T extends LinearLayout> T layout(T picker) {
		// Width is fixed at 720 px and height left unspecified, so each picker takes its natural
		// height before being laid out at the origin.
		picker.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		picker.layout(0, 0, 720, picker.getMeasuredHeight());
		return picker;
	}

	/** Drags the wheel by rows (positive: towards later rows), holds still, lets go and lets it settle. */
	private static void drag(View wheel, float rows) {
		// Each row is 40 dp, so on a density of 1.5 one row is 60 px of finger travel.
		float dy = rows * 40 * wheel.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		float y = 1000;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 10; i++)
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y - dy * i / 10, 0));
		// The last move repeats the end point 500 ms later, so the finger is at rest when
		// ACTION_UP arrives at 900 ms.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, 50, y - dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 50, y - dy, 0));
		// A two-second idle lets the wheel finish scrolling and snap to a row before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void dateWindowRunsFromValidDateForMaxDateMoreDays() {
		// With validDate 2 and maxDate 5, the wheel offers six rows, coded 0 to 5, from day(2) to
		// day(7).
		App.validDate = "2";
		App.maxDate = "5";
		SelectDatePicker p = new SelectDatePicker(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
		p.onFinishInflate();
		layout(p);
		// A one-slot array lets the anonymous listener record the flag where the test can read it.
		final boolean[] told = { false };
		p.setOnSelectingListener(new SelectDatePicker.OnSelectingListener() {
			public void selected(boolean selected) {
				told[0] = selected;
			}
		});
		assertEquals(day(2), p.getLevel_string());
		assertEquals("0", p.getLevel_code_string());

		View wheel = p.findViewById(R.id.date);
		drag(wheel, 1);
		assertEquals(day(3), p.getLevel_string());
		assertTrue("a settled scroll tells the host", told[0]);
		// Dragging 50 rows overshoots, and the wheel stops at its last row, code "5".
		drag(wheel, 50);
		assertEquals(day(7), p.getLevel_string());
		assertEquals("5", p.getLevel_code_string());
		drag(wheel, -50);
		assertEquals(day(2), p.getLevel_string());
	}

	@Test
	public void birthdayDaysFollowYearAndMonth() {
		SelectBirthdayPicker p = new SelectBirthdayPicker(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
		p.onFinishInflate();
		layout(p);
		int now = Calendar.getInstance().get(Calendar.YEAR);
		assertEquals(now + "-01-01", p.getLevel_string());
		View year = p.findViewById(R.id.year), month = p.findViewById(R.id.month), day = p.findViewById(R.id.day);

		// Forty rows overshoots January, so the day wheel stops at 31.
		drag(day, 40);
		assertEquals(now + "-01-31", p.getLevel_string());
		// One row per year, so dragging by the difference in years lands on 2024; a negative
		// difference moves back.
		drag(year, 2024 - now);
		drag(month, 1);
		// After the month changes, the day wheel starts again at 01 rather than keeping 31.
		assertEquals("day wheel starts again at 01", "2024-02-01", p.getLevel_string());
		drag(day, 40);
		// The day list follows leap years: February has 29 rows in 2024 and 2000, but 28 in 2023.
		assertEquals("2024-02-29", p.getLevel_string());
		drag(year, -1);
		drag(day, 40);
		assertEquals("2023-02-28", p.getLevel_string());
		drag(year, 2000 - 2023);
		drag(day, 40);
		assertEquals("2000-02-29", p.getLevel_string());
		drag(month, 2);
		drag(day, 40);
		assertEquals("2000-04-30", p.getLevel_string());
		assertEquals("30", p.getLevel_code_string());
		// The drag overshoots the earliest year offered and stops there. Changing the year resets
		// the day to 01 but keeps April.
		drag(year, 1900 - 2000);
		assertEquals("the first year offered is 1930", "1930-04-01", p.getLevel_string());
	}

	/** TheDates refills its lists on each call. */
	@Test
	public void theDatesListsAreRefilledOnEachCall() {
		// getYear is expected to cover 1900 through the current year inclusive.
		int years = Calendar.getInstance().get(Calendar.YEAR) - 1900 + 1;
		// The first, unasserted calls make sure that a repeat call does not grow the lists.
		TheDates.getYear();
		assertEquals(years, TheDates.getYear().size());
		TheDates.getMoon();
		assertEquals(12, TheDates.getMoon().size());
		assertEquals(31, TheDates.getDay(2023, 1).size());
		assertEquals(29, TheDates.getDay(2024, 2).size());
	}
}
