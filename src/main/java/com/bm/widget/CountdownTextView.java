/*
 * Text view that, on start, disables itself and counts down 60 seconds in one-second ticks,
 * showing the seconds left. When the count ends it enables itself again and shows the get-code
 * prompt.
 */
package com.bm.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountdownTextView extends TextView {

	private TimeCount timeCount;
	String formarts = "重新发送 %s";

	public CountdownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CountdownTextView(Context context) {
		this(context, null);
		initView();
	}

	private void initView() {
		timeCount = new TimeCount(60 * 1000, 1000);
	}

	/**
	 * 禁用控件并开始倒计时
	 */
	public void start() {
		setEnabled(false);
		timeCount.start();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			setEnabled(true);
			setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division shows whole seconds left, so 42,600 ms shows 42.
			setText(String.format(formarts, millisUntilFinished / 1000));
		}
	}

}
