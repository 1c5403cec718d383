/*
 * Shows one service order's details and its status history, and lets the user cancel the order.
 * onCreate reads orderId from the launching intent's extras and calls getOrderInfo. That request
 * fills the history list through OrderDetailsAdapter, parses the order into OrderInfoBean, then
 * posts to handler so that setOrderInfo fills the info rows. Each rl_ container and tv_ text pair
 * appears only when the order has a value for it, and the order's service type then hides or adds
 * rows. The right title button opens a confirmation dialog whose confirm button calls cancleOrder,
 * and a successful cancel closes the screen.
 */
package com.bm.activity.My;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.adapter.OrderDetailsAdapter;
import com.bm.adapter.PicGridAdapter;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bean.OrderInfoBean;
import com.bm.util.MyListView;
import com.bm.util.SharePreferenceUtil;
import com.bm.widget.FuGridView;
import com.bm.widget.dialog.AlterDialog;
import com.bm.yuanhuayiliao.R;
import com.google.gson.Gson;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class OrderDetailsActivity extends BaseActivity {

	private Activity activity;

	private MyListView myListView;
	private OrderDetailsAdapter orderDetailsAdapter;

	private LinearLayout ll_expert_info;
	private RelativeLayout rl_expert;
	private TextView tv_expert;

	private TextView tv_oid;

	private RelativeLayout rl_fee;
	private TextView tv_fee;
	private RelativeLayout rl_duration;
	private TextView tv_duration;

	private RelativeLayout rl_name;
	private TextView tv_name;

	private RelativeLayout rl_address;
	private TextView tv_address;

	private RelativeLayout rl_tel;
	private TextView tv_tel;

	private RelativeLayout rl_city;
	private TextView tv_city;

	private RelativeLayout rl_agenly;
	private TextView tv_agenly;
	
	private RelativeLayout rl_hospital;
	private TextView tv_hospital;
	
	private RelativeLayout rl_departments;
	private TextView tv_departments;

	private RelativeLayout rl_doctor;
	private TextView tv_doctor;

	private RelativeLayout rl_time;
	private TextView tv_time;

	private RelativeLayout rl_pay_type;
	private TextView tv_pay_type;

	private RelativeLayout rl_card_no;
	private TextView tv_card_no;

	private RelativeLayout rl_hope_address;
	private TextView tv_hope_address;

	private RelativeLayout rl_shop_address;
	private TextView tv_shop_address;

	private TextView tv_description;

	private FuGridView gv_pic;
	private PicGridAdapter picAdapter;
	
	private ArrayList<String> list = new ArrayList<String>();
	private AlterDialog dialog;
	private View layout;
	private TextView tv_cancle;
	private TextView tv_confirm;
	private OrderInfoBean order;
	/**
	 * Stays an empty string when the activity starts without extras, and the requests are then
	 * sent with an empty order number.
	 */
	private String orderId="";
	private Bundle bundle;
	/**
	 * Status history rows, each a map holding dealTime and statusName; filled by getOrderInfo and
	 * handed to the adapter.
	 */
	private List<HashMap<String, String>> maps = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_order_details);
		activity = this;
		setTitleName("订单详情");
		setRightName("取消");
		bundle=getIntent().getExtras();
		if(bundle!=null){
			orderId=bundle.getString("orderId");
		}
		// init must run before the request because it creates the adapters that the request
		// callback fills.
		init();
		showProgressDialog();
		getOrderInfo();
	}

	private void init() {

		myListView = (MyListView) findViewById(R.id.lv_config);

		orderDetailsAdapter = new OrderDetailsAdapter(this);
		myListView.setAdapter(orderDetailsAdapter);

		ll_expert_info = (LinearLayout) findViewById(R.id.ll_expert_info);

		rl_expert = (RelativeLayout) findViewById(R.id.rl_expert);
		tv_expert = (TextView) findViewById(R.id.tv_expert);

		tv_oid = (TextView) findViewById(R.id.tv_oid);

		rl_fee = (RelativeLayout) findViewById(R.id.rl_fee);
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		
		rl_duration = (RelativeLayout) findViewById(R.id.rl_duration);
		tv_duration = (TextView) findViewById(R.id.tv_duration);

		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		tv_name = (TextView) findViewById(R.id.tv_name);

		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		tv_address = (TextView) findViewById(R.id.tv_address);

		rl_tel = (RelativeLayout) findViewById(R.id.rl_tel);
		tv_tel = (TextView) findViewById(R.id.tv_tel);

		rl_city = (RelativeLayout) findViewById(R.id.rl_city);
		tv_city = (TextView) findViewById(R.id.tv_city);

		rl_agenly = (RelativeLayout) findViewById(R.id.rl_agenly);
		tv_agenly = (TextView) findViewById(R.id.tv_agenly);
		
		rl_hospital = (RelativeLayout) findViewById(R.id.rl_hospital);
		tv_hospital = (TextView) findViewById(R.id.tv_hospital);

		rl_departments = (RelativeLayout) findViewById(R.id.rl_departments);
		tv_departments = (TextView) findViewById(R.id.tv_departments);

		rl_doctor = (RelativeLayout) findViewById(R.id.rl_doctor);
		tv_doctor = (TextView) findViewById(R.id.tv_doctor);

		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		tv_time = (TextView) findViewById(R.id.tv_time);

		rl_pay_type = (RelativeLayout) findViewById(R.id.rl_pay_type);
		tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);

		rl_card_no = (RelativeLayout) findViewById(R.id.rl_card_no);
		tv_card_no = (TextView) findViewById(R.id.tv_card_no);

		rl_hope_address = (RelativeLayout) findViewById(R.id.rl_hope_address);
		tv_hope_address = (TextView) findViewById(R.id.tv_hope_address);

		rl_shop_address = (RelativeLayout) findViewById(R.id.rl_shop_address);
		tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
		tv_description = (TextView) findViewById(R.id.tv_description);
		// Lets a long description scroll inside the TextView; the touch listener below keeps the
		// parent from taking those drags.
		tv_description.setMovementMethod(ScrollingMovementMethod.getInstance());

		gv_pic = (FuGridView) findViewById(R.id.gv_pic);
		picAdapter = new PicGridAdapter(activity);
		gv_pic.setAdapter(picAdapter);

		tv_oid.setText("订单号：" + orderId);
		tv_description.setOnTouchListener(new View.OnTouchListener() {          
	        @Override  
	        public boolean onTouch(View v, MotionEvent event) {           

	            // Disallow the touch request for parent scroll on touch of child view  
	            v.getParent().requestDisallowInterceptTouchEvent(true);  
	            // Masking drops the pointer-index bits, so multi-touch events still compare as
	            // plain actions; only ACTION_UP hands scrolling back to the parent.
	            switch (event.getAction() & MotionEvent.ACTION_MASK){  
	            case MotionEvent.ACTION_UP:        
	                // Allow the touch request for parent scroll on touch of child view  
	                v.getParent().requestDisallowInterceptTouchEvent(false);  
	                break;  
	            }  
	            // Returning false leaves the event to the TextView, so its own scrolling still
	            // runs.
	            return false;  
	        }   
	    });
	}

	@Override
	public void clickRight() {
		// The layout, its buttons and the dialog are rebuilt on each tap and stored in fields, so
		// the listeners below always act on the dialog just shown.
		layout = LayoutInflater.from(activity).inflate(
				R.layout.dialog_delete_order, null);
		tv_cancle = (TextView) layout.findViewById(R.id.tv_cancle);
		tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);
		dialog = new AlterDialog(activity, layout);
		dialog.show();
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The confirmation dialog is closed first, so only the progress dialog is on
				// screen while the cancel request runs.
				showProgressDialog();
				cancleOrder();
			}
		});
	}

	/**
	 * getOrderInfo sends an empty message here once order is parsed. The Handler is created along
	 * with the activity, so setOrderInfo runs on that thread's looper whichever thread the
	 * callback comes from.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			setOrderInfo();
		}
	};

	/**
	 * Needs order to be non-null; it is only reached through handler, after getOrderInfo has
	 * checked that. The non-empty checks only switch rows to visible, so a row whose field is
	 * empty keeps whatever visibility it had. Example: serviceTypeNo "10" with a non-empty remark
	 * first shows rl_address and rl_shop_address, then the type branch hides both again along with
	 * rl_agenly.
	 */
	private void setOrderInfo() {
		if(!TextUtils.isEmpty(order.remark)){
			rl_address.setVisibility(View.VISIBLE);
			tv_address.setText(order.remark);
		}
		if(!TextUtils.isEmpty(order.hospitalOfficeName)){
			rl_agenly.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(order.medicalInsuranceCard)){
			rl_card_no.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(order.areaName)){
			rl_city.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(order.standardOfficeName)){
			rl_departments.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(order.hospitalExpertName)){
			rl_expert.setVisibility(View.VISIBLE);
		}
		// totalMoney fills the fee row here, but for service type "24" the branch below overwrites
		// it with consultingfees.
		if(!TextUtils.isEmpty(order.totalMoney)){
			rl_fee.setVisibility(View.VISIBLE);
			tv_fee.setText(order.totalMoney+"元");
		}
		if(!TextUtils.isEmpty(order.address)){
			rl_hope_address.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(order.hospitalName)){
			rl_hospital.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(order.memberName)){
			rl_name.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(order.paymentType)){
			rl_pay_type.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(order.remark)){
			rl_shop_address.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(order.telephone)){
			rl_tel.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(order.actualServiceTime)){
			rl_time.setVisibility(View.VISIBLE);
		}
		// Texts are set whether or not their rows are visible, so a hidden row still holds its
		// value.
		tv_city.setText(order.areaName);
		// 按服务类型隐藏或显示对应的信息行
		if("4".equals(order.serviceTypeNo)){
			rl_shop_address.setVisibility(View.GONE);
		}else if("10".equals(order.serviceTypeNo)){
			rl_agenly.setVisibility(View.GONE);
			rl_shop_address.setVisibility(View.GONE);
			rl_address.setVisibility(View.GONE);
		}else if("22".equals(order.serviceTypeNo)){
			rl_agenly.setVisibility(View.GONE);
		}else if("2".equals(order.serviceTypeNo)){
			rl_agenly.setVisibility(View.GONE);
		}else if("15".equals(order.serviceTypeNo)){
			rl_agenly.setVisibility(View.GONE);
		}else if("23".equals(order.serviceTypeNo)){
			rl_hospital.setVisibility(View.GONE);
		}else if("24".equals(order.serviceTypeNo)){
			// Type "24" forces the fee and duration rows visible regardless of the checks above
			// and fills them from the consulting fee and minutes; if those fields are null, the
			// text reads null followed by the unit.
			rl_fee.setVisibility(View.VISIBLE);
			rl_duration.setVisibility(View.VISIBLE);
			tv_fee.setText(order.consultingfees+"元");
			tv_duration.setText(order.consultingTime+"分钟");
		}
		if(!TextUtils.isEmpty(order.experterLevelName)){
			rl_doctor.setVisibility(View.VISIBLE);
			tv_doctor.setText(order.experterLevelName);
		}
		tv_agenly.setText(order.hospitalName);
		tv_card_no.setText(order.medicalInsuranceCard);
		tv_departments.setText(order.standardOfficeName);
		tv_expert.setText(order.hospitalExpertName);
		tv_hope_address.setText(order.address);
		tv_hospital.setText(order.hospitalName);
		tv_name.setText(order.memberName);
		// "1" and "2" are the same paymentType codes that MyOrderActivity uses to choose Alipay or
		// WeChat; any other value leaves the label unchanged.
		if ("1".equals(order.paymentType)) {
			tv_pay_type.setText("支付宝");
		} else if ("2".equals(order.paymentType)) {
			tv_pay_type.setText("微信支付");
		}
		tv_shop_address.setText(order.remark);
		tv_tel.setText(order.telephone);
		if(!TextUtils.isEmpty(order.actualServiceTime)){
			// Only the part before the first space is shown, e.g. "X Y" shows "X". The length
			// check matters because a value made only of spaces splits into an empty array.
			String times[]=order.actualServiceTime.split(" ");
			if(times.length>0){
				tv_time.setText(times[0]);
			}
		}
		if (order.message != null) {
			// message is rendered as HTML, so tags in it become formatting in the description.
			tv_description.setText(Html.fromHtml(order.message));
		}
		if(!TextUtils.isEmpty(order.annexUrl)){
			// annexUrl is a comma-separated list, and each piece is handed to the picture grid; a
			// string made only of commas gives an empty array and is skipped.
			String imgs[] = order.annexUrl.split(",");
			if(imgs!=null && imgs.length>0){
				picAdapter.setImgs(imgs);
			}
		}
	}

	/**
	 * 获取订单详情
	 */
	private void getOrderInfo() {
		// 请求参数map
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(
				activity, "token", "");
		map.put("token", token);
		map.put("serviceOrderNo", orderId);
		FastHttp.ajax("http://crm.example:8070/app/appandroid/v1.0/serviceOrderView",
				map, App.getInstance().config,
				new AjaxCallBack() {
					@Override
					public void callBack(final ResponseEntity data) {
						hideProgressDialog();
						if (data.getContentAsString() != null) {
							try {
								JSONObject returnObj = new JSONObject(data
										.getContentAsString());
								Log.e("family", returnObj.toString());
								// As in the other requests, code must be the JSON string "0" or
								// "1"; anything else ends the callback with the progress dialog
								// hidden and nothing shown.
								if ("0".equals(returnObj.get("code"))) {
									toast(returnObj.get("message")
											.toString());
								} else if ("1".equals(returnObj.get("code"))) {
									// Each logList entry must have dealTime and statusName; a
									// missing key throws JSONException, which skips the rest of
									// this branch, so order is then never parsed.
									JSONArray arr = returnObj.getJSONObject("data").getJSONArray("logList");
									for(int i=0;i<arr.length();i++){
										HashMap<String, String> m = new HashMap<String, String>();
										m.put("dealTime", arr.getJSONObject(i).getString("dealTime"));
										m.put("statusName", arr.getJSONObject(i).getString("statusName"));
										maps.add(m);
									}
									// Entries are appended to maps without clearing it, which
									// relies on onCreate running this request only once.
									orderDetailsAdapter.setList(maps);
									order=new Gson().fromJson(returnObj.getJSONObject("data").getString("order"), OrderInfoBean.class);
									// When Gson yields null, the handler is not messaged, because
									// setOrderInfo reads order without a check.
									if(order!=null){
										handler.sendEmptyMessage(0);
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
						hideProgressDialog();
						return false;
					}
				});
	}

	/**
	 * 取消订单
	 */
	private void cancleOrder() {
		// 请求参数map
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String token = (String) SharePreferenceUtil.get(
				activity, "token", "");

		map.put("token", token);
		map.put("serviceOrderNo", orderId);
		
		FastHttp.ajax("http://crm.example:8070/app/appandroid/v1.0/cancelServiceOrder",
				map, App.getInstance().config,
				new AjaxCallBack() {
					@Override
					public void callBack(final ResponseEntity data) {
						// A null body is reported as a timeout and no retry is made; the order
						// stays as it was.
						hideProgressDialog();
						if (data.getContentAsString() != null) {
							try {
								JSONObject returnObj = new JSONObject(data
										.getContentAsString());
								Log.e("family", returnObj.toString());
								if ("0".equals(returnObj.get("code"))) {
									toast(returnObj.get("message")
											.toString());
								} else if ("1".equals(returnObj.get("code"))) {
									toast("订单取消成功");
									// On success the screen closes; if the order list screen is
									// beneath it, its onResume reload picks up the cancelled
									// order.
									finish();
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
						// Hides the progress dialog when the request is stopped, so it is not left
						// on screen.
						hideProgressDialog();
						return false;
					}
				});
	}
}
