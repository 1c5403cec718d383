/*
 * Starts the banner demo, whose banner holds a JazzyViewPager as child 0 and a row of dots as
 * child 1. It fakes a right-to-left swipe and lets the main looper settle. Then it checks that the
 * pager moved on by one page, that only the matching dot shows the focused drawable, and that the
 * page-change and page-click toasts carry the expected text.
 */
package com.bm.functionModule.Banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.Backend;

import com.bm.Tests;
import com.bm.yuanhuayiliao.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /** The demo banner shows; a swipe brings the next page and lights its dot; a tap names the page. */
    @Test
    public void swipeShowsNextPageAndItsDot() {
        MainActivity activity = Tests.start(MainActivity.class);
        Banner banner = (Banner) activity.findViewById(R.id.banner);
        assertTrue(banner.getHeight() > 0);
        JazzyViewPager pager = (JazzyViewPager) banner.getChildAt(0);
        LinearLayout dots = (LinearLayout) banner.getChildAt(1);
        int start = pager.getCurrentItem();

        // The swipe runs at mid-height from 80% to 20% of the width, in six 10% steps 20 ms apart,
        // and ends at 140 ms.
        long t = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2, w = pager.getWidth();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.8f, y, 0));
        for (int i = 1; i <= 6; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.8f - i * 0.1f), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 140, MotionEvent.ACTION_UP, w * 0.2f, y, 0));
        // Idling the looper for a second lets the page settle before its position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(start + 1, pager.getCurrentItem());
        // There are seven dots, and the dot index wraps at seven: if start is 0, item 1 and dot 1
        // are expected, and pager item 7 would light dot 0.
        int shown = (start + 1) % 7;
        for (int i = 0; i < 7; i++) {
            assertEquals(i == shown ? R.drawable.ted_banner_dot_focused : R.drawable.ted_banner_dot_normol,
                    shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
        }
        assertEquals("界面滑动接听", ShadowToast.getTextOfLatestToast());
        // The pager holds several page views at once, so the one whose title carries the shown
        // index is the one clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (("sss" + shown).equals(((TextView) page.findViewById(R.id.ted_banner_tv_Title)).getText().toString())) {
                page.performClick();
            }
        }
        assertEquals("界面点击监听，当前点击的是第" + shown + "个界面", ShadowToast.getTextOfLatestToast());
    }
}
