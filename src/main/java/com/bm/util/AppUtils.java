/*
 * Small app-wide lookups: the installed version code for the app's own package, and the height of
 * the system status bar.
 */
package com.bm.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bm.app.App;

public class AppUtils {

    public static int getVersionCode() {
        try {
            App app = App.getInstance();
            // Reads the package info of the app's own package name through the application
            // instance.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup is reported as version 0.
            return 0;
        }
    }

    /** 状态栏高度（像素） */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and the method returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
