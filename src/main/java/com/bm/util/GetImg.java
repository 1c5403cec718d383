/*
 * Starts the camera app with an output file under an appdata directory on external storage, and
 * remembers that file for the result handler.
 */
package com.bm.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 调用相机拍照：照片写入 file_camera，结果以请求码 4 回到界面
 */
public class GetImg {
    private final Activity activity;
    /**
     * Set just before the camera starts, so the result handler can read the photo from this path.
     */
    public File file_camera;

    public GetImg(Activity activity) {
        this.activity = activity;
    }

    public void goToCamera() {
        File dir = new File(Environment.getExternalStorageDirectory(), "appdata");
        dir.mkdirs();
        // The name is the current time in milliseconds, which gives each capture a new file.
        file_camera = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_camera));
        activity.startActivityForResult(intent, 4);
    }
}
