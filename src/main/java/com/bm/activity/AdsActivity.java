/*
 * Shows an ad image with a skip button that counts down once per second, then opens Main2Activity
 * when the count reaches zero or when skip is tapped. onCreate reads the image URL and the seconds
 * from the intent extras, and initView binds the views, loads the image and starts the timer task.
 * Each tick runs on the UI thread so it can update the label. The skip click and onDestroy cancel
 * the same timer.
 */
package com.bm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.AppManager;
import com.bm.util.AppUtils;
import com.bm.util.BitmapUtil;
import com.bm.util.DensityUtils;
import com.bm.util.ScreenUtils;
import com.bm.yuanhuayiliao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告页
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class AdsActivity extends Activity {
	private Activity activity;

	private ImageView iv_img;
	private LinearLayout ll_time;
	private TextView tv_goin;
	private ImageLoader loader;

	private Bundle bundle;
	private String img = "";
	private int time = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  
		setContentView(R.layout.ac_ads);
		AppManager.getInstance().addActivity(this);
		activity = this;

		loader = ImageLoader.getInstance();

		bundle = getIntent().getExtras();
		if (bundle != null) {
			img = bundle.getString("img");
			// An empty time extra falls back to three seconds; any other value is parsed as whole
			// seconds, so "5" starts the countdown at 5.
			if ("".equals(bundle.getString("time"))) {
				time = 3;
			} else {
				time = Integer.parseInt(bundle.getString("time"));
			}
		}

		initView();
	}

	private void initView() {
		iv_img = (ImageView) findViewById(R.id.iv_img);
		tv_goin = (TextView) findViewById(R.id.tv_goin);
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		// On KitKat or later with a screen taller than 1350 px, the translucent status bar
		// overlaps the layout, so the timer box gets top padding of the status bar height plus 10
		// dp.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && ScreenUtils.getScreenHeight() > 1350) {
			ll_time.setPadding(DensityUtils.dp2px(10), AppUtils.getStatusBarHeight(this) + DensityUtils.dp2px(10), DensityUtils.dp2px(10), DensityUtils.dp2px(10));
		}
		loader.displayImage(img, iv_img, BitmapUtil.option);
		tv_goin.setText("跳过\n" + time + "秒");
		// With time 3 the label reads 3, then 2, 1 and 0 on the ticks; the tick that reaches 0
		// opens the home screen.
		timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
		tv_goin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timer.cancel();
				startActivity(new Intent(activity, Main2Activity.class));
				finish();
			}
		});
	}

	/**
	 * A cancelled Timer cannot be rescheduled, so each instance holds its own timer and task.
	 */
	Timer timer = new Timer();
	TimerTask task = new TimerTask() {
		public void run() {
			runOnUiThread(new Runnable() { // UI thread
				@Override
				public void run() {
					// The decrement and the zero check both run on the UI thread, the same thread
					// as the skip click, so the two do not interleave.
					time--;
					tv_goin.setText("跳过\n" + time + "秒");
					if (time == 0) {
						timer.cancel();
						startActivity(new Intent(activity, Main2Activity.class));
						finish();
					}
				}
			});
		}
	};

	/** Leaving the ad (back) stops the countdown, so it opens nothing later. */
	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
}
