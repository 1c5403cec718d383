/*
 * Dialog showing a given view in the MyDialog style, which stays open when the user touches
 * outside it.
 */
package com.bm.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bm.yuanhuayiliao.R;

/**
 * 居中的提示对话框，内容为传入的布局
 */
public class AlterDialog extends Dialog {

    public AlterDialog(Activity activity, View view) {
        super(activity, R.style.MyDialog);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }
}
