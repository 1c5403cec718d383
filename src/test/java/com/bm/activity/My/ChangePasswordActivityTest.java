/*
 * Tests the password change screen after logging in as the seed user. A valid change must work at
 * the next login, and local checks must stop bad input with a toast before any request. A server
 * rejection must show its message and leave the stored password as it was.
 */
package com.bm.activity.My;

import static com.bm.Tests.click;
import static com.bm.Tests.login;
import static com.bm.Tests.start;
import static com.bm.Tests.type;
import static com.bm.Tests.waitFor;
import static com.bm.Tests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import backend.Backend;

import com.bm.activity.login.LoginActivity;
import com.bm.yuanhuayiliao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private ChangePasswordActivity activity;

    @Before
    public void setUp() {
        Backend.start();
        login();
        activity = start(ChangePasswordActivity.class);
    }

    /**
     * Fills all three fields and presses confirm, so each call replaces the previous attempt's
     * text.
     */
    private void submit(String old, String password, String again) {
        type(activity, R.id.et_password, old);
        type(activity, R.id.et_password_new, password);
        type(activity, R.id.et_password_new_again, again);
        click(activity, R.id.btn_sure);
    }

    @Test
    public void newPasswordWorksAtTheNextLogin() {
        submit("123456", "abcdef", "abcdef");
        waitFor(activity::isFinishing);
        waitForToast("修改成功");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_pwd, "abcdef");
        click(login, R.id.btn_login);
        // The login screen finishing proves the new password was accepted.
        waitFor(login::isFinishing);
    }

    @Test
    public void passwordRulesAreCheckedBeforeSending() {
        submit("", "abcdef", "abcdef");
        waitForToast("请输入原始密码");
        // A five-character old password is refused on the device.
        submit("12345", "abcdef", "abcdef");
        waitForToast("原始密码不正确");
        submit("123456", "", "");
        waitForToast("请输入新密码");
        submit("123456", "abcde", "abcde");
        waitForToast("请输入6-16位新密码");
        submit("123456", "abcdef", "abcdeg");
        waitForToast("二次密码输入不一致");
        // No changePw request was recorded, so every rule above ran on the device.
        assertNull(Backend.get().last("changePw"));
    }

    @Test
    public void wrongOldPasswordShowsTheServerMessage() {
        // 654321 gets past the device checks and reaches the server, whose reply supplies the
        // toast.
        submit("654321", "abcdef", "abcdef");
        waitForToast("原密码错误");
        assertEquals("123456", Backend.get().first("users", "telephone", "13800000001").get("password").getAsString());
    }
}
