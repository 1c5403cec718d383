/*
 * Robolectric tests of the settings screen, each starting the fake backend and logging in first.
 * They drive the about page and its rich-text request, the version check in both its newer and
 * already-latest branches, and the cache size shown and cleared for files under the public
 * pictures folder.
 */
package com.bm.activity.My;

import static com.bm.Tests.assertOpens;
import static com.bm.Tests.click;
import static com.bm.Tests.login;
import static com.bm.Tests.nextStarted;
import static com.bm.Tests.start;
import static com.bm.Tests.waitFor;
import static com.bm.Tests.waitForRequest;
import static com.bm.Tests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import backend.Backend;

import com.bm.yuanhuayiliao.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one begins with freshly started backend data and a
        // logged-in user.
        Backend.start();
        login();
    }

    @Test
    public void aboutUsShowsTheRichText() {
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.rl_about_us);
        Intent intent = nextStarted(setting);
        assertOpens(AboutUsActivity.class, intent);
        AboutUsActivity about = start(AboutUsActivity.class, intent);
        // waitForRequest blocks until the about screen has sent getRichtext; only then is the
        // request's parameter checked.
        assertEquals("12", waitForRequest("getRichtext").p("resourceType"));
        WebView web = (WebView) about.findViewById(R.id.wv_content);
        // The HTML is loaded only after the response arrives, so the test waits until the WebView
        // shadow records a loadDataWithBaseURL call.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("关于我们"));
    }

    @Test
    public void newerVersionOffersTheDownload() {
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.rl_update);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // performClick returns true only when the confirm button has a click listener.
        assertTrue(dialog.findViewById(R.id.tv_confirm).performClick());
        Intent view = nextStarted(setting);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Backend.get().data.getAsJsonObject("version").get("downloadUrl").getAsString(), view.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void latestVersionSaysSo() {
        // Setting the server's versionCode to 1 makes the check take the already-latest branch
        // instead of offering a download.
        Backend.get().data.getAsJsonObject("version").addProperty("versionCode", 1);
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.rl_update);
        waitForToast("已经是最新版本！");
        assertEquals("1", Backend.get().last("checkVersion").p("appId"));
    }

    @Test
    public void clearCacheDeletesThePictures() throws Exception {
        // Marks external storage as mounted so the public pictures directory resolves and can be
        // written to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/anhe/");
        dir.mkdirs();
        File picture = new File(dir, "a.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // 2048 zero bytes, so the screen should show 2048 / 1024 = 2.00KB as the cache size.
            out.write(new byte[2048]);
        }
        SettingActivity setting = start(SettingActivity.class);
        TextView size = (TextView) setting.findViewById(R.id.tv_clean);
        assertEquals("2.00KB", size.getText().toString());
        click(setting, R.id.rl_clean);
        waitForToast("已清除缓存2.00KB");
        assertFalse(picture.exists());
        // Once the folder is emptied, the label is recomputed and shows the zero size as 0.0B.
        assertEquals("0.0B", size.getText().toString());
    }
}
