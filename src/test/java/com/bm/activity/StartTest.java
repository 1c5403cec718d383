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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return nextStarted(loading);
    }

    @Test
    public void firstStartShowsTheGuideThenHome() {
        Intent guideIntent = splash();
        assertOpens(GuideActivity.class, guideIntent);
        GuideActivity guide = start(GuideActivity.class, guideIntent);
        assertEquals("1", SharePreferenceUtil.get(guide, "isFirstLoading", ""));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.getChildAt(2).performClick());
        assertOpens(Main2Activity.class, nextStarted(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterStartWithoutAdGoesHome() {
        SharePreferenceUtil.put(RuntimeEnvironment.getApplication(), "isFirstLoading", "1");
        Backend.get().data.getAsJsonObject("adPage").addProperty("time", "0");
        assertOpens(Main2Activity.class, splash());
    }

    /** The ad counts down to home; "跳过" leaves it at once. */
    @Test
    public void laterStartShowsTheAdCountdownThenHome() {
        SharePreferenceUtil.put(RuntimeEnvironment.getApplication(), "isFirstLoading", "1");
        Intent adIntent = splash();
        assertOpens(AdsActivity.class, adIntent);
        assertEquals("3", adIntent.getStringExtra("time"));
        AdsActivity ads = start(AdsActivity.class, adIntent);
        TextView goin = (TextView) ads.findViewById(R.id.tv_goin);
        assertEquals("跳过\n3秒", goin.getText().toString());
        waitFor(() -> goin.getText().toString().equals("跳过\n2秒"));
        waitFor(ads::isFinishing);
        assertOpens(Main2Activity.class, nextStarted(ads));

        AdsActivity skipped = start(AdsActivity.class, adIntent);
        assertTrue(skipped.findViewById(R.id.tv_goin).performClick());
        assertTrue(skipped.isFinishing());
        assertOpens(Main2Activity.class, nextStarted(skipped));
    }

    @Test
    public void codeZeroOrNoBackendKeepsTheSplashWithAMessage() {
        Backend.get().array("guide").remove(0);
        Backend.get().array("guide").remove(0);
        Backend.get().array("guide").remove(0);
        assertNull(splash());
        assertEquals("暂无引导页", ShadowToast.getTextOfLatestToast());
        Backend.get().stop();
        ShadowToast.reset();
        assertNull(splash());
        assertEquals("请求超时，请重试！", ShadowToast.getTextOfLatestToast());
    }
}
