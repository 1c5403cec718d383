/*
 * Dialog wrapper that shows a given view across the full width at the bottom of the screen.
 */
package com.bm.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bm.yuanhuayiliao.R;

/**
 * 从底部弹出的对话框，内容为传入的布局
 */
public class AlertDialogButtom {

    private final Dialog dialog;

    public AlertDialogButtom(Context context, View view) {
        // The style resource supplies the dialog's theme.
        dialog = new Dialog(context, R.style.AlertDialogEnterFormBottomStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // The window is set to bottom gravity and full width after setContentView, sized to fit
        // its content's height.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        dialog.show();
    }

    public void dissmiss() {
        dialog.dismiss();
    }
}
