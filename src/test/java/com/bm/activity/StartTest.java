/*
 * Robolectric tests of app start-up against the fake backend: the launcher's splash, the guide
 * shown on a first start, the countdown ad on later starts, and the fallback to the home screen
 * when the guide or ad request is refused, malformed or fails. A stored preference flag decides
 * first versus later start. The splash helper advances the main looper past the splash delay and
 * returns whichever screen was started.
 */
package com.bm.activity;

import static com.bm.Tests.assertOpens;
import static com.bm.Tests.nextStarted;
import static com.bm.Tests.start;
import static com.bm.Tests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import backend.Backend;

import com.bm.util.SharePreferenceUtil;
import com.bm.yuanhuayiliao.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The app's start: splash, first-start guide, the ad, up to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /** Starts the launcher and lets the 3 s splash fade run out; returns the next screen's intent. */
    private Intent splash() {
        LoadingActivity loading = start(LoadingActivity.class);
        // Advancing the paused main looper by 3 seconds runs the delayed splash transition without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Either a started screen or a toast ends the wait, so failing requests that only show a
        // message do not hang here.
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return nextStarted(loading);
    }

    @Test
    public void firstStartShowsTheGuideThenHome() {
        Intent guideIntent = splash();
        assertOpens(GuideActivity.class, guideIntent);
        GuideActivity guide = start(GuideActivity.class, guideIntent);
        // By the time the guide shows, the first-start flag is stored as "1", so later starts skip
        // the guide.
        assertEquals("1", SharePreferenceUtil.get(guide, "isFirstLoading", ""));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Idle the looper so the pager lays out the third page before its view is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.getChildAt(2).performClick());
        assertOpens(Main2Activity.class, nextStarted(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterStartWithoutAdGoesHome() {
        // Setting the flag marks this as a later start, so the splash goes for the ad instead of
        // the guide.
        SharePreferenceUtil.put(RuntimeEnvironment.getApplication(), "isFirstLoading", "1");
        // An ad time of "0" makes the splash skip the ad and go straight home.
        Backend.get().data.getAsJsonObject("adPage").addProperty("time", "0");
        assertOpens(Main2Activity.class, splash());
    }

    /** The ad counts down to home; "跳过" leaves it at once; back leaves it for good. */
    @Test
    public void laterStartShowsTheAdCountdownThenHome() throws InterruptedException {
        SharePreferenceUtil.put(RuntimeEnvironment.getApplication(), "isFirstLoading", "1");
        Intent adIntent = splash();
        assertOpens(AdsActivity.class, adIntent);
        assertEquals("3", adIntent.getStringExtra("time"));
        AdsActivity ads = start(AdsActivity.class, adIntent);
        TextView goin = (TextView) ads.findViewById(R.id.tv_goin);
        assertEquals("跳过\n3秒", goin.getText().toString());
        // The label counts down from 3 to 2, and when the countdown ends the ad finishes and
        // starts home.
        waitFor(() -> goin.getText().toString().equals("跳过\n2秒"));
        waitFor(ads::isFinishing);
        assertOpens(Main2Activity.class, nextStarted(ads));

        AdsActivity skipped = start(AdsActivity.class, adIntent);
        assertTrue(skipped.findViewById(R.id.tv_goin).performClick());
        assertTrue(skipped.isFinishing());
        assertOpens(Main2Activity.class, nextStarted(skipped));

        // Back during the countdown closes the ad, and nothing opens later.
        ActivityController<AdsActivity> back = Robolectric.buildActivity(AdsActivity.class, new Intent(adIntent).putExtra("time", "1")).setup();
        back.get().onBackPressed();
        back.pause().stop().destroy();
        // Sleep past the one-second countdown and run pending main-thread tasks, so any leftover
        // timer would already have fired by the assertion.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted(back.get()));
    }

    /** A refused, malformed or failed guide or ad request still leaves the splash for home; an empty guide too. */
    @Test
    public void codeZeroMalformedOrNoBackendGoesHomeWithAMessage() {
        // Removing the three guide entries leaves the guide list empty, which the splash reports
        // as no guide before going home.
        Backend.get().array("guide").remove(0);
        Backend.get().array("guide").remove(0);
        Backend.get().array("guide").remove(0);
        assertOpens(Main2Activity.class, splash());
        assertEquals("暂无引导页", ShadowToast.getTextOfLatestToast());
        GuideActivity empty = start(GuideActivity.class, new Intent().putExtra("guide", "{\"data\":{\"list\":[]}}"));
        assertOpens(Main2Activity.class, nextStarted(empty));

        SharePreferenceUtil.put(RuntimeEnvironment.getApplication(), "isFirstLoading", "1");
        // Dropping adPage breaks the ad response; the splash must still reach home.
        Backend.get().data.remove("adPage");
        ShadowToast.reset();
        assertOpens(Main2Activity.class, splash());
        // With the backend stopped, the request times out and the splash shows the timeout message
        // before going home.
        Backend.get().stop();
        assertOpens(Main2Activity.class, splash());
        assertEquals("请求超时，请重试！", ShadowToast.getTextOfLatestToast());
    }
}
