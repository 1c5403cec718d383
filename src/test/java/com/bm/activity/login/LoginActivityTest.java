/*
 * Drives the login screen under Robolectric against a local backend that is restarted before each
 * test, by typing into the account and password fields and clicking the login button. On success
 * the activity finishes and the token, certificate number and profile JSON land in shared
 * preferences, where the tests read them back. Empty fields are caught on the client before any
 * request goes out. A wrong password shows the server's message, and a stopped backend shows the
 * timeout toast; in both cases the screen stays open.
 */
package com.bm.activity.login;

import static com.bm.Tests.click;
import static com.bm.Tests.start;
import static com.bm.Tests.type;
import static com.bm.Tests.waitFor;
import static com.bm.Tests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.Backend;

import com.bm.bean.MyInfo;
import com.bm.util.SharePreferenceUtil;
import com.bm.yuanhuayiliao.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        // The backend has to be running before the activity starts, so that anything the screen
        // requests on launch has somewhere to go.
        Backend.start();
        activity = start(LoginActivity.class);
    }

    @Test
    public void loginStoresTokenCertNoAndMyInfo() {
        type(activity, R.id.et_account, "13800000001");
        type(activity, R.id.et_pwd, "123456");
        click(activity, R.id.btn_login);
        // Finishing is how a successful login ends, so the test waits for it before reading what
        // was stored.
        waitFor(activity::isFinishing);
        String token = (String) SharePreferenceUtil.get(activity, "token", "");
        // The expected token is read from the backend's row for this phone number rather than
        // written out here, so it always matches whatever the backend issued.
        assertEquals(Backend.get().first("users", "telephone", "13800000001").get("token").getAsString(), token);
        assertEquals("110101198001010037", SharePreferenceUtil.get(activity, "certNo", ""));
        // The profile is stored as a JSON string and is parsed back into MyInfo to check its
        // fields.
        MyInfo info = new Gson().fromJson((String) SharePreferenceUtil.get(activity, "myinfo", ""), MyInfo.class);
        assertEquals("王健", info.name);
        assertEquals("C1001", info.customerNo);
    }

    @Test
    public void emptyFieldsToastAndSendNothing() {
        // With nothing typed, the phone-number prompt comes first; once an account is filled in,
        // the password prompt follows.
        click(activity, R.id.btn_login);
        waitForToast("请输入手机号");
        type(activity, R.id.et_account, "13800000001");
        click(activity, R.id.btn_login);
        waitForToast("请输入密码");
        // A null last "login" request proves that neither click reached the backend.
        assertEquals(null, Backend.get().last("login"));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        type(activity, R.id.et_account, "13800000001");
        type(activity, R.id.et_pwd, "654321");
        click(activity, R.id.btn_login);
        waitForToast("密码错误");
        assertFalse(activity.isFinishing());
        // The stored token stays at the "" default, because a failed login writes nothing.
        assertEquals("", SharePreferenceUtil.get(activity, "token", ""));
    }

    @Test
    public void unreachableBackendToastsTimeout() {
        // Stopping the server before the click makes the request fail, which the screen reports as
        // a timeout.
        Backend.get().stop();
        type(activity, R.id.et_account, "13800000001");
        type(activity, R.id.et_pwd, "123456");
        click(activity, R.id.btn_login);
        waitForToast("请求超时，请重试！");
        assertTrue(!activity.isFinishing());
    }
}
