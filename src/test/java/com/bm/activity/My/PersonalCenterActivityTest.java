/*
 * Robolectric test of the personal center screen against the fake backend: after a login it checks
 * the name and card number shown, then clicks each menu row in turn and checks which screen is
 * started and that it carries no extras.
 */
package com.bm.activity.My;

import static com.bm.Tests.assertOpens;
import static com.bm.Tests.click;
import static com.bm.Tests.login;
import static com.bm.Tests.nextStarted;
import static com.bm.Tests.start;
import static com.bm.Tests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import backend.Backend;

import com.bm.yuanhuayiliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    /** M1: shows the logged-in user and opens family (manage mode), orders, password, feedback, settings. */
    @Test
    public void showsUserAndOpensHerScreens() {
        Backend.start();
        login();
        PersonalCenterActivity center = start(PersonalCenterActivity.class);
        assertEquals("王健", text(center, R.id.tv_name));
        assertEquals("会员卡号：K2016001", text(center, R.id.tv_card_no));
        // rows and screens are parallel arrays, so the row at index i must start the screen at
        // index i; keep both the same length and order.
        int[] rows = {R.id.ll_1, R.id.ll_2, R.id.ll_pwd, R.id.ll3, R.id.ll_set};
        Class<?>[] screens = {MembersFamilyActivity.class, MyOrderActivity.class, ChangePasswordActivity.class,
                FeedbackActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(center, rows[i]);
            Intent next = nextStarted(center);
            assertOpens(screens[i], next);
            assertNull(next.getExtras());
        }
    }
}
