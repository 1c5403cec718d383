/*
 * Drives the home screen. It sizes the banner, the bottom strip and the menu area from the screen
 * width, loads banner images from a server and shows a circular menu whose items open feature
 * screens. Most entry points read the saved "token" preference and open LoginActivity instead when
 * it is empty. Each time the screen resumes it fetches the last seven days of device readings:
 * blood pressure first, then blood sugar once that answer reports success. The first record of
 * each fills the two summary views. A share button opens a bottom dialog whose buttons post
 * through the social share library, and two Back presses within two seconds close every tracked
 * activity and end the process.
 */
package com.bm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.activity.My.PersonalCenterActivity;
import com.bm.activity.examination.ExaminationAc;
import com.bm.activity.home.BloodPressurePreviewAc;
import com.bm.activity.home.BloodSugarPreviewAc;
import com.bm.activity.home.ExpertsCallActivity;
import com.bm.activity.home.HealthManageActivity;
import com.bm.activity.home.MoreActivity;
import com.bm.activity.home.NearEstateActivity;
import com.bm.activity.home.PrivateDoctorActivity;
import com.bm.activity.home.ShopActivity;
import com.bm.activity.login.LoginActivity;
import com.bm.activity.medical.TreatmentAc;
import com.bm.app.App;
import com.bm.app.AppManager;
import com.bm.bean.BannerBean;
import com.bm.bean.BloodPressure;
import com.bm.bean.BloodSugar;
import com.bm.util.AppUtils;
import com.bm.util.DensityUtils;
import com.bm.util.SharePreferenceUtil;
import com.bm.util.ToastUtil;
import com.bm.widget.CircleMenuLayout;
import com.bm.widget.MyAdGallery;
import com.bm.widget.dialog.AlertDialogButtom;
import com.bm.yuanhuayiliao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页界面
 */
public class Main2Activity extends FragmentActivity implements View.OnClickListener {
	private LinearLayout ll_personal;
	private Context context;
	private Activity activity;
	private AlertDialogButtom dialogButtom;
	private View layout;
	private UMImage image;
	private TextView tv_cancle;
	private Button btn_watch;
	private Button btn_wx;
	private Button btn_sina;
	private LinearLayout ll_share;
	private LinearLayout ll_buttom;
	/**
	 * Layout params for each banner image view, handed to adgallery.start in the banner callback;
	 * init sizes them before getBanner is called.
	 */
	private Gallery.LayoutParams params;
	/**
	 * Reused holder: init builds a fresh RelativeLayout.LayoutParams for each view it resizes, so
	 * one view's settings never leak into the next.
	 */
	private RelativeLayout.LayoutParams param;
	private LinearLayout ll_xuetang;
	private LinearLayout ll_xueya;
	private TextView tv_xuetang;
	private TextView tv_xueya;
	MyAdGallery adgallery;// banner
	/**
	 * Filled by the getBanner callback and read by the gallery click handler; its order matches
	 * the image URL array passed to the gallery, so a gallery index is also an index into this
	 * list.
	 */
	List<BannerBean> list;// 广告集合
	LinearLayout ovalLayout;// banner底部游标的布局
	private LinearLayout ll_menu;
	private RelativeLayout rl_top_bar;// 标题栏

	// 定义转盘所对应的View变量
	private CircleMenuLayout mCircleMenuLayout;
	// 定义转盘条目对应的图片
	private int[] mItemImgs = {R.drawable.icon_zhensuo,// 诊所
	R.drawable.icon_qita,// 其他
			R.drawable.icon_shangcheng, R.drawable.icon_guanli,// 健康管理
			R.drawable.icon_yisheng, R.drawable.icon_tijian,// 体检
			R.drawable.icon_jiuyi, R.drawable.icon_dianhua };// 专家电话

	// 定义转盘条目对应的文本
	private String[] mItemTexts = new String[] { "安和健康诊所", "更多", "健康商城",
			"健康管理", "私人医生", "体检服务", "就医服务", "专家电话咨询" };

