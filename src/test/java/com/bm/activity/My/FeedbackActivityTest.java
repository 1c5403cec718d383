/*
 * Checks the feedback form after login. Submitted text must close the screen, toast a confirmation
 * and be stored by the backend, while an empty form only toasts and sends nothing.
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

import com.bm.yuanhuayiliao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        login();
    }

    @Test
    public void feedbackIsStored() {
        FeedbackActivity activity = start(FeedbackActivity.class);
        type(activity, R.id.et_feedback, "预约很方便");
        click(activity, R.id.btn_submit);
        waitFor(activity::isFinishing);
        waitForToast("您的宝贵意见已提交");
        // The first entry of the backend's feedback array must hold exactly the typed text.
        assertEquals("预约很方便", Backend.get().array("feedback").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        FeedbackActivity activity = start(FeedbackActivity.class);
        click(activity, R.id.btn_submit);
        waitForToast("请输入您的意见");
        // No request on the feedback route, so the empty check runs before sending.
        assertNull(Backend.get().last("feedback"));
    }
}
