/*
 * Builds a swipeable guide from the JSON string in the "guide" extra, with one full-screen image
 * page for each entry of data.list. It leaves for Main2Activity when the last page is tapped.
 * onCreate records in preferences that the splash images have been shown. initViews then parses
 * the JSON, loads each image through the shared ImageLoader and hands the views to
 * ViewPagerAdapter. The page-change callbacks are registered but have empty bodies.
 */
package com.bm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.adapter.ViewPagerAdapter;
import com.bm.util.BitmapUtil;
import com.bm.util.SharePreferenceUtil;
import com.bm.yuanhuayiliao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引导页
 * 
 * 
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

	private List<View> views;
	private ImageView imageView;
	private ImageView[] dots;
	private int currentIndex;
	private LinearLayout group;

	ImageLoader loader;

	private Context mContext;
	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	private List<ImageView> imageViews;
	LinearLayout.LayoutParams params;
	private String guide;

	private AtomicInteger what = new AtomicInteger(0);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); 
		setContentView(R.layout.ac_guide);

		loader = ImageLoader.getInstance();

		imageViews = new ArrayList<ImageView>();

		group = (LinearLayout) findViewById(R.id.viewGroup);

		// This flag is written before the guide is parsed, so on the next launch LoadingActivity
		// takes the ad path even if parsing here throws.
		SharePreferenceUtil.put(this, "isFirstLoading", "1"); // 曾经闪屏图展示过的标识

		guide = getIntent().getStringExtra("guide");

		initViews();

	}

	/**
	 * 初始化Views
	 */
	private void initViews() {
		mContext = this;

		JSONArray array = new JSONArray();
		try {
			// The extra must be an object holding data.list. A malformed string or a missing key
			// throws JSONException, which is only logged, and no adapter is set.
			JSONObject json = new JSONObject(guide);
			array = json.getJSONObject("data").getJSONArray("list");
			ImageView[] imageView = new ImageView[array.length()];
			views = new ArrayList<View>();
			for (int i = 0; i < array.length(); i++) {
				imageView[i] = new ImageView(mContext);
				JSONObject obj = array.getJSONObject(i);
				imageView[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				// FIT_XY stretches each image to fill the page without keeping its aspect ratio.
				imageView[i].setScaleType(ImageView.ScaleType.FIT_XY);
				// LoadingActivity starts loading each of these URLs before it opens this screen,
				// so they may already be cached.
				loader.displayImage(obj.getString("img"), imageView[i], BitmapUtil.option);
				views.add(imageView[i]);
			}
			// 初始化Adapter
			vpAdapter = new ViewPagerAdapter(views, this);

			vp = (ViewPager) findViewById(R.id.viewpager);
			vp.setAdapter(vpAdapter);
			// 绑定回调
			vp.setOnPageChangeListener(this);

			// Only the last page leaves the guide, and it also sets the "isFirstIn" flag. An empty
			// list has no last page, so the guide leaves for the home screen at once.
			if (array.length() == 0) {
				startActivity(new Intent(mContext, Main2Activity.class));
				finish();
				return;
			}
			// With three entries, only imageView[2] gets this listener, and swiping alone never
			// leaves the guide.
			imageView[array.length() - 1].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharePreferenceUtil.put(mContext, "isFirstIn", "1"); // 曾经进入过App的标识
					startActivity(new Intent(mContext, Main2Activity.class));
					finish();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}

}
