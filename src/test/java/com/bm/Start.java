/*
 * Follows the app's own chain of screen starts. Each pass builds the activity named by the current
 * intent, lets it run, prints and screenshots it, skips a guide pager to its end, then polls for
 * the next activity that screen starts. The loop ends when nothing is started within the wait, or
 * at Main2Activity, whose poll is skipped so the intent stays null.
 */
package com.bm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import backend.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn -q test -Dtest=Start): starts the backend stand-in, launches the manifest's
 * launcher and follows the app as a first-time user from the splash through the guide to the home
 * screen, printing each screen's name and saving a screenshot of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Backend.start();
        Context app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher, and then no screen is visited.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int step = 1; intent != null; step++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
            settle(1);
            System.out.println("Screen " + step + ": " + cls.getSimpleName());
            shoot(screen, step + "-" + cls.getSimpleName());
            // Only a screen with R.id.viewpager counts as a guide; elsewhere findViewById gives
            // null and this step is skipped.
            ViewPager guide = (ViewPager) screen.findViewById(com.bm.yuanhuayiliao.R.id.viewpager);
            if (guide != null) {
                // Jumps to the last page, then clicks the pager's last child view to leave the
                // guide.
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                settle(1);
                guide.getChildAt(guide.getChildCount() - 1).performClick();
            }
            intent = null;
            // Up to 100 one-second settles, 100 seconds of app time, for a timed splash or a reply
            // to start the next screen.
            for (int i = 0; i < 100 && intent == null && !cls.getSimpleName().equals("Main2Activity"); i++) {
                settle(1);
                intent = shadowOf(screen).getNextStartedActivity();
            }
        }
    }

    /** Lets the app run for some seconds of its clock, with the replies of the stand-in coming in. */
    private static void settle(int seconds) throws InterruptedException {
        // Each round advances the looper clock by 100 ms and sleeps 20 ms of real time for worker
        // threads, so settle(1) is 10 rounds: one app second in about 200 ms of wall time.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void shoot(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        int w = root.getResources().getDisplayMetrics().widthPixels, h = root.getResources().getDisplayMetrics().heightPixels;
        // Laid out by hand at the display size the qualifiers set, e.g. 360 dp wide at hdpi's 1.5
        // scale gives 540 pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
