package com.bm.activity;

import static com.bm.Tests.nextStarted;
import static com.bm.Tests.waitFor;
import static com.bm.Tests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return nextStarted(loading);
    }

    @Test
    public void firstStartShowsTheGuideThenHome() {
        Intent guideIntent = splash();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        assertEquals("1", SharePreferenceUtil.get(guide, "isFirstLoading", ""));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.getChildAt(2).performClick());
        assertEquals(Main2Activity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterStartWithoutAdGoesHome() {
        SharePreferenceUtil.put(RuntimeEnvironment.getApplication(), "isFirstLoading", "1");
        Backend.get().data.getAsJsonObject("adPage").addProperty("time", "0");
        assertEquals(Main2Activity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void laterStartShowsTheAdCountdownThenHome() {
        SharePreferenceUtil.put(RuntimeEnvironment.getApplication(), "isFirstLoading", "1");
        Intent adIntent = splash();
        assertEquals(AdsActivity.class.getName(), adIntent.getComponent().getClassName());
        assertEquals("3", adIntent.getStringExtra("time"));
        AdsActivity ads = Robolectric.buildActivity(AdsActivity.class, adIntent).setup().get();
        TextView goin = (TextView) ads.findViewById(R.id.tv_goin);
        assertEquals("跳过\n3秒", goin.getText().toString());
        waitFor(() -> goin.getText().toString().equals("跳过\n2秒"));
        waitFor(ads::isFinishing);
        assertEquals(Main2Activity.class.getName(), nextStarted(ads).getComponent().getClassName());
    }

    @Test
    public void skipLeavesTheAdAtOnce() {
        Intent adIntent = new Intent(RuntimeEnvironment.getApplication(), AdsActivity.class).putExtra("img", "").putExtra("time", "5");
        AdsActivity ads = Robolectric.buildActivity(AdsActivity.class, adIntent).setup().get();
        assertTrue(ads.findViewById(R.id.tv_goin).performClick());
        assertTrue(ads.isFinishing());
        assertEquals(Main2Activity.class.getName(), nextStarted(ads).getComponent().getClassName());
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
