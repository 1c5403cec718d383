/*
 * Splash screen that fades the welcome image in, then asks the server for either the ad page or
 * the guide and opens the matching screen. skip picks the request from the "isFirstLoading"
 * preference, which GuideActivity sets. When the flag is set, getAdsPage runs; otherwise the image
 * caches are cleared and getGuidePage runs. A code of "1" opens the next screen with its data in
 * intent extras. A code of "0", a null body or bad JSON goes through home to Main2Activity.
 */
package com.bm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bm.app.App;
import com.bm.util.BitmapUtil;
import com.bm.util.SharePreferenceUtil;
import com.bm.util.ToastUtil;
import com.bm.yuanhuayiliao.R;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * loading页
 * 
 * 
 */
public class LoadingActivity extends Activity {

	private ImageView welcomeImg = null;
	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); 
		setContentView(R.layout.ac_loading);
		activity = this;

		welcomeImg = (ImageView) findViewById(R.id.welcome_img);

		// The image fades from 30% to full opacity over 3000 ms, and skip runs only when the
		// animation ends.
		AlphaAnimation anima = new AlphaAnimation(0.3f, 1.0f);
		anima.setDuration(3000);// 设置动画显示时间
		welcomeImg.startAnimation(anima);
		anima.setAnimationListener(new AnimationImpl());
	}

	/**
	 * 跳转
	 */
	private void skip() {
		// The default "" means a fresh install, or any stored value other than "1", takes the
		// guide path.
		if ("1".equals(SharePreferenceUtil.get(activity, "isFirstLoading", ""))) { // 曾经闪屏图展示过
			// 首页广告图接口
			getAdsPage();
		} else { // 第一次展示闪屏图
			// Both the disk and memory caches are emptied before the guide images are requested
			// again below.
			ImageLoader.getInstance().clearDiscCache();
			ImageLoader.getInstance().clearMemoryCache();
			// 引导页接口,闪屏页图片接口
			getGuidePage();
		}
	}

	private class AnimationImpl implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
			welcomeImg.setBackgroundResource(R.drawable.img_loading);
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			skip();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

	}

	/**
	 * A failed or refused ad or guide request leaves the splash for the home screen, which works
	 * without them.
	 */
	private void home() {
		startActivity(new Intent(activity, Main2Activity.class));
		finish();
	}

	private void getAdsPage() {
		LinkedHashMap<String, String> map= new LinkedHashMap<String, String>();
		
		FastHttp.ajaxGet("http://crm.example:8070/portal/appandroid/v1.0/getAdPage", map,App.getInstance().config, new AjaxCallBack() {
			
			@Override
			public boolean stop() {
				return false;
			}
			
			@Override
			public void callBack(ResponseEntity data) {
				if (data.getContentAsString() != null) {
					try {
						JSONObject json = new JSONObject(data.getContentAsString());
						// The code is matched as a JSON string; for "0" the server's message is
						// toasted before going home.
						if ("0".equals(json.get("code"))) {
							ToastUtil.showLong(activity, json.get("message").toString());
							home();
						} else if ("1".equals(json.get("code"))) {
							JSONObject ads = json.getJSONObject("data").getJSONObject("AdPage");
							// A time of "0" means no ad is shown, so the home screen opens
							// directly; finish below runs for both branches.
							if("0".equals(ads.getString("time"))){
								startActivity(new Intent(activity, Main2Activity.class));
							}else{
								// The ad image is preloaded with a null listener, and the time
								// stays text until AdsActivity parses it.
								ImageLoader.getInstance().loadImage(ads.getString("img"), BitmapUtil.option, null);
								startActivity(new Intent(activity, AdsActivity.class).putExtra("img", ads.getString("img")).putExtra("time", ads.getString("time")));
							}
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						home();
					}
				} else {
					// A null body is treated as a timeout.
					ToastUtil.showLong(activity, "请求超时，请重试！");
					home();
				}
			}
		});
	}

	private void getGuidePage() {
		LinkedHashMap<String, String> map= new LinkedHashMap<String, String>();
		
		FastHttp.ajaxGet("http://crm.example:8070/portal/appandroid/v1.0/getGuide", map,App.getInstance().config, new AjaxCallBack() {
			
			@Override
			public boolean stop() {
				return false;
			}
			
			@Override
			public void callBack(ResponseEntity data) {
				if (data.getContentAsString() != null) {
					try {
						JSONObject json = new JSONObject(data.getContentAsString());
						if ("0".equals(json.get("code"))) {
							ToastUtil.showLong(activity, json.get("message").toString());
							home();
						} else if ("1".equals(json.get("code"))) {
							JSONArray array = new JSONArray();
							json = new JSONObject(json.toString());
							array = json.getJSONObject("data").getJSONArray("list");
							// Each guide image is requested ahead, and GuideActivity then parses
							// the whole response again from the extra.
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								ImageLoader.getInstance().loadImage(obj.getString("img"), BitmapUtil.option, null);
							}
							startActivity(new Intent(activity, GuideActivity.class).putExtra("guide", json.toString()));
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						home();
					}
				} else {
					ToastUtil.showLong(activity, "请求超时，请重试！");
					home();
				}
			}
		});
	}
}
