/*
 * Fluent builder for a simple message dialog: the constructor captures the display, builder()
 * inflates the layout and creates the Dialog, the setters fill in texts and record which parts
 * were set, and show() applies those records through setLayout before showing. Every setter uses
 * views or the Dialog created in builder(), so builder() must come first. The Dialog sits in a
 * static field shared by all instances, so building a new one dismisses whichever was built last.
 */
package com.bm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.yuanhuayiliao.R;

/**
 * 自定义dialog
 */
public class mDialog {
	/**
	 * Static, so there is at most one live dialog from this class across all instances.
	 */
	private static Dialog dialog;
	private Display display;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Context context;
	/**
	 * These flags are only read by setLayout when show() runs, so their order of setting does not
	 * matter.
	 */
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public mDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}
	//初始化dialog布局
	public mDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_dialog, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		// All parts start hidden; show() reveals just those whose setters were called.
		txt_title.setVisibility(View.GONE);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.GONE);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		//关闭上个dialog
		if(dialog!=null){
			dialog.dismiss();
		}

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
				.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}
	//设置标题
	public mDialog setTitle(String title) {
		showTitle = true;
		// An empty title falls back to a placeholder label; null skips this check and goes to the
		// else branch.
		if ("".equals(title)) {
			txt_title.setText("标题");
		} else {
			txt_title.setText(title);
		}
		return this;
	}
	//设置内容
	public mDialog setMsg(String msg) {
		showMsg = true;
		// In this one-argument form an empty message sets a hint, not text, unlike the overloads
		// below.
		if ("".equals(msg)) {
			txt_msg.setHint("内容");
		} else {
			txt_msg.setText(msg);
		}
		return this;
	}
	public mDialog setMsg(String msg, Integer gravity) {
		showMsg = true;
		if ("".equals(msg)) {
			txt_msg.setText("内容");
		} else {
			txt_msg.setText(msg);
		}
		// A null gravity keeps the layout's own gravity.
		if(gravity!=null){
			txt_msg.setGravity(gravity);
		}
		return this;
	}
	public mDialog setMsg(String msg, Integer grivity, Integer colorId) {
		showMsg = true;
		if ("".equals(msg)) {
			txt_msg.setText("内容");
		} else {
			txt_msg.setText(msg);
		}
		if(grivity!=null){
			txt_msg.setGravity(grivity);
		}
		if(colorId!=null){
			// colorId is a color resource id, resolved through the context's resources.
			txt_msg.setTextColor(context.getResources().getColor(colorId));
		}
		return this;
	}
	//设置是否可以通过返回键取消
	public mDialog setCancelable(boolean cancel) {
		// Goes straight to the Dialog, so it needs builder() to have run.
		dialog.setCancelable(cancel);
		return this;
	}
	//负面按钮
	public mDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNegBtn = true;
		if ("".equals(text)) {
			btn_neg.setText("取消");
		} else {
			btn_neg.setText(text);
		}
		// The caller's listener, if any, runs first; the dialog is dismissed afterwards in either
		// case.
		btn_neg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if(listener!=null){
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}
	//设置标题内容
	private void setLayout() {
		// With neither title nor message set, a default title is shown so the dialog is not blank.
		if (!showTitle && !showMsg) {
			txt_title.setText("提示");
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showMsg) {
			txt_msg.setVisibility(View.VISIBLE);
		}
//		单个负面按钮
		if (!showPosBtn && showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
	}

	public mDialog show() {
		setLayout();
        // The dialog is shown only when a context was supplied.
        if(context!=null){
            dialog.show();
        }
		return this;
	}

	public TextView getTxt_msg() {
		return txt_msg;
	}
}
