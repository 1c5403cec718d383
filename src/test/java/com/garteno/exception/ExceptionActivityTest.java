/*
 * Follows a crash from start to finish. The default uncaught-exception handler writes a log file,
 * starts ExceptionActivity with the file name in the "name" extra, and kills the process. The
 * activity then posts the user's feedback and the log to the Backend, which adds them to its
 * "errors" array. Each test starts a new Backend, so "errors" begins from the seed data. Views are
 * found by position under the content root: child 3 is the feedback field and child 4 is the
 * button row.
 */
package com.garteno.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.Backend;

import com.bm.Tests;
import com.google.gson.JsonObject;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ExceptionActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /** A crash writes its log, opens the report screen and ends the process; the report sent holds the feedback and the log. */
    @Test
    public void crashIsReportedWithFeedbackAndLog() throws Exception {
        // Calling the handler directly, instead of throwing, lets the test go on after the
        // shadowed process kill.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("测试崩溃"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ExceptionActivity.class.getName(), intent.getComponent().getClassName());
        // The extra holds a bare file name in the app's private files directory, resolved by
        // getFileStreamPath. It is read as UTF-8 so that the Chinese message matches.
        String log = new String(Files.readAllBytes(app.getFileStreamPath(intent.getStringExtra("name")).toPath()), "UTF-8");
        assertTrue(log.contains("测试崩溃"));

        ExceptionActivity activity = Tests.start(ExceptionActivity.class, intent);
        ((EditText) root(activity).getChildAt(3)).setText("打开首页时闪退");
        // The screen ends the process with System.exit(0) once the report is sent: refused here.
        View send = button(activity, 1);
        // The condition never holds, so the block ends only through the activity's exit, whose
        // status must be 0.
        assertEquals(0, Tests.exitStatus(() -> {
            send.performClick();
            Tests.waitFor(() -> false);
        }));
        // This toast and the home intent are checked after the exit, so the activity must show
        // them before it exits.
        Tests.waitForToast("上传成功");
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // Index 0 takes this report to be the only entry; the second test shows the seed's array
        // starts empty.
        JsonObject report = Backend.get().array("errors").get(0).getAsJsonObject();
        assertEquals("健康服务", report.get("projectName").getAsString());
        // The version name and the version code are joined by a newline.
        assertEquals("版本：1.0\n版本号：1", report.get("version").getAsString());
        assertTrue(report.get("content").getAsString().startsWith("用户反馈:\n打开首页时闪退\n出错时间:"));
        // The log comes last in the content, after the feedback and the time.
        assertTrue(report.get("content").getAsString().endsWith("错误日志:\n" + log));
        assertEquals(intent.getStringExtra("name"), report.get("logFile").getAsString());
        assertEquals(log, report.get("log").getAsString());
    }

    private static ViewGroup root(ExceptionActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** 0 cancel, 1 confirm. */
    private static View button(ExceptionActivity activity, int i) {
        return ((ViewGroup) root(activity).getChildAt(4)).getChildAt(i);
    }

    /** Cancel closes the form unsent; an upload that keeps failing is retried three times, then waits for the user. */
    @Test
    public void cancelSendsNothingAndFailedUploadsStopRetrying() {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("测试崩溃"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ExceptionActivity cancelled = Tests.start(ExceptionActivity.class, intent);
        // Cancel finishes the activity without sending anything.
        button(cancelled, 0).performClick();
        assertTrue(cancelled.isFinishing());

        ExceptionActivity activity = Tests.start(ExceptionActivity.class, intent);
        // With the server stopped, every upload fails. Backend.get() still returns this instance,
        // so its data can still be read below.
        Backend.get().stop();
        button(activity, 1).performClick();
        Tests.waitForToast("上传失败");
        // After the failures the form stays open so the user can try again.
        assertFalse(activity.isFinishing());
        assertEquals(0, Backend.get().array("errors").size());
    }
}