	private String shareUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status and navigation bars let content draw under the system bars, which
		// is why init adds the status bar height to the top bar padding.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.ac_home3);
		context = this;
		activity = this;
		// Registering with AppManager lets exitBy2Click close this screen together with the rest
		// through finishAllActivity.
		AppManager.getInstance().addActivity(this);
		// init must run before setListener, because setListener uses adgallery and init looks it
		// up.
		init();
		setListener();
	}

	private void init() {
		ll_personal = (LinearLayout) findViewById(R.id.ll_personal);
		ll_personal.setOnClickListener(this);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_share.setOnClickListener(this);
		adgallery = (MyAdGallery) findViewById(R.id.adgallery);
		ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
		ll_xuetang = (LinearLayout) findViewById(R.id.ll_xuetang);
		ll_xuetang.setOnClickListener(this);
		ll_xueya = (LinearLayout) findViewById(R.id.ll_xueya);
		ll_xueya.setOnClickListener(this);

		ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
		rl_top_bar = (RelativeLayout) findViewById(R.id.rl_top_bar);
		ll_buttom = (LinearLayout) findViewById(R.id.ll_buttom);

		tv_xueya = (TextView) findViewById(R.id.tv_xueya);
		tv_xuetang = (TextView) findViewById(R.id.tv_xuetang);
		// Top padding is the status bar height plus 10dp, so the title sits below the translucent
		// status bar; the other sides get a plain 10dp.
		rl_top_bar.setPadding(DensityUtils.dp2px(10), AppUtils
				.getStatusBarHeight(this)
				+ DensityUtils.dp2px(10), DensityUtils.dp2px(10), DensityUtils
				.dp2px(10));
		param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		WindowManager wm = this.getWindowManager();
		param.width = wm.getDefaultDisplay().getWidth();
		// Banner height keeps a 1080:719 ratio to the screen width: a 1080px wide screen gives
		// 719px, and a 720px screen gives 720 / 1080 * 719 = 479.33, cast down to 479.
		param.height = (int) (Double.valueOf(wm.getDefaultDisplay().getWidth())
				/ 1080.0 * 719.0);
		adgallery.setLayoutParams(param);

		param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		wm = this.getWindowManager();
		// The top margin is the banner height minus 70dp, so the bottom strip overlaps the lowest
		// 70dp of the banner.
		param.topMargin = (int) (Double.valueOf(wm.getDefaultDisplay().getWidth())
				/ 1080.0 * 719.0) - DensityUtils.dp2px(70);
		ll_buttom.setLayoutParams(param);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		wm = this.getWindowManager();

		layoutParams.width = wm.getDefaultDisplay().getWidth();
		// Menu area height is width * 1286 / 1080 plus 70dp; on a 1080px screen that is 1286px
		// plus 70dp.
		layoutParams.height = (int) (Double.valueOf(wm.getDefaultDisplay().getWidth())
				/ 1080.0 * 1286.0) + DensityUtils.dp2px(70);
		ll_menu.setLayoutParams(layoutParams);
		params = new Gallery.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		wm = this.getWindowManager();
		params.width = wm.getDefaultDisplay().getWidth();
		// Uses the same 1080:719 ratio as the banner view, so each image fills the whole banner.
		params.height = (int) (Double.valueOf(wm.getDefaultDisplay().getWidth())
				/ 1080.0 * 719.0);
		getBanner();

		param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		wm = this.getWindowManager();
		param.width = wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(10);
		param.height = wm.getDefaultDisplay().getWidth() + DensityUtils.dp2px(20);
		mCircleMenuLayout = (CircleMenuLayout) findViewById(R.id.id_menulayout);
		// Icons and texts are paired by array index.
		mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);
		mCircleMenuLayout
				.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {

					@Override
					public void itemClick(View view, int pos) {
						// Every case except 2 (the shop) needs a login; without a token the user
						// is sent to LoginActivity instead of the chosen screen.
						switch (pos) {
						case 0:// 附近的健康诊所
							if ("".equals(SharePreferenceUtil.get(context,
									"token", ""))) {
								openActivity(LoginActivity.class);
							} else {
								openActivity(NearEstateActivity.class);
							}
							break;
						case 1:// 更多
							if ("".equals(SharePreferenceUtil.get(context,
									"token", ""))) {
								openActivity(LoginActivity.class);
							} else {
								openActivity(MoreActivity.class);
							}
							break;
						case 2:// 健康商城
							openActivity(ShopActivity.class);
							break;
						case 3:// 健康管理
							if ("".equals(SharePreferenceUtil.get(context,
									"token", ""))) {
								openActivity(LoginActivity.class);
							} else {
								openActivity(HealthManageActivity.class);
							}
							break;
						case 4:// 私人医生
							if ("".equals(SharePreferenceUtil.get(context,
									"token", ""))) {
								openActivity(LoginActivity.class);
							} else {
								openActivity(PrivateDoctorActivity.class);
							}
							break;
						case 5:// 体检服务
							if ("".equals(SharePreferenceUtil.get(context,
									"token", ""))) {
								openActivity(LoginActivity.class);
							} else {
								openActivity(ExaminationAc.class);
							}
							break;
						case 6:// 就医服务
							if ("".equals(SharePreferenceUtil.get(context,
									"token", ""))) {
								openActivity(LoginActivity.class);
							} else {
								openActivity(TreatmentAc.class);
							}
							break;
						case 7:// 专家电话
							if ("".equals(SharePreferenceUtil.get(context,
									"token", ""))) {
								openActivity(LoginActivity.class);
							} else {
								openActivity(ExpertsCallActivity.class);
							}
							break;
						}
					}

					@Override
					public void itemCenterClick(View view) {
					}
				});
	}

	private void getInfo() {
		// The pattern gives dates such as 2000-01-05, the form sent as startDate and endDate.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		Calendar c = Calendar.getInstance();

		// Adding 0 days leaves the calendar on today, so endDate is today.
		c.add(Calendar.DATE, 0);
		String endDate = df.format(c.getTime());
		c = Calendar.getInstance();
		// A fresh calendar minus 6 days makes a seven-day window that includes today: if today is
		// the 10th, startDate is the 4th.
		c.add(Calendar.DATE, -6);
		String startDate = df.format(c.getTime());
		getBloodPressure(startDate, endDate);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Readings are fetched again on every resume, so the summary views update when the user
		// comes back from another screen.
		getInfo();
	}

	// 设置点击事件
	private void setListener() {
		adgallery
				.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
					@Override
					public void onItemClick(int curIndex) {
						// list stays null until the banner request succeeds, so clicks made before
						// then are ignored.
						if (list != null) {
							Intent intent = new Intent();
							// The banner's link is opened with ACTION_VIEW, leaving the choice of
							// handler to the system.
							intent.setData(Uri.parse(list.get(curIndex)
									.getBannerUrl()));// Url 就是你要打开的网址
							intent.setAction(Intent.ACTION_VIEW);
							startActivity(intent);
						}
					}
				});

	}

	@Override
	public void onClick(View view) {
		// The share dialog's cancel and platform buttons are wired to this same listener, so their
		// ids are handled here too.
		switch (view.getId()) {
		case R.id.ll_xuetang:// 血糖预览
			if ("".equals(SharePreferenceUtil.get(context, "token", ""))) {
				openActivity(LoginActivity.class);
			} else {
				openActivity(BloodSugarPreviewAc.class);
			}
			break;
		case R.id.ll_xueya:// 血压预览
			if ("".equals(SharePreferenceUtil.get(context, "token", ""))) {
				openActivity(LoginActivity.class);
			} else {
				openActivity(BloodPressurePreviewAc.class);
			}
			break;
		case R.id.ll_personal:// 个人中心
			if ("".equals(SharePreferenceUtil.get(context, "token", ""))) {
				openActivity(LoginActivity.class);
			} else {
				openActivity(PersonalCenterActivity.class);
			}
			break;
		case R.id.ll_share:// 分享
			// A new dialog view is inflated on every share tap, and its buttons are bound to this
			// activity again each time.
			layout = LayoutInflater.from(context).inflate(
					R.layout.dialog_share, null);
			tv_cancle = (TextView) layout.findViewById(R.id.tv_cancle);
			btn_watch = (Button) layout.findViewById(R.id.btn_watch);
			btn_wx = (Button) layout.findViewById(R.id.btn_wx);
			btn_sina = (Button) layout.findViewById(R.id.btn_sina);
			tv_cancle.setOnClickListener(this);
			btn_watch.setOnClickListener(this);
			btn_wx.setOnClickListener(this);
			btn_sina.setOnClickListener(this);
			dialogButtom = new AlertDialogButtom(context, layout);
			dialogButtom.show();
			break;
		case R.id.tv_cancle:
			// Cancel can only be tapped inside a dialog built by the ll_share case, which has
			// already set dialogButtom.
			dialogButtom.dissmiss();
			break;
		case R.id.btn_watch:
			// Targets the WeChat moments timeline; btn_wx below sends to a single WeChat chat
			// instead.
			image = new UMImage(activity, R.drawable.ic_launcher);
			new ShareAction(activity)
					.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(umShareListener).withTitle("安和医疗")
					.withMedia(image).withText("安和医疗")
					.withTargetUrl("http://wx.example/appShare/Qr_code.html").share();
			break;
		case R.id.btn_wx:
			image = new UMImage(activity, R.drawable.ic_launcher);
			new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
					.setCallback(umShareListener).withTitle("安和医疗")
					.withText("安和医疗").withMedia(image)
					.withTargetUrl("http://wx.example/appShare/Qr_code.html")
					.share();
			break;
		case R.id.btn_sina:
			image = new UMImage(activity, R.drawable.ic_launcher);
			// The Weibo share passes an empty title and carries only the text, image and link.
			new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
					.setCallback(umShareListener).withTitle("")
					.withText("安和医疗").withMedia(image)
					.withTargetUrl("http://wx.example/appShare/Qr_code.html")
					.share();
			break;
		}
	}

	/**
	 * Shared by all three share buttons; each result shows a short toast naming the platform.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			ToastUtil.showShort(context, platform + " 分享成功啦");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtil.showShort(context, platform + " 分享失败啦");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtil.showShort(context, platform + " 分享取消了");
		}
	};

	// banner轮播
	private void getBanner() {
		// LinkedHashMap keeps the parameters in the order they are put.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// Falls back to an empty token when none is saved, so the banner request is still sent
		// before login.
		String token = (String) SharePreferenceUtil.get(context, "token", "");
		map.put("token", token); // 设置参数
		FastHttp.ajax("http://crm.example:8070/app/appandroid/v1.0/getBanner", map,
				App.config, new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity data) {
						if (data.getContentAsString() != null) {
							try {
								JSONObject object = new JSONObject(data
										.getContentAsString());
								Log.e("数据", object.toString());
								// A code of "0" shows the server's message and "1" means success;
								// any other code is passed over without feedback.
								if ("0".equals(object.get("code"))) {
									ToastUtil.showLong(context,
											object.get("message").toString());
								} else if ("1".equals(object.get("code"))) {
									Gson gson = new Gson();
									// The banner array sits under data.list; it is stored in the
									// field so the gallery click handler can look up links by
									// index.
									list = gson.fromJson(
											object.getJSONObject("data")
													.getString("list"),
											new TypeToken<List<BannerBean>>() {
											}.getType());
									if (list != null && list.size() > 0) {
										// Collects one image URL per banner, in list order, so
										// gallery positions line up with list positions.
										String[] urls = new String[list.size()];
										for (int i = 0; i < list.size(); i++) {
											urls[i] = list.get(i).getBannerImg();
										}
										adgallery.start(context, urls, null,
												3000, ovalLayout,
												R.drawable.icon_dot,
												R.drawable.icon_dot_un, params);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil
									.showLong(context, "请求超时，请重试！");
						}
					}

					@Override
					public boolean stop() {
						return false;
					}
				});
	}

	// 血压结果查看
	private void getBloodPressure(final String startDate,
			final String endDate) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// The user's certNo comes from preferences and is empty if it was never saved.
		String certNo = (String) SharePreferenceUtil.get(context, "certNo", "");
		// Type "1" asks the device endpoint for blood pressure readings; getBloodSugar sends "2"
		// to the same endpoint.
		map.put("type", "1");
		map.put("certNo", certNo);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		FastHttp.ajaxGet("http://wx.example/api/dataOfDevices.aspx",
				map, App.config, new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity data) {
						if (data.getContentAsString() != null) {
							try {
								JSONObject object = new JSONObject(data
										.getContentAsString());
								Log.e("机构列表", object.toString());
								if ("0".equals(object.get("status"))) {
									ToastUtil.showLong(context,
											object.get("msg").toString());
								} else if ("1".equals(object.get("status"))) {
									// The blood sugar request starts only after a successful
									// pressure reply, so an error status or a failed request here
									// also leaves the sugar view unchanged.
									getBloodSugar(startDate, endDate);
									Gson gson = new Gson();
									List<BloodPressure> list = gson
									.fromJson(
													object.getString("records"),
													new TypeToken<List<BloodPressure>>() {
													}.getType());
									if (list != null && list.size() > 0) {
										// Only the first record is shown: sbp 120 and dbp 80
										// display as "120/80mmHg".
										tv_xueya.setText((list.get(0).sbp)
												+ "/" + (list.get(0).dbp)
												+ "mmHg");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil
									.showLong(context, "请求超时，请重试！");
						}

					}

					@Override
					public boolean stop() {
						return false;
					}
				});
	}

	// 血糖结果
	private void getBloodSugar(final String startDate, final String endDate) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String certNo = (String) SharePreferenceUtil.get(context, "certNo", "");
		map.put("type", "2");
		map.put("certNo", certNo);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		FastHttp.ajaxGet("http://wx.example/api/dataOfDevices.aspx",
				map, App.config, new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity data) {
						if (data.getContentAsString() != null) {
							try {
								JSONObject object = new JSONObject(data
										.getContentAsString());
								Log.e("机构列表", object.toString());
								if ("0".equals(object.get("status"))) {
									ToastUtil.showLong(context,
											object.get("msg").toString());
								} else if ("1".equals(object.get("status"))) {
									Gson gson = new Gson();
									List<BloodSugar> list = gson
									.fromJson(
													object.getString("records"),
													new TypeToken<List<BloodSugar>>() {
													}.getType());
									if (list != null && list.size() > 0) {
										// The first record's glucose value is shown with its unit,
										// so 5.6 displays as "5.6mmol/L".
										tv_xuetang.setText((list.get(0).bloodGlu)
												+ "mmol/L");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil
									.showLong(context, "请求超时，请重试！");
						}

					}

					@Override
					public boolean stop() {
						return false;
					}
				});
	}

	/**
	 * True for two seconds after a first Back press; a Timer thread sets it back to false.
	 */
	private boolean isExit;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the Back key is acted on; every key, Back included, returns false from this method.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}

	private void exitBy2Click() {
		Timer tExit = null;
		// A first press arms the flag, shows a hint toast and schedules a reset after 2000 ms; a
		// second press while the flag is set exits.
		if (isExit == false) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			// Closes every activity AppManager tracks, finishes this one and then ends the process
			// with System.exit.
			AppManager.getInstance().finishAllActivity();
			finish();
			System.exit(0);
		}
	}

	/**
	 * 页面跳转
	 */
	public void openActivity(Class<? extends Activity> ActivityClass) {
		// Starts the given screen with a plain explicit intent that carries no extras.
		Intent intent = new Intent(this, ActivityClass);
		startActivity(intent);
	}

	public void openActivity(Class<? extends Activity> ActivityClass, Bundle b) {
		Intent intent = new Intent(this, ActivityClass);
		// This overload copies the bundle's extras into the intent so the target screen can read
		// them.
		intent.putExtras(b);
		startActivity(intent);
	}
}
