/*
 * A bottom-anchored, full-screen-width dialog with two text rows that share one caller-supplied
 * click listener and a cancel row that only dismisses it. Its views are looked up in onCreate,
 * which runs on the first show, so textGender and textMsg work only after show() has been called.
 */
package com.bm.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bm.yuanhuayiliao.R;

public class CommentSelectDialog extends Dialog {

	private TextView tv_gender;
	private TextView tv_cancle;
	private Activity mActivity;
	private View.OnClickListener mOnClickListener;
	private TextView tv_comment;

	public CommentSelectDialog(Activity activity, View.OnClickListener onClickListener) {
		super(activity, R.style.MyDialogBottom);
		this.mActivity = activity;
		this.mOnClickListener = onClickListener;
		setCanceledOnTouchOutside(false);//点击对话框外部不关闭
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_comment_select);
		// The activity's display width becomes the dialog width below, so the sheet spans the
		// screen edge to edge.
		int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();// 设置dialog显示的位置
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
		p.height = WindowManager.LayoutParams.WRAP_CONTENT; //这里的height属性决定了整个Dialog的高度
		p.width = screenWidth; //设置dialog的宽度为屏幕的宽度
		dialogWindow.setAttributes(p);
		dialogWindow.setGravity(Gravity.BOTTOM);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_gender.setOnClickListener(mOnClickListener);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_comment.setOnClickListener(mOnClickListener);
		// Cancel is handled here rather than by the caller's listener, so it always just
		// dismisses.
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentSelectDialog.this.dismiss();
			}
		});
	}

	/**
	 * Switches to the two-row form: the gender row appears and the cancel row is removed from
	 * layout (GONE, not just hidden).
	 */
	public void textGender(String msg, String comment) {
		tv_gender.setVisibility(View.VISIBLE);
		tv_cancle.setVisibility(View.GONE);
		tv_gender.setText(msg);
		tv_comment.setText(comment);
	}

	public void textMsg(String msg) {
		tv_comment.setText(msg);
	}

	@Override
	public void show() {
		super.show();
	}
}
