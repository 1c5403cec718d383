/*
 * Starts the guide demo, whose IntroGuideView holds a vertical pager as child 0 and a row of four
 * dots as child 1. A click on the first page must produce no toast. Three upward swipes must each
 * advance the pager one page and scroll it by exactly one page height. After that, only the fourth
 * dot is focused, and a click on the shown page gives the last-page toast.
 */
package com.bm.functionModule.IntroGuideView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bm.Tests;
import com.bm.yuanhuayiliao.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntroGuideViewTest {

    /** The demo pages vertically; only a click on the last page answers, and the last dot is lit there. */
    @Test
    public void swipingUpToTheLastPageAndClickingIt() {
        MainActivity activity = Tests.start(MainActivity.class);
        IntroGuideView guide = (IntroGuideView) activity.findViewById(R.id.introGuideView);
        IntroGuideViewPage pager = (IntroGuideViewPage) guide.getChildAt(0);
        LinearLayout dots = (LinearLayout) guide.getChildAt(1);
        shownPage(pager).performClick();
        assertNull(ShadowToast.getLatestToast());

        // Each swipe runs at mid-width from 80% to 20% of the pager height in six steps over 140
        // ms, followed by a one-second idle so that the scroll settles.
        int h = pager.getHeight(), x = pager.getWidth() / 2;
        for (int page = 1; page <= 3; page++) {
            long t = SystemClock.uptimeMillis();
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * 0.8f, 0));
            for (int i = 1; i <= 6; i++) {
                pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, h * (0.8f - i * 0.1f), 0));
            }
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 140, MotionEvent.ACTION_UP, x, h * 0.2f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(page, pager.getCurrentItem());
            // Pages are stacked by height, so with h = 800 the second page sits at scrollY 1600.
            assertEquals(page * h, pager.getScrollY());
        }
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 3 ? R.drawable.ted_introguideview_dot_focused : R.drawable.ted_introguideview_dot_normol,
                    shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
        }
        shownPage(pager).performClick();
        assertEquals("我是最后一页", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Finds the visible page as the child whose top equals the pager's vertical scroll, and fails
     * the test if no child lines up.
     */
    private static View shownPage(IntroGuideViewPage pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getTop() == pager.getScrollY()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }
}
