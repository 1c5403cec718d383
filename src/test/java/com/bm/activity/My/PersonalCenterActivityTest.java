package com.bm.activity.My;

import static com.bm.Tests.click;
import static com.bm.Tests.login;
import static com.bm.Tests.nextStarted;
import static com.bm.Tests.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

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
        assertEquals("王健", ((TextView) center.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("会员卡号：K2016001", ((TextView) center.findViewById(R.id.tv_card_no)).getText().toString());
        int[] rows = {R.id.ll_1, R.id.ll_2, R.id.ll_pwd, R.id.ll3, R.id.ll_set};
        Class<?>[] screens = {MembersFamilyActivity.class, MyOrderActivity.class, ChangePasswordActivity.class,
                FeedbackActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(center, rows[i]);
            Intent next = nextStarted(center);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertNull(next.getExtras());
        }
    }
}
