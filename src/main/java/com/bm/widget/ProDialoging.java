/*
 * Loading dialog in the DialogLoading style that shows the simple_pro_dialog layout centred at
 * full width. Touches outside it do not cancel it, and the back key hides it instead of dismissing
 * it.
 */
package com.bm.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.bm.yuanhuayiliao.R;

public class ProDialoging extends Dialog{
	Context context;
	public ProDialoging(Context context) {
		super(context, R.style.DialogLoading);
		this.context = context;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before addContentView, since Android rejects them once
		// content exists.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(-1);
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(context).inflate(R.layout.simple_pro_dialog, null);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		addContentView(v, lp);
		ProDialoging.this.setCanceledOnTouchOutside(false);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// hide keeps the dialog instance, so show can bring it back; returning true consumes
			// the back press.
			this.hide();
			return true;
		}
		return false;
	}
}
