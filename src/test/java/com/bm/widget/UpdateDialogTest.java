/*
 * Checks under Robolectric that UpdateDialog downloads a file over HTTP from the in-process
 * Backend, shows its progress, and saves it under the given directory and name. Once the download
 * is done, the dialog's button starts an install view intent. The views are found by their child
 * position, so the test depends on the order of the dialog's layout.
 */
package com.bm.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import backend.Backend;

import com.bm.Tests;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Before
    public void setUp() {
        // Starts a new server with a new port and fresh data before each test, and points the
        // JVM's HTTP proxy at it; Backend.get() below returns this instance.
        Backend.start();
    }

    /** The dialog downloads the package from the stand-in, counts up to 100, writes the file and then installs it. */
    @Test
    public void downloadReachesHundredAndInstalls() throws Exception {
        Activity activity = Tests.start(Activity.class);
        File dir = activity.getFilesDir();
        // Apache's DefaultHttpClient ignores the JVM proxy: give it the stand-in's own address.
        String url = "http://" + java.net.InetAddress.getLoopbackAddress().getHostAddress() + ":" + Backend.get().port + "/download/app-release.apk";
        UpdateDialog dialog = new UpdateDialog(activity, url, dir.getPath(), "update.apk");
        dialog.show();
        // The first child of the content view is the dialog's root layout, whose children 0, 1 and
        // 2 are cast to the bar, the text and the button.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ProgressBar bar = (ProgressBar) content.getChildAt(0);
        TextView text = (TextView) content.getChildAt(1);
        Button button = (Button) content.getChildAt(2);
        assertEquals("取消", button.getText().toString());

        // The download runs off the test thread, so this polls until the text shows 100 of 100.
        Tests.waitFor(() -> "100/100".equals(text.getText().toString()));
        assertEquals(100, bar.getProgress());
        assertEquals("安装", button.getText().toString());
        File apk = new File(dir, "update.apk");
        // handle looks up the served files before the routes, so the URL's last segment
        // "app-release.apk" returns exactly these bytes.
        assertArrayEquals(Backend.get().files.get("app-release.apk"), Files.readAllBytes(apk.toPath()));

        // After the download finishes, the same button starts the install instead of cancelling.
        button.performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
