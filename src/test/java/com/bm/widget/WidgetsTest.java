/*
 * Drives four widgets with no server: the mDialog alert, the CommentSelectDialog sheet,
 * CountdownTextView and ShakeHelper. Each tap reaches a listener that appends the tapped view to
 * one shared list, so order matters. The alert's tap lands at index 0 and the sheet's at index 1.
 * Time and sensors are faked: the countdown test advances the main looper's clock, and the shake
 * test pushes readings through the shadow sensor manager.
 */
package com.bm.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.bm.Tests;
import com.bm.dialog.CommentSelectDialog;
import com.bm.dialog.mDialog;
import com.bm.yuanhuayiliao.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Activity activity;
    /**
     * JUnit makes a new instance of the class for each test, so this list starts empty every time.
     */
    private final List<View> clicked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Tests.start(Activity.class);
    }

    /** The alert dialog and the bottom sheet show their texts and hand the taps to the caller. */
    @Test
    public void dialogsShowTheirTextsAndReportTaps() {
        // The negative text passed is empty and no title is set. The checks below expect a hidden
        // title and the default button text.
        new mDialog(activity).builder().setMsg("确定要删除吗？").setNegativeButton("", clicked::add).show();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, alert.findViewById(R.id.txt_title).getVisibility());
        assertEquals("确定要删除吗？", ((TextView) alert.findViewById(R.id.txt_msg)).getText().toString());
        TextView neg = (TextView) alert.findViewById(R.id.btn_neg);
        assertEquals("取消", neg.getText().toString());
        // A tap hands the button view itself to the listener and closes the alert.
        neg.performClick();
        assertSame(neg, clicked.get(0));
        assertFalse(alert.isShowing());

        CommentSelectDialog sheet = new CommentSelectDialog(activity, clicked::add);
        sheet.show();
        // Called after show so that the sheet's views already exist. The second argument ends up
        // in tv_comment, and tv_cancle is hidden.
        sheet.textGender("男", "女");
        TextView gender = (TextView) sheet.findViewById(R.id.tv_gender);
        assertEquals(View.VISIBLE, gender.getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_cancle).getVisibility());
        assertEquals("女", ((TextView) sheet.findViewById(R.id.tv_comment)).getText().toString());
        gender.performClick();
        assertSame(gender, clicked.get(1));
    }

    /** The countdown disables the view and counts the seconds down, then offers a new code. */
    @Test
    public void countdownShowsSecondsLeftThenResets() {
        CountdownTextView view = new CountdownTextView(activity);
        // The view is disabled at once, before any looper time passes.
        view.start();
        assertFalse(view.isEnabled());
        // After 1.5 s of looper time the label reads 59, so the count starts at 60 and drops once
        // a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("重新发送 59", view.getText().toString());
        // Another 60 s takes the count past zero. The label goes back to its first text and the
        // view is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", view.getText().toString());
        assertTrue(view.isEnabled());
    }

    /** Only a reading above 17 on some axis counts as a shake, and it vibrates for the set time. */
    @Test
    public void shakeNeedsMoreThanSeventeen() {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // A one-element array lets the lambda change the count, because lambdas can only capture
        // effectively final locals.
        int[] shakes = {0};
        ShakeHelper helper = new ShakeHelper(activity, () -> shakes[0]++);
        helper.setShockTime(300);
        // This is true only because an accelerometer was added to the shadow manager above.
        assertTrue(helper.startListener());

        // Both 17 and -17 sit exactly at the limit, not above it, so nothing fires and nothing
        // vibrates.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{17f, -17f, 9.8f}).build());
        assertEquals(0, shakes[0]);
        assertFalse(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // The magnitude of -17.5 is above 17, so a negative axis counts too. It gives one shake
        // and a vibration of the 300 ms set above.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, -17.5f, 9.8f}).build());
        assertEquals(1, shakes[0]);
        assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
