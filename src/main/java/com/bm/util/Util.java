/*
 * Builds intents for opening local files in other apps.
 */
package com.bm.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class Util {

    /** 用于打开 PDF 文件的 Intent */
    public static Intent getPdfFileIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the intent be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/pdf");
        return intent;
    }
}
