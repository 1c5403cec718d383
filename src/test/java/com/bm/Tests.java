package com.bm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import backend.Backend;

import com.bm.activity.home.SubOrderActivity;
import com.bm.activity.login.LoginActivity;
import com.bm.yuanhuayiliao.R;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the tests: the backend stand-in, waiting for replies, logging in. */
public final class Tests {
    private Tests() {
    }

    /** Runs the main looper until the condition holds (replies come from worker threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is 10 s of wall time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The condition is checked after each idle. The 10 ms sleep lets worker threads post
            // their replies before the next round.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a toast with exactly this text. */
    public static void waitForToast(String text) {
        // Only the latest toast counts: a matching toast followed by another one never satisfies
        // this.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the backend has taken a request to the route. */
    public static Backend.Req waitForRequest(String route) {
        waitFor(() -> Backend.get().last(route) != null);
        return Backend.get().last(route);
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, null);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // A null intent builds the activity with Robolectric's default intent for the class.
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    /** Starts the screen the intent names, with the intent. */
    public static Activity open(Intent intent) {
        try {
            // The component must be set. A missing class fails the test rather than raising a
            // checked exception.
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the seed user in through the login screen, as a new user would. */
    public static void login() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_login);
        // Finishing is the only success signal, so a refused login ends in the 10 s timeout.
        waitFor(login::isFinishing);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // performClick returns false when no click listener ran, so a view without one fails here.
        assertTrue(v.performClick());
    }

    /** The activity the screen started last, or null. */
    public static Intent nextStarted(Activity a) {
        // Robolectric removes the intent it returns. A second call gives the next one, or null.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits until the screen (after its requests) starts the next one; its intent. */
    public static Intent started(Activity a) {
        Intent[] i = new Intent[1];
        // The array keeps the intent the lambda consumed. Calling nextStarted again afterwards
        // would lose it.
        waitFor(() -> (i[0] = nextStarted(a)) != null);
        return i[0];
    }

    /** Clicks the view and waits for the screen it starts; its intent. */
    public static Intent tap(Activity a, int id) {
        click(a, id);
        return started(a);
    }

    /** The intent starts that screen. */
    public static void assertOpens(Class<?> cls, Intent i) {
        assertEquals(cls.getName(), i.getComponent().getClassName());
    }

    /** The booking form with the title, type and unit extras it reads. */
    public static void assertForm(Intent i, String title, String type, String unit, String validDate, String maxDate) {
        assertOpens(SubOrderActivity.class, i);
        assertEquals(title, i.getStringExtra("title"));
        assertEquals(type, i.getStringExtra("type"));
        assertEquals(unit, i.getStringExtra("cardServiceUnitId"));
        assertEquals(validDate, i.getStringExtra("validDate"));
        assertEquals(maxDate, i.getStringExtra("maxDate"));
    }

    /** The text of the screen's TextView. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of a TextView inside the view. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Drags a finger on the view from one height to another in five moves, letting each take effect. */
    public static void drag(View v, float from, float to) {
        // Seven events: DOWN at i=0, MOVE at 1 to 5, UP at 6 at the final height. From 800 to 300
        // the heights are 800, 700, 600, 500, 400, 300, 300.
        for (int i = 0; i <= 6; i++) {
            long t = SystemClock.uptimeMillis();
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x stays at 100. Down time and event time are both the current uptime.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, from + (to - from) * Math.min(i, 5) / 5, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The view of a list's or grid's row. */
    public static View row(AdapterView<?> list, int position) {
        // A fresh view with nothing recycled, built from the adapter's current data. Its buttons
        // still run the row's listeners.
        return list.getAdapter().getView(position, null, list);
    }

    /** The date so many days from today, as the date wheels show it. */
    public static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        // Default locale and time zone, matching Calendar.getInstance above.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Runs the step with System.exit refused; the status the app tried to exit with. */
    public static int exitStatus(Runnable step) {
        // Every permission is allowed so that only exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException(String.valueOf(status));
            }
        });
        try {
            step.run();
        } catch (SecurityException e) {
            // The exit status travels in the exception message.
            return Integer.parseInt(e.getMessage());
        } finally {
            // Removed also when the step throws something else.
            System.setSecurityManager(null);
        }
        // Reached only when the step returned normally.
        throw new AssertionError("the app did not exit");
    }
}
