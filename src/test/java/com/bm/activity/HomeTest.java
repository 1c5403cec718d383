/*
 * Drives Main2Activity against the Backend, which setUp starts before every test. The tests cover
 * the banner carousel and its dots, the circular service menu and shortcut rows with and without a
 * login, the latest device readings, the share sheet and the double back press. MENU lists target
 * screens in the menu's child order, so index i is the screen child i opens once logged in.
 */
package com.bm.activity;

import static com.bm.Tests.assertOpens;
import static com.bm.Tests.exitStatus;
import static com.bm.Tests.login;
import static com.bm.Tests.nextStarted;
import static com.bm.Tests.start;
import static com.bm.Tests.tap;
import static com.bm.Tests.waitFor;
import static com.bm.Tests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.Backend;

import com.bm.activity.My.PersonalCenterActivity;
import com.bm.activity.examination.ExaminationAc;
import com.bm.activity.home.BloodPressurePreviewAc;
import com.bm.activity.home.BloodSugarPreviewAc;
import com.bm.activity.home.ExpertsCallActivity;
import com.bm.activity.home.HealthManageActivity;
import com.bm.activity.home.MoreActivity;
import com.bm.activity.home.NearEstateActivity;
import com.bm.activity.home.PrivateDoctorActivity;
import com.bm.activity.home.ShopActivity;
import com.bm.activity.login.LoginActivity;
import com.bm.activity.medical.TreatmentAc;
import com.bm.widget.CircleMenuLayout;
import com.bm.widget.MyAdGallery;
import com.bm.yuanhuayiliao.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Index 2, ShopActivity, is the one entry the menu opens without a login.
     */
    private static final Class<?>[] MENU = {NearEstateActivity.class, MoreActivity.class, ShopActivity.class, HealthManageActivity.class,
            PrivateDoctorActivity.class, ExaminationAc.class, TreatmentAc.class, ExpertsCallActivity.class};

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void bannerSwitchesByItselfAndOpensItsLink() {
        Main2Activity home = start(Main2Activity.class);
        MyAdGallery gallery = (MyAdGallery) home.findViewById(R.id.adgallery);
        LinearLayout dots = (LinearLayout) home.findViewById(R.id.ovalLayout);
        // The banner list arrives from a worker thread, so the adapter may still be null until the
        // reply is handled.
        waitFor(() -> gallery.getAdapter() != null);
        assertEquals(2, gallery.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        // Three seconds of looper time move the carousel from item 0 to item 1, and the dots
        // follow: the selected one uses icon_dot, the other icon_dot_un.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, gallery.getSelectedItemPosition());
        assertEquals(R.drawable.icon_dot, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_dot_un, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // Clicking the selected item must start an ACTION_VIEW for that banner's link.
        gallery.performItemClick(gallery.getSelectedView(), 1, 1);
        Intent link = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://wx.example/news/2.html", link.getDataString());
    }

    @Test
    public void menuAsksForLoginButForTheMall() {
        Main2Activity home = start(Main2Activity.class);
        CircleMenuLayout menu = (CircleMenuLayout) home.findViewById(R.id.id_menulayout);
        for (int i = 0; i < MENU.length; i++) {
            assertTrue(menu.getChildAt(i).performClick());
            // Logged out, every entry but the mall goes to LoginActivity; nextStarted consumes
            // each intent, so each check sees only its own click's start.
            assertOpens(i == 2 ? ShopActivity.class : LoginActivity.class, nextStarted(home));
        }
        assertOpens(LoginActivity.class, tap(start(ShopActivity.class), R.id.ll_my));
        for (int id : new int[]{R.id.ll_personal, R.id.ll_xueya, R.id.ll_xuetang}) {
            assertTrue(home.findViewById(id).performClick());
            assertOpens(LoginActivity.class, nextStarted(home));
        }
    }

    @Test
    public void loggedInMenuOpensEachService() {
        login();
        Main2Activity home = start(Main2Activity.class);
        CircleMenuLayout menu = (CircleMenuLayout) home.findViewById(R.id.id_menulayout);
        // Child 5's label confirms the menu order matches MENU, where index 5 is ExaminationAc.
        assertEquals("体检服务", ((TextView) menu.getChildAt(5).findViewById(R.id.id_circle_menu_item_text)).getText().toString());
        for (int i = 0; i < MENU.length; i++) {
            assertTrue(menu.getChildAt(i).performClick());
            assertOpens(MENU[i], nextStarted(home));
        }
        Class<?>[] targets = {PersonalCenterActivity.class, BloodPressurePreviewAc.class, BloodSugarPreviewAc.class};
        int[] ids = {R.id.ll_personal, R.id.ll_xueya, R.id.ll_xuetang};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(home.findViewById(ids[i]).performClick());
            assertOpens(targets[i], nextStarted(home));
        }
        // Once logged in, ll_my in the mall opens PersonalCenterActivity instead of the login
        // screen.
        assertOpens(PersonalCenterActivity.class, tap(start(ShopActivity.class), R.id.ll_my));
    }

    @Test
    public void showsTheLatestReadings() {
        login();
        Main2Activity home = start(Main2Activity.class);
        TextView pressure = (TextView) home.findViewById(R.id.tv_xueya);
        TextView sugar = (TextView) home.findViewById(R.id.tv_xuetang);
        // Waiting on the sugar unit means the readings reply was handled before the pressure text
        // is checked.
        waitFor(() -> sugar.getText().toString().endsWith("mmol/L"));
        assertEquals("128/84mmHg", pressure.getText().toString());
        // The request that fetched the readings must carry this certNo.
        assertEquals("110101198001010037", Backend.get().last("dataOfDevices.aspx").p("certNo"));
    }

    @Test
    public void sharesTheApp() {
        Main2Activity home = start(Main2Activity.class);
        assertTrue(home.findViewById(R.id.ll_share).performClick());
        // The share sheet is a Dialog, so its buttons are found on it, not on the activity.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(sheet.findViewById(R.id.btn_wx).performClick());
        waitForToast("WEIXIN 分享成功啦");
        // ShareAction.last records the most recent share, checked here for platform and link.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.platform);
        assertEquals("http://wx.example/appShare/Qr_code.html", ShareAction.last.targetUrl);
        assertTrue(sheet.findViewById(R.id.tv_cancle).performClick());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() {
        Main2Activity home = start(Main2Activity.class);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForToast("再按一次退出程序");
        assertFalse(home.isFinishing());
        // The second press comes at once, inside the window; exitStatus turns the app's
        // System.exit into its status, here 0, and the screen is also finishing.
        assertEquals(0, exitStatus(() -> home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
        assertTrue(home.isFinishing());
    }
}
