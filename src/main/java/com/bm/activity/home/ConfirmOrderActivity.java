/*
 * Shows a booking confirmation form for one of several service variants and submits it to the
 * server, with optional photo attachments and payment. onCreate reads the intent extras. initView
 * binds the widgets. setView uses the "type" extra to load service-specific ids and to hide or
 * show rows. setData then writes the common texts. On confirm, the photos held in Bimp are copied
 * into queues and uploaded one request at a time through sHandler, with each returned URL appended
 * to imgUri, before SaveOrder posts the order. The order response picks Alipay, WeChat Pay or no
 * payment by payType. The no-payment path and a successful Alipay result both end in setResult,
 * which sets isSuccess and opens the result screen or dialog; isSuccess also changes what the back
 * key does.
 */
package com.bm.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.activity.Main2Activity;
import com.bm.adapter.ImageGridAdapter;
import com.bm.alipay.AlipayUtils;
import com.bm.alipay.PayResult;
import com.bm.app.App;
import com.bm.app.AppManager;
import com.bm.base.BaseActivity;
import com.bm.photo.Bimp;
import com.bm.util.BtnOnClickListenter;
import com.bm.util.FileUtil;
import com.bm.util.SharePreferenceUtil;
import com.bm.widget.FuGridView;
import com.bm.widget.MyEditText;
import com.bm.widget.dialog.AlertDialogButtom;
import com.bm.widget.dialog.AlterDialog;
import com.bm.wxpay.Constants;
import com.bm.yuanhuayiliao.R;
import com.bm.yuanhuayiliao.wxapi.Wechat_API_Tool;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认预约
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener, BtnOnClickListenter {

	/**
	 * mHandler treats a message with this what value as an Alipay result and parses its obj as the
	 * result string.
	 */
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * For this what value, mHandler only toasts msg.obj.
	 */
	private static final int SDK_CHECK_FLAG = 2;

	private Context context;

	private Activity activity;

	private Button btn_confirm, btn_watch, btn_wx, btn_sina;

	private FuGridView gv_pic;

	private MyEditText et_description;

	private AlterDialog alertDialog;

	private LinearLayout ll_photo;

	private TextView tv_agenly, tv_pay_type, tv_name, tv_city, tv_hospital, tv_departments, tv_time, tv_doctor;

	private RelativeLayout rl_paytype;

	private RelativeLayout rl_agenly, rl_name, rl_city, rl_hospital, rl_departments, rl_time, rl_card_no;
	private TextView tv_cancle, tv_expert, tv_fee, tv_duration, tv_card_no, tv_address, tv_tel, tv_hope_address,
			tv_shop_address;

	/**
	 * Directory where each queued bitmap is written as <currentTimeMillis>.jpg before it is
	 * uploaded; the path is relative as written.
	 */
	private static String uri = "storage/sdcard0/appdata/";

	private ImageGridAdapter adapter;

	private Bundle bundle;

	private View layout;

	private AlertDialogButtom dialogButtom;

	private String name = "";

	private String agency = "";

	private String city = "";

	private String time = "";

	private String pay = "";

	private String message = "";

	private String serviceType = "";

	private String customerNo = "";

	private String physicalsProductNo = "";

	private String experterLevelNo = "";

	private String actualHospitalNo = "";

	private String cityCode = "";

	private String payType = "";

	private String cardServiceUnitId = "";

	private String actualHospitalOfficeNo = "";

	private String totalMoney = "";

	private String expertName = "";

	private String advisoryTime = "";

	private String advisoryFee = "";

	private String expertNo = "";

	private String remark = "";

	private String telephone = "";

	private String address = "";

	private LinearLayout ll_expert_info;

	private RelativeLayout rl_duration, rl_expert, rl_fee, rl_doctor, rl_address, rl_tel, rl_hope_address,
			rl_shop_address;

	private FrameLayout.LayoutParams params;

	/**
	 * Comma-terminated list of uploaded image URLs, sent as annexUrl by SaveOrder. For example,
	 * two uploads returning a and b give "a,b,". It is reset on every confirm tap.
	 */
	private String imgUri = "";

	/**
	 * Service variant code from the "type" extra, such as "3.1" or "8.2", which setView and
	 * setResult branch on.
	 */
	private String type;

	private String cardNo = "";

	/**
	 * Working queues for the upload chain, filled on confirm from Bimp.bmp and Bimp.drr. The head
	 * of each is removed after every successful upload, so removals never touch the Bimp lists
	 * themselves. Only the size of drrList is consulted; the bitmaps come from bmpList.
	 */
	private List<Bitmap> bmpList = new ArrayList<Bitmap>();

	private List<String> drrList = new ArrayList<String>();

	/**
	 * 0 until setResult runs, then 1. From then on the back key clears the AppManager stack and
	 * opens Main2Activity instead of only finishing this screen.
	 */
	private int isSuccess = 0;

	private BtnOnClickListenter clickListenter = this;

	/**
	 * Form fields and file part for the image upload. saveImg replaces both with fresh maps before
	 * each photo, and only map gets an entry, under "file". SaveOrder builds its own local map and
	 * does not use these.
	 */
	LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
	LinkedHashMap<String, File> map = new LinkedHashMap<String, File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_confirm_order);
		context = this;
		activity = this;
		// Resizes the layout when the keyboard opens, so the description field and confirm button
		// stay reachable.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 添加Activity到堆栈
		AppManager.getInstance().addActivity(this);
		setTitleName("确认预约");
		// The extras are dereferenced without a null check, so the activity must be started with a
		// bundle.
		bundle = getIntent().getExtras();
		name = bundle.getString("name");
		agency = bundle.getString("agency");
		city = bundle.getString("city");
		time = bundle.getString("time");
		pay = bundle.getString("pay");
		// Guarded so cityCode stays "" when the extra is absent; setView may still overwrite it
		// for some types, and there without a guard.
		if (bundle.getString("cityCode") != null) {
			cityCode = bundle.getString("cityCode");
		}
		message = bundle.getString("message");
		cardNo = bundle.getString("cardNo");
		serviceType = bundle.getString("serviceType");
		customerNo = bundle.getString("customerNo");
		// initView must run first because setView and setData write into the views it looks up.
		// setData runs last, so its text wins for tv_city, which the 12.x branches also set from
		// the same "city" extra.
		initView();
		setView();
		setData();
	}

	/**
	 * Fills the rows shared by all variants. The message extra only pre-fills the editable
	 * description; SaveOrder reads the field's current text, not message.
	 */
	private void setData() {
		tv_agenly.setText(agency);
		tv_city.setText(city);
		tv_time.setText(time);
		tv_name.setText(name);
		tv_pay_type.setText(pay);
		et_description.setText(message);
	}

	@Override
	public void clickRight() {
		super.clickRight();
		layout = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
		tv_cancle = (TextView) layout.findViewById(R.id.tv_cancle);
		btn_watch = (Button) layout.findViewById(R.id.btn_watch);
		btn_wx = (Button) layout.findViewById(R.id.btn_wx);
		btn_sina = (Button) layout.findViewById(R.id.btn_sina);
		tv_cancle.setOnClickListener(this);
		btn_watch.setOnClickListener(this);
		btn_wx.setOnClickListener(this);
		btn_sina.setOnClickListener(this);
		dialogButtom = new AlertDialogButtom(activity, layout);
		dialogButtom.show();
	}

	private void initView() {

		tv_agenly = (TextView) findViewById(R.id.tv_agenly);
		tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		rl_city = (RelativeLayout) findViewById(R.id.rl_city);
		tv_city = (TextView) findViewById(R.id.tv_city);
		rl_hospital = (RelativeLayout) findViewById(R.id.rl_hospital);
		tv_hospital = (TextView) findViewById(R.id.tv_hospital);
		rl_departments = (RelativeLayout) findViewById(R.id.rl_departments);
		tv_departments = (TextView) findViewById(R.id.tv_departments);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		tv_time = (TextView) findViewById(R.id.tv_time);
		rl_card_no = (RelativeLayout) findViewById(R.id.rl_card_no);
		tv_card_no = (TextView) findViewById(R.id.tv_card_no);
		et_description = (MyEditText) findViewById(R.id.et_description);
		gv_pic = (FuGridView) findViewById(R.id.gv_pic);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		ll_photo = findLinearLayoutById(R.id.ll_photo);
		rl_agenly = (RelativeLayout) findViewById(R.id.rl_agenly);
		rl_agenly.setOnClickListener(this);
		rl_paytype = (RelativeLayout) findViewById(R.id.rl_pay_type);
		rl_paytype.setOnClickListener(this);
		ll_expert_info = (LinearLayout) findViewById(R.id.ll_expert_info);
		rl_expert = (RelativeLayout) findViewById(R.id.rl_expert);
		rl_fee = (RelativeLayout) findViewById(R.id.rl_fee);
		rl_duration = (RelativeLayout) findViewById(R.id.rl_duration);
		tv_expert = (TextView) findViewById(R.id.tv_expert);
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		tv_duration = (TextView) findViewById(R.id.tv_duration);
		rl_doctor = (RelativeLayout) findViewById(R.id.rl_doctor);
		rl_doctor.setOnClickListener(this);
		tv_doctor = (TextView) findViewById(R.id.tv_doctor);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		rl_tel = (RelativeLayout) findViewById(R.id.rl_tel);
		rl_hope_address = (RelativeLayout) findViewById(R.id.rl_hope_address);
		rl_shop_address = (RelativeLayout) findViewById(R.id.rl_shop_address);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_hope_address = (TextView) findViewById(R.id.tv_hope_address);
		tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
		adapter = new ImageGridAdapter(context);
		gv_pic.setAdapter(adapter);

		et_description.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the scrolling parent from taking over the gesture, so the multi-line
				// description can scroll its own text. The block is lifted on ACTION_UP, and
				// returning false lets the edit text still handle the touch normally.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// The progress dialog opened here is hidden only by the upload or save callbacks, not
			// on this thread.
			showProgressDialog();
			if (Bimp.drr.size() > 0) {
				// imgUri and both queues are cleared first, so a second tap does not resend URLs
				// or photos from an earlier attempt; removeAll with the list itself as argument
				// empties it.
				imgUri = "";
				drrList.removeAll(drrList);
				bmpList.removeAll(bmpList);
				drrList.addAll(Bimp.drr);
				bmpList.addAll(Bimp.bmp);
				uploadImg();
			} else {
				SaveOrder();
			}
			break;
		// The share-sheet controls only close the sheet.
		case R.id.tv_cancle:
			dialogButtom.dissmiss();
			break;
		case R.id.btn_watch:
			dialogButtom.dissmiss();
			break;
		case R.id.btn_wx:
			dialogButtom.dissmiss();
			break;
		case R.id.btn_sina:
			dialogButtom.dissmiss();
			break;
		}

	}

	/**
	 * One step of the upload chain. While photos remain, the head is uploaded; once the queue is
	 * empty, the order is saved with the imgUri gathered so far. The upload callback calls this
	 * again after each success, so three photos take three upload requests before SaveOrder runs.
	 */
	private void uploadImg() {
		if (drrList.size() > 0) {
			// 图片上传
			saveImg();
		} else {
			// 保存
			SaveOrder();
		}
	}

	/**
	 * Uploads only the head of bmpList. A first write on the calling thread checks that the bitmap
	 * can be saved. If the head bitmap is null or that write returns null, the rest of the queue
	 * is skipped and the order is saved with the URLs already in imgUri.
	 */
	private void saveImg() {
		maps = new LinkedHashMap<String, String>();
		map = new LinkedHashMap<String, File>();

		if (bmpList.get(0) != null) {
			File f = FileUtil.saveBitmapToFile(bmpList.get(0), uri, System.currentTimeMillis() + ".jpg");
			if (f != null) {
				// The file part is written again on a worker thread, and the request is started by
				// messaging sHandler, so handleMessage and the upload call run on the thread that
				// created the handler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						map.put("file", FileUtil.saveBitmapToFile(bmpList.get(0), uri,
								System.currentTimeMillis() + ".jpg"));
						sHandler.sendEmptyMessage(0);
					}
				}).start();
			} else {
				SaveOrder();
			}
		} else {
			SaveOrder();
		}
	}

	/**
	 * msg.what is ignored; every message posts maps and map as a multipart form. On code "1" the
	 * callback appends data.imgUrl and a comma to imgUri, drops both queue heads and calls
	 * uploadImg for the next photo. On code "0" it hides progress and toasts the server message.
	 * Codes are compared as strings.
	 */
	Handler sHandler = new Handler() {
		public void handleMessage(Message msg) {
			FastHttp.ajaxForm("http://crm.example:8070/app/appandroid/v1.0/uploadPicture", maps, map, App
					.getInstance().config, new AjaxCallBack() {

				@Override
				public void callBack(ResponseEntity data) {
					Log.e("picture", data.toString());
					if (data.getContentAsString() != null) {
						JSONObject jsonObj;
						try {
							jsonObj = new JSONObject(data.getContentAsString());
							Log.e("图片上传", jsonObj.toString());
							if ("0".equals(jsonObj.get("code"))) {
								hideProgressDialog();
								toast(jsonObj.get("message").toString());
							} else if ("1".equals(jsonObj.get("code"))) {
								JSONObject object = new JSONObject(jsonObj.getString("data"));
								imgUri += (String) object.get("imgUrl") + ",";
								drrList.remove(0);
								bmpList.remove(0);
								uploadImg();
							}
						} catch (JSONException e) {
							hideProgressDialog();
							e.printStackTrace();
						}
					} else {
						hideProgressDialog();
						toast("请求超时，请重试！");
					}
				}

				@Override
				public boolean stop() {
					return false;
				}
			});
		}
	};

	/**
	 * 保存
	 */
	private void SaveOrder() {

		// A local map shadows the maps field, so no upload fields leak into the order request. Ids
		// that setView did not load for the current type go as "", or as null where an extra it
		// read was absent.
		LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();

		// The token saved in preferences is sent with the order; "" is the default when none is
		// stored.
		String token = (String) SharePreferenceUtil.get(activity, "token", "");
		maps.put("token", token);
		maps.put("memberName", name);
		maps.put("customerNo", customerNo);
		maps.put("serviceTypeNo", serviceType);
		maps.put("cityCode", cityCode);
		maps.put("actualHospitalNo", actualHospitalNo);
		maps.put("actualHospitalOfficeNo", actualHospitalOfficeNo);

		maps.put("medicalInsuranceCard", cardNo);
		maps.put("actualServiceTime", time);
		maps.put("message", et_description.getText().toString());
		maps.put("paymentType", payType);
		maps.put("totalMoney", totalMoney);
		maps.put("annexUrl", imgUri);
		maps.put("experterNo", expertNo);
		maps.put("address", address);
		maps.put("telephone", telephone);
		maps.put("remark", remark);
		maps.put("cardServiceUnitId", cardServiceUnitId);
		maps.put("physicalsProductNo", physicalsProductNo);
		maps.put("experterLevelNo", experterLevelNo);
		FastHttp.ajax("http://crm.example:8070/app/appandroid/v1.0/saveOrder", maps, App.getInstance().config,
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity data) {
						// Progress is hidden on any response, so the dialog is gone before payment
						// or the result screen starts.
						hideProgressDialog();
						if (data.getContentAsString() != null) {
							JSONObject jsonObj;
							try {
								jsonObj = new JSONObject(data.getContentAsString());
								Log.e("提交", jsonObj.toString());
								if ("0".equals(jsonObj.get("code"))) {
									toast(jsonObj.get("message").toString());
								} else if ("1".equals(jsonObj.get("code"))) {
									// payType is loaded only by the 1.x, 8.x and 10.x branches of
									// setView. Every other type keeps "" and goes straight to
									// setResult. For "1" the charge object is handed to Alipay,
									// with the outcome reported to mHandler.
									if("1".equals(payType)){
										JSONObject obj = jsonObj.getJSONObject("data").getJSONObject("charge");
										AlipayUtils alipayUtils = new AlipayUtils(activity);
										alipayUtils.orderPay(obj.getString("partner"), obj.getString("seller_email"), obj.getString("subject"), obj.getString("body"), obj.getString("total_fee"), obj.getString("out_trade_no"), obj.getString("notify_url"), mHandler);											
									}else if("2".equals(payType)){
										JSONObject obj = jsonObj.getJSONObject("data").getJSONObject("charge");
										// The WeChat app id and merchant id are written into the
										// shared static Constants fields from this response before
										// the request is built, so later readers of Constants see
										// this order's values.
										Constants.APP_ID=obj.getString("appId");
										Constants.MCH_ID=obj.getString("partnerId");
										Wechat_API_Tool wechatTool=new Wechat_API_Tool(activity);
										wechatTool.wechat_API.sendReq(Wechat_API_Tool.getPayReq(obj.getString("prepayId"), obj.getString("nonceStr"), obj.getString("timeStamp"), obj.getString("paySign")));
									}else {
										setResult();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							toast("请求超时，请重试！");
						}
					}

					@Override
					public boolean stop() {
						// Progress is also hidden when the request is stopped, so the dialog does
						// not stay on screen.
						hideProgressDialog();
						return false;
					}
				});
	}

	@Override
	public void onClickListener(int position, int status, String id, String storeId) {
		setResult();
	}

	/**
	 * isSuccess is set first, so both back-key handlers treat the booking as done. Types 1.2 and
	 * 8.2 open PayResultActivity. All other types get a result dialog whose button leads to
	 * PrecautionsActivity for 1.1, 15.1, 16.1 and 17.1, and to Main2Activity otherwise.
	 */
	private void setResult() {
		isSuccess = 1;
		if ("1.2".equals(type)) {
			openActivity(PayResultActivity.class);
		} else if ("8.2".equals(type)) {
			openActivity(PayResultActivity.class);
		} else {
			layout = LayoutInflater.from(this).inflate(R.layout.dialog_result, null);
			TextView tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);
			// The same four types that relabel the button here are the ones that open
			// PrecautionsActivity in its click handler below, so the two lists must change
			// together.
			if ("1.1".equals(type) || "15.1".equals(type) || "16.1".equals(type) || "17.1".equals(type)) {
				tv_confirm.setText("查看注意事项");
			}
			alertDialog = new AlterDialog(activity, layout);
			alertDialog.show();
			tv_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("1.1".equals(type) || "15.1".equals(type) || "16.1".equals(type) || "17.1".equals(type)) {
						openActivity(PrecautionsActivity.class);
					} else {
						openActivity(Main2Activity.class);
					}

				}
			});

			// While the dialog is showing, it receives the back key instead of the activity, so
			// the onKeyDown logic is repeated here.
			alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// The key's down and up both come here: only the down acts.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
						if (isSuccess == 1) {
							// 结束自定义堆栈Activity
							AppManager.getInstance().finishAllActivity();
							openActivity(Main2Activity.class);
						} else {
							finish();
						}
					}
					return false;
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isSuccess == 1) {
				// 结束自定义堆栈Activity
				AppManager.getInstance().finishAllActivity();
				openActivity(Main2Activity.class);
			} else {
				finish();
			}
		}
		return false;
	}

	/**
	 * Requires the "type" extra: it is compared with equals, so a missing value throws here. Each
	 * branch loads into fields the ids that SaveOrder sends, copies names into display rows and
	 * hides unused rows. The ifs are independent, but a type matches at most one of them, and an
	 * unknown type changes nothing. In each pair the .2 branch matches the .1 branch except that
	 * it leaves rl_paytype visible (8.1 also hides rl_fee).
	 */
	private void setView() {
		bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type");
			if (type.equals("1.1")) {
				setTitleName("确认预约");
				physicalsProductNo = bundle.getString("physicalsProductNo");
				actualHospitalNo = bundle.getString("actualHospitalNo");
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				cityCode = bundle.getString("cityCode");
				payType = bundle.getString("payType");
				totalMoney = bundle.getString("totalMoney");
				// Hiding ll_photo only hides the picker strip; onClick still uploads whatever Bimp
				// holds.
				ll_photo.setVisibility(View.GONE);
				rl_hospital.setVisibility(View.GONE);
				rl_departments.setVisibility(View.GONE);
				rl_paytype.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
			}
			if (type.equals("1.2")) {
				setTitleName("确认预约");
				physicalsProductNo = bundle.getString("physicalsProductNo");
				actualHospitalNo = bundle.getString("actualHospitalNo");
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				totalMoney = bundle.getString("totalMoney");
				cityCode = bundle.getString("cityCode");
				payType = bundle.getString("payType");
				ll_photo.setVisibility(View.GONE);
				rl_hospital.setVisibility(View.GONE);
				rl_departments.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
			}
			if (type.equals("2.1")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				rl_city.setVisibility(View.GONE);
				rl_hospital.setVisibility(View.GONE);
				rl_departments.setVisibility(View.GONE);
				rl_agenly.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
				rl_paytype.setVisibility(View.GONE);
			}
			if (type.equals("2.2")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				rl_city.setVisibility(View.GONE);
				rl_hospital.setVisibility(View.GONE);
				rl_departments.setVisibility(View.GONE);
				rl_agenly.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
			}
			if (type.equals("3.1")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				actualHospitalNo = bundle.getString("actualHospitalNo");
				// The department id arrives under the key "deparmentNo" and its name under
				// "deparmentName", so callers must use these exact spellings.
				actualHospitalOfficeNo = bundle.getString("deparmentNo");
				tv_hospital.setText(bundle.getString("hospital"));
				// Reloads cardNo from the same key onCreate already read, and shows it in the
				// card-number row that only the 3.x and 6.x types keep visible.
				cardNo = bundle.getString("cardNo");
				tv_card_no.setText(cardNo);
				cityCode = bundle.getString("cityCode");
				tv_departments.setText(bundle.getString("deparmentName"));
				rl_agenly.setVisibility(View.GONE);
				rl_paytype.setVisibility(View.GONE);
			}
			if (type.equals("3.2")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				actualHospitalNo = bundle.getString("actualHospitalNo");
				actualHospitalOfficeNo = bundle.getString("deparmentNo");
				cardNo = bundle.getString("cardNo");
				tv_card_no.setText(cardNo);
				tv_hospital.setText(bundle.getString("hospital"));
				cityCode = bundle.getString("cityCode");
				tv_departments.setText(bundle.getString("deparmentName"));
				rl_agenly.setVisibility(View.GONE);
			}

			if (type.equals("4.1")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				actualHospitalNo = bundle.getString("actualHospitalNo");
				tv_hospital.setText(bundle.getString("hospital"));
				rl_departments.setVisibility(View.GONE);
				rl_agenly.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
				rl_paytype.setVisibility(View.GONE);
			}
			if (type.equals("4.2")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				actualHospitalNo = bundle.getString("actualHospitalNo");
				tv_hospital.setText(bundle.getString("hospital"));
				rl_departments.setVisibility(View.GONE);
				rl_agenly.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
			}
			if (type.equals("5.1")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				actualHospitalNo = bundle.getString("actualHospitalNo");
				actualHospitalOfficeNo = bundle.getString("deparmentNo");
				tv_hospital.setText(bundle.getString("hospital"));
				tv_departments.setText(bundle.getString("deparmentName"));
				rl_agenly.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
				rl_paytype.setVisibility(View.GONE);
			}
			if (type.equals("5.2")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				actualHospitalNo = bundle.getString("actualHospitalNo");
				actualHospitalOfficeNo = bundle.getString("deparmentNo");
				tv_hospital.setText(bundle.getString("hospital"));
				tv_departments.setText(bundle.getString("deparmentName"));
				rl_agenly.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
			}
			if (type.equals("6.1")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				actualHospitalNo = bundle.getString("actualHospitalNo");
				actualHospitalOfficeNo = bundle.getString("deparmentNo");
				tv_hospital.setText(bundle.getString("hospital"));
				tv_departments.setText(bundle.getString("deparmentName"));
				cardNo = bundle.getString("cardNo");
				tv_card_no.setText(cardNo);
				rl_agenly.setVisibility(View.GONE);
				rl_paytype.setVisibility(View.GONE);
			}
			if (type.equals("6.2")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				actualHospitalNo = bundle.getString("actualHospitalNo");
				actualHospitalOfficeNo = bundle.getString("deparmentNo");
				tv_hospital.setText(bundle.getString("hospital"));
				tv_departments.setText(bundle.getString("deparmentName"));
				cardNo = bundle.getString("cardNo");
				tv_card_no.setText(cardNo);
				rl_agenly.setVisibility(View.GONE);
			}

			if (type.equals("7.1")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				rl_city.setVisibility(View.GONE);
				rl_hospital.setVisibility(View.GONE);
				rl_departments.setVisibility(View.GONE);
				rl_agenly.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
				rl_paytype.setVisibility(View.GONE);
			}
			if (type.equals("7.2")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				rl_city.setVisibility(View.GONE);
				rl_hospital.setVisibility(View.GONE);
				rl_departments.setVisibility(View.GONE);
				rl_agenly.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
			}
			if (type.equals("8.1")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				physicalsProductNo = bundle.getString("physicalsProductNo");
				experterLevelNo = bundle.getString("level");
				expertName = bundle.getString("expertName");
				expertNo = bundle.getString("expertNo");
				advisoryTime = bundle.getString("advisoryTime");
				advisoryFee = bundle.getString("advisoryFee");
				// Consultation orders charge the advisory fee, so totalMoney copies it. Here the
				// fee row is hidden, while 8.2 leaves it shown.
				totalMoney = advisoryFee;
				payType = bundle.getString("payType");
				tv_expert.setText(expertName);
				tv_duration.setText(advisoryTime);
				tv_fee.setText(advisoryFee);
				// The expert block is made visible only by the 8.x types.
				ll_expert_info.setVisibility(View.VISIBLE);
				rl_fee.setVisibility(View.GONE);
				rl_hospital.setVisibility(View.GONE);
				rl_departments.setVisibility(View.GONE);
				rl_agenly.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
				rl_paytype.setVisibility(View.GONE);
			}
			if (type.equals("8.2")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				physicalsProductNo = bundle.getString("physicalsProductNo");
				experterLevelNo = bundle.getString("level");
				expertName = bundle.getString("expertName");
				expertNo = bundle.getString("expertNo");
				advisoryTime = bundle.getString("advisoryTime");
				advisoryFee = bundle.getString("advisoryFee");
				totalMoney = advisoryFee;
				payType = bundle.getString("payType");
				tv_expert.setText(expertName);
				tv_duration.setText(advisoryTime);
				tv_fee.setText(advisoryFee);
				ll_expert_info.setVisibility(View.VISIBLE);
				rl_hospital.setVisibility(View.GONE);
				rl_departments.setVisibility(View.GONE);
				rl_agenly.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
			}
			if (type.equals("9.1")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				rl_city.setVisibility(View.GONE);
				rl_hospital.setVisibility(View.GONE);
				rl_departments.setVisibility(View.GONE);
				rl_agenly.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
				rl_paytype.setVisibility(View.GONE);
			}
			if (type.equals("9.2")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				rl_city.setVisibility(View.GONE);
				rl_hospital.setVisibility(View.GONE);
				rl_departments.setVisibility(View.GONE);
				rl_agenly.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
			}

			if (type.equals("10.1")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				actualHospitalOfficeNo = bundle.getString("deparmentNo");
				actualHospitalNo = bundle.getString("actualHospitalNo");
				physicalsProductNo = bundle.getString("physicalsProductNo");
				experterLevelNo = bundle.getString("level");
				tv_hospital.setText(bundle.getString("hospital"));
				tv_departments.setText(bundle.getString("deparmentName"));
				tv_doctor.setText(bundle.getString("levelName"));
				payType = bundle.getString("payType");
				totalMoney = bundle.getString("totalMoney");
				// The doctor-level row is shown by the 10.x and 12.x types, with the text from the
				// "levelName" extra.
				rl_doctor.setVisibility(View.VISIBLE);
				rl_city.setVisibility(View.GONE);
				rl_agenly.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
				rl_paytype.setVisibility(View.GONE);
			}
			if (type.equals("10.2")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				actualHospitalOfficeNo = bundle.getString("deparmentNo");
				actualHospitalNo = bundle.getString("actualHospitalNo");
				physicalsProductNo = bundle.getString("physicalsProductNo");
				experterLevelNo = bundle.getString("level");
				tv_hospital.setText(bundle.getString("hospital"));
				payType = bundle.getString("payType");
				totalMoney = bundle.getString("totalMoney");
				tv_departments.setText(bundle.getString("deparmentName"));
				tv_doctor.setText(bundle.getString("levelName"));
				rl_city.setVisibility(View.GONE);
				rl_agenly.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
				rl_doctor.setVisibility(View.VISIBLE);
			}

			if (type.equals("11.1")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				actualHospitalNo = bundle.getString("actualHospitalNo");
				ll_photo.setVisibility(View.GONE);
				rl_hospital.setVisibility(View.GONE);
				rl_departments.setVisibility(View.GONE);
				rl_paytype.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
			}
			if (type.equals("11.2")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				actualHospitalNo = bundle.getString("actualHospitalNo");
				ll_photo.setVisibility(View.GONE);
				rl_hospital.setVisibility(View.GONE);
				rl_departments.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
			}

			if (type.equals("12.1")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				actualHospitalOfficeNo = bundle.getString("deparmentNo");
				actualHospitalNo = bundle.getString("actualHospitalNo");
				experterLevelNo = bundle.getString("level");
				// The 12.x types use remark to carry the city text, which SaveOrder sends as
				// remark. The 14.x and 16.x types put the family or shop address there instead,
				// while 15.x uses address.
				remark = bundle.getString("city");
				tv_city.setText(remark);
				tv_hospital.setText(bundle.getString("hospital"));
				tv_departments.setText(bundle.getString("deparmentName"));
				tv_doctor.setText(bundle.getString("levelName"));
				rl_doctor.setVisibility(View.VISIBLE);
				rl_agenly.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
				rl_paytype.setVisibility(View.GONE);
			}
			if (type.equals("12.2")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				actualHospitalOfficeNo = bundle.getString("deparmentNo");
				actualHospitalNo = bundle.getString("actualHospitalNo");
				experterLevelNo = bundle.getString("level");
				tv_hospital.setText(bundle.getString("hospital"));
				tv_departments.setText(bundle.getString("deparmentName"));
				tv_doctor.setText(bundle.getString("levelName"));
				remark = bundle.getString("city");
				tv_city.setText(remark);
				rl_agenly.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
				rl_doctor.setVisibility(View.VISIBLE);
			}

			if (type.equals("13.1")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				actualHospitalOfficeNo = bundle.getString("deparmentNo");
				tv_departments.setText(bundle.getString("deparmentName"));
				actualHospitalNo = bundle.getString("actualHospitalNo");
				rl_hospital.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
				rl_paytype.setVisibility(View.GONE);
			}
			if (type.equals("13.2")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				actualHospitalOfficeNo = bundle.getString("deparmentNo");
				tv_departments.setText(bundle.getString("deparmentName"));
				actualHospitalNo = bundle.getString("actualHospitalNo");
				rl_hospital.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
			}

			if (type.equals("14.1")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				remark = bundle.getString("familyAddress");
				// The phone number from the "tel" extra is shown and also sent as telephone; only
				// the 14.x types set it.
				telephone = bundle.getString("tel");
				tv_address.setText(remark);
				tv_tel.setText(telephone);
				rl_address.setVisibility(View.VISIBLE);
				rl_tel.setVisibility(View.VISIBLE);
				rl_hospital.setVisibility(View.GONE);
				rl_departments.setVisibility(View.GONE);
				rl_agenly.setVisibility(View.GONE);
				rl_paytype.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
			}
			if (type.equals("14.2")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				remark = bundle.getString("familyAddress");
				telephone = bundle.getString("tel");
				tv_address.setText(remark);
				tv_tel.setText(telephone);
				rl_address.setVisibility(View.VISIBLE);
				rl_tel.setVisibility(View.VISIBLE);
				rl_hospital.setVisibility(View.GONE);
				rl_departments.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
			}

			if (type.equals("15.1")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				// Read from the key "hopeAdress" as spelled, and sent by SaveOrder as address.
				address = bundle.getString("hopeAdress");
				tv_hope_address.setText(address);
				rl_hope_address.setVisibility(View.VISIBLE);
				rl_hospital.setVisibility(View.GONE);
				rl_departments.setVisibility(View.GONE);
				rl_agenly.setVisibility(View.GONE);
				rl_paytype.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
				ll_photo.setVisibility(View.GONE);
			}
			if (type.equals("15.2")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				address = bundle.getString("hopeAdress");
				tv_hope_address.setText(address);
				rl_hope_address.setVisibility(View.VISIBLE);
				rl_hospital.setVisibility(View.GONE);
				rl_departments.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
				ll_photo.setVisibility(View.GONE);
			}

			if (type.equals("16.1")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				// Read from the key "shopAdress" as spelled.
				remark = bundle.getString("shopAdress");
				tv_shop_address.setText(remark);
				rl_shop_address.setVisibility(View.VISIBLE);
				rl_hospital.setVisibility(View.GONE);
				rl_departments.setVisibility(View.GONE);
				rl_agenly.setVisibility(View.GONE);
				rl_paytype.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
				ll_photo.setVisibility(View.GONE);
			}
			if (type.equals("16.2")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				remark = bundle.getString("shopAdress");
				tv_shop_address.setText(remark);
				rl_shop_address.setVisibility(View.VISIBLE);
				rl_hospital.setVisibility(View.GONE);
				rl_departments.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
				ll_photo.setVisibility(View.GONE);
			}
			if (type.equals("17.1")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				actualHospitalOfficeNo = bundle.getString("deparmentNo");
				actualHospitalNo = bundle.getString("actualHospitalNo");
				experterLevelNo = bundle.getString("level");
				tv_hospital.setText(bundle.getString("hospital"));
				tv_departments.setText(bundle.getString("deparmentName"));
				rl_agenly.setVisibility(View.GONE);
				rl_paytype.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
			}
			if (type.equals("17.2")) {
				cardServiceUnitId = bundle.getString("cardServiceUnitId");
				actualHospitalOfficeNo = bundle.getString("deparmentNo");
				actualHospitalNo = bundle.getString("actualHospitalNo");
				experterLevelNo = bundle.getString("level");
				tv_hospital.setText(bundle.getString("hospital"));
				tv_departments.setText(bundle.getString("deparmentName"));
				rl_agenly.setVisibility(View.GONE);
				rl_card_no.setVisibility(View.GONE);
			}

		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw result string carried in msg.obj; only its status is
				// used to choose the outcome.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”表示支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					toast("支付成功");
					setResult();
				} else {
					// “8000”表示支付结果还在确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						toast("支付结果确认中");
					} else {
						// 其他值视为支付失败
						toast("支付失败");
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				// Shows whatever check result was passed in msg.obj, with no further action.
				toast("检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		};
	};
}
