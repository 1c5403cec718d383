/*
 * Drives one booking form that many service types share. getData reads the launch type (such as
 * "3.1" or "10.2") and shows, hides and retitles rows to suit it. Row clicks open picker screens
 * or bottom dialogs, and onActivityResult and the dialog confirm button write the picks into codes
 * such as cityCode, actualHospitalNo and deparmentNo and into their TextViews. Doctor levels come
 * from a network call in getDoctor. On submit, IsSubmit maps the type to a serviceType and checks
 * the rows that type needs, then every value is bundled for ConfirmOrderActivity. Several dialogs
 * reuse the layout, tv_cancle, tv_confirm and dialogButtom fields, and photo paths live in the
 * static Bimp lists.
 */
package com.bm.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.activity.My.MembersFamilyActivity;
import com.bm.adapter.PhotoGridAdapter;
import com.bm.app.App;
import com.bm.app.AppManager;
import com.bm.base.BaseActivity;
import com.bm.bean.HospitalList;
import com.bm.bean.LevelBean;
import com.bm.bean.MyFamily;
import com.bm.bean.MyInfo;
import com.bm.photo.Bimp;
import com.bm.photo.PhotoActivity;
import com.bm.photo.TestPicActivity;
import com.bm.picker.LevelType;
import com.bm.picker.SelectDatePicker;
import com.bm.picker.SelectDoctorLevelPicker;
import com.bm.util.GetImg;
import com.bm.util.SharePreferenceUtil;
import com.bm.widget.FuGridView;
import com.bm.widget.MyEditText;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交预约页面
 */

@SuppressLint("SetJavaScriptEnabled")
public class SubOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opens the camera in changePhoto; onActivityResult later reads its file_camera to get the
     * path of the picture just taken.
     */
    private GetImg getImg;
    /**
     * Reused holder. It starts as the launch extras, then outgoing bundles in onClick and result
     * extras in onActivityResult overwrite it, so code that needs the launch extras (getData,
     * IsSubmit) reads getIntent() again instead of trusting this field.
     */
    private Bundle bundle;
    /**photo*/
    private FuGridView gv_pic;
    /**
     * Shows the photos held in the static Bimp lists; it is refreshed in onResume and after a
     * camera shot.
     */
    PhotoGridAdapter photoAdapter;
    private String path = "";
    private List<Bitmap> imgBimp = new ArrayList<>();
    private List<String> imgDrr = new ArrayList<>();
    /*click*/
    private LinearLayout ll_phone;
    private LinearLayout ll_address;
    private RelativeLayout rl_hospital;
    private RelativeLayout rl_agenly;
    private LinearLayout ll_card_no;
    private RelativeLayout rl_doctor;
    private RelativeLayout rl_departments;
    private RelativeLayout rl_time;
    private Button btn_submit;
    private RelativeLayout rl_name;
    private RelativeLayout rl_city;
  //专家信息
    private LinearLayout ll_expert_info;
    private LinearLayout ll_shop_address;
    private RelativeLayout rl_expert;
    private RelativeLayout rl_duration;
    private RelativeLayout rl_fee;
    private RelativeLayout rl_paytype;
    private LinearLayout ll_hope_address;
    private LinearLayout ll_photo;
    private TextView tv_expert;
    private TextView tv_duration;
    private TextView tv_fee;
    private TextView tv_service_explain;
    private TextView tv_hospital_title;
    private TextView tv_deparment_title;
    private TextView tv_city_title;


    /**dialog*/
    private AlertDialogButtom dialogButtom;
    /**
     * Pickers inside the date and doctor-level dialogs. tv_confirm reads date_select when flag is
     * 1 and level_select when flag is 2, so each one holds a value only after its dialog has been
     * built.
     */
    private SelectDatePicker date_select;
    private SelectDoctorLevelPicker level_select;
    //分享
    private View layout;
    /**
     * Cancel and confirm views of the latest dialog. Their clicks reach onClick by id, so a
     * confirm press acts on the dialog that flag names and a cancel press closes the dialog held
     * in dialogButtom.
     */
    private TextView tv_cancle,tv_confirm;
    private Button btn_watch;
    private Button btn_wx;
    private Button btn_sina;
    /**
     * Share image, rebuilt from the launcher icon on each share button press.
     */
    private UMImage image;
    private FrameLayout.LayoutParams params;
    //et
    private MyEditText et_adress;
    private MyEditText et_phone;
    

    /** to  other*/
    private Activity activity;
    private Intent intent;
    private String title;
    /**
     * Launch type string such as "1.1" or "17.2"; getData and IsSubmit branch on it. In getData
     * every ".1" type hides the pay-type row and every ".2" type leaves it as laid out. IsSubmit
     * reloads it from the launch extras before validating.
     */
    private String type = "";
    /**
     * Filled by IsSubmit from type just before submission and sent under "serviceType". Several
     * types share one value; for example 10.1, 10.2, 12.1 and 12.2 all give "10".
     */
    private String serviceType = "";
//  展示信息
    private MyEditText et_description;
    private MyEditText et_card_no;
	private MyEditText et_hope_address;
	private MyEditText et_shop_address;
    private TextView tv_agency;
    private TextView tv_hospital;
    private TextView tv_departments;
    private TextView tv_name;
    private TextView tv_city;
    private TextView tv_time;
    private TextView tv_doctor;
    private TextView tv_pay_type;

    /**
     * Last family member returned by MembersFamilyActivity (request 0); its customerNo replaces
     * the one read from the stored profile.
     */
    private MyFamily family;
    /**特殊参数*/
    private String expertNo = "";
    private String expertName = "";
    private String advisoryTime = "";
    private String advisoryFee = "";
    private String customerNo = "";
    //http
    private String actualHospitalNo = "";
    /**
     * experterLevelNo of the doctor level confirmed in the level dialog, kept as a string for the
     * outgoing bundle.
     */
    private String level = "";
    private String payType = "";//1支付宝2微信
    /**
     * Order amount passed on at submit. It is taken from the launch extras for 1.x, copied from
     * advisoryFee for 8.2 in getData, and copied from advisoryFee for 10.2 when a doctor level is
     * confirmed; otherwise it stays empty.
     */
    private String totalMoney = "";
    private String deparmentName = "";
    /**
     * Loaded only for the 1.x, 8.x and 10.x types; it is forwarded to the city, hospital and
     * agency pickers and at submit.
     */
    private String physicalsProductNo = "";
    /**
     * Holds the activity as a listener so the dialog built inside the AjaxCallBack in getDoctor
     * can wire its buttons to onClick, because a bare this there would mean the callback.
     */
    private View.OnClickListener clickListener = this;
    /**
     * Tells the shared tv_confirm handler which dialog is open: 1 for the date dialog (set by
     * rl_time), 2 for the doctor-level dialog (set by rl_doctor).
     */
    private int flag = 1;
    /**
     * Level data from the last successful getDoctor reply. Its index order matches the ids given
     * to App.levelList, which tv_confirm uses to look an entry up.
     */
    private List<LevelBean> levelBeans = new ArrayList<LevelBean>();
//    参数
    private String cityCode = "";
    /**
     * Date window bounds, read as strings from the launch extras. rl_time replaces missing or
     * unusable values before passing them to the date picker through App.
     */
    private String validDate = "0";
    private String maxDate = "0";
    /**
     * Chosen department number. It is cleared whenever the hospital, the agency or (outside 12.x)
     * the city changes, since a department belongs to the earlier pick.
     */
    private String deparmentNo = "";
    /**
     * Read from the launch extras by every type block in getData; it is passed to the city,
     * hospital and agency pickers and at submit.
     */
    private String cardServiceUnitId = "";
    /**
     * Request code for the camera shot, checked together with RESULT_OK in onActivityResult. Its
     * value is kept apart from the picker codes 0, 1, 2, 3 and 5.
     */
    private final int CAMERA_REQUEST_CODE = 4;
    /**
     * Sets up the screen in a fixed order: input mode, layout, the date limits from the launch
     * extras, then initView. initView must come before getData, because getData shows, hides and
     * fills the views that initView looked up. ADJUST_RESIZE shrinks the layout when the keyboard
     * opens so lower fields stay reachable.
     */
    @Override
    protected void onCreate (
    		Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不出现软件盘
        getWindow().setSoftInputMode(
        		WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                		| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        contentView(R.layout.ac_sub_order);
        AppManager.getInstance ().addActivity (this);
        getImg = new GetImg(this);
        activity = this;
        setTitleName("专家预约");
        // Without extras, validDate and maxDate keep "0". Bundle.getString gives null for a
        // missing key, so extras that lack these keys leave null here; rl_time later turns null
        // into a default.
        bundle = getIntent ().getExtras ();
        if(bundle != null){
        	validDate = bundle.getString("validDate");
        	maxDate = bundle.getString("maxDate");
        }
        initView();
        getData();
    }

	/**
	 * Handles the title bar's right button, which getData gives an icon only for 1.1, 1.2, 3.1 and
	 * 3.2. Each press inflates a new share dialog and replaces layout, tv_cancle and dialogButtom.
	 * The three platform buttons and cancel all go to onClick by id.
	 */
	@Override
	public void clickRight() {
		super.clickRight();
		layout = LayoutInflater.from (activity).inflate (R.layout.dialog_share, null);
	    tv_cancle = (TextView) layout.findViewById (R.id.tv_cancle);
	    btn_watch = (Button) layout.findViewById (R.id.btn_watch);
	    btn_wx = (Button) layout.findViewById (R.id.btn_wx);
	    btn_sina = (Button) layout.findViewById (R.id.btn_sina);
	    tv_cancle.setOnClickListener (this);
	    btn_watch.setOnClickListener (this);
	    btn_wx.setOnClickListener (this);
	    btn_sina.setOnClickListener (this);

	    dialogButtom = new AlertDialogButtom (activity, layout);
	    dialogButtom.show ();
	}
    /**
     * Looks up every view and wires the tappable rows to onClick; the expert info rows only
     * display values. It then sets up the photo grid and fills the name row and customerNo from
     * the profile JSON stored under "myinfo", leaving both untouched if parsing gives null.
     */
    private void initView () {
        /**ET*/
        et_adress = (MyEditText) findViewById (R.id.et_address);
        et_phone = (MyEditText) findViewById (R.id.et_phone);
        tv_agency = (TextView) findViewById (R.id.tv_agency);
        tv_service_explain = (TextView) findViewById (R.id.tv_service_explain);
        tv_hospital_title = findTextViewById (R.id.tv_hospital_title);
        tv_deparment_title = (TextView) findViewById (R.id.tv_deparment_title);
        /** LL */
        ll_address = findLinearLayoutById (R.id.ll_address);
        ll_phone = findLinearLayoutById (R.id.ll_phone);
        ll_photo = findLinearLayoutById (R.id.ll_photo);
        /** RL */
        rl_name = (RelativeLayout) findViewById (R.id.rl_name);
        rl_name.setOnClickListener (this);
        tv_name = (TextView) findViewById (R.id.tv_name);
        rl_city = (RelativeLayout) findViewById (R.id.rl_city);
        rl_city.setOnClickListener (this);
        tv_city_title = (TextView) findViewById(R.id.tv_city_title);
        tv_city = (TextView) findViewById(R.id.tv_city);
        rl_hospital = (RelativeLayout) findViewById (R.id.rl_hospital);
        rl_hospital.setOnClickListener(this);
        tv_hospital = (TextView) findViewById (R.id.tv_hospital);
        rl_departments = (RelativeLayout) findViewById (R.id.rl_departments);
        rl_departments.setOnClickListener(this);
        tv_departments = (TextView) findViewById(R.id.tv_departments);
        rl_time = (RelativeLayout) findViewById (R.id.rl_time);
        rl_time.setOnClickListener(this);
        tv_time = (TextView) findViewById (R.id.tv_time);
        /**EditText*/
        et_card_no = (MyEditText) findViewById (R.id.et_card_no);
        et_description = (MyEditText) findViewById (R.id.et_description);
        /**other*/
        gv_pic = (FuGridView) findViewById (R.id.gv_pic);
        /**提交*/
        btn_submit = (Button) findViewById (R.id.btn_submit);
        btn_submit.setOnClickListener (this);
        /**机构*/
        rl_agenly = (RelativeLayout) findViewById (R.id.rl_agency);
        rl_agenly.setOnClickListener (this);
        rl_paytype = (RelativeLayout) findViewById (R.id.rl_pay_type);
        rl_paytype.setOnClickListener (this);
        ll_card_no = (LinearLayout) findViewById (R.id.ll_card_no);
        ll_hope_address = (LinearLayout) findViewById (R.id.ll_hope_address);
        et_hope_address = (MyEditText) findViewById (R.id.et_hope_address);
        ll_expert_info = (LinearLayout) findViewById (R.id.ll_expert_info);
        rl_expert = (RelativeLayout) findViewById (R.id.rl_expert);
        rl_fee = (RelativeLayout) findViewById (R.id.rl_fee);
        rl_duration = (RelativeLayout) findViewById (R.id.rl_duration);
        tv_expert = (TextView) findViewById (R.id.tv_expert);
        tv_fee = (TextView) findViewById (R.id.tv_fee);
        tv_duration = (TextView) findViewById (R.id.tv_duration);
        rl_doctor = (RelativeLayout) findViewById (R.id.rl_doctor);
        rl_doctor.setOnClickListener(this);
        tv_doctor = (TextView) findViewById (R.id.tv_doctor);
        ll_shop_address = (LinearLayout) findViewById (R.id.ll_shop_address);
        et_shop_address = (MyEditText) findViewById (R.id.et_shop_address);
        tv_pay_type = (TextView) findViewById (R.id.tv_pay_type);

        setListener();
        photoAdapter = new PhotoGridAdapter(this);
        gv_pic.setAdapter(photoAdapter);
        MyInfo myInfo = new Gson().fromJson(SharePreferenceUtil.get(activity,"myinfo","").toString(),MyInfo.class);
        if(myInfo!=null){
        	customerNo = myInfo.customerNo;
        	tv_name.setText(myInfo.name);
        }
    }

    /**
     * Wires the photo grid taps and the scrolling behaviour of the description box.
     */
    private void setListener() {
        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
            		AdapterView<?> parent,
            		View view,
            		int position,
                    long id) {
                // An index equal to the photo count is the cell past the last photo, and tapping
                // it starts picking. For example, with 2 photos in Bimp.bmp, positions 0 and 1
                // open PhotoActivity at that index and position 2 calls changePhoto.
                if (position ==Bimp.bmp.size()) {
                    changePhoto();
                }else {
                    Intent intent = new Intent(activity, PhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
        // While a finger is on the description box, the parent is told not to intercept, so drags
        // scroll the text inside the box rather than the page; ACTION_UP hands control back.
        // Returning false lets the EditText still handle the touch itself.
        et_description.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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

    /**
     * Shows a bottom dialog to take a photo or pick one from the album. External storage is
     * checked once, when the dialog opens, and both choices refuse with a toast if it is not
     * mounted. The camera result returns through onActivityResult. The album screen is opened with
     * plain startActivity, so nothing comes back from it through onActivityResult; the grid
     * refreshes in onResume instead.
     */
    private void changePhoto() {
        final boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_take_photo, null);
        // A local dialog, separate from the dialogButtom field, so closing it does not touch the
        // share, date or level dialogs.
        final AlertDialogButtom dialogButtom = new AlertDialogButtom(activity, layout);
        dialogButtom.show();
        //选择相机
        TextView tv_camera = (TextView) layout.findViewById(R.id.tv_camera);
        //手机相册
        TextView tv_photo = (TextView) layout.findViewById(R.id.tv_photo);
        //取消
        TextView tv_cancle = (TextView) layout.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogButtom.dissmiss();
            }
        });
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogButtom.dissmiss();
                if (!sdCardExist) {
                    toast("存储卡异常");
                } else {
                    // GetImg writes the capture to file_camera, and the result comes back under
                    // CAMERA_REQUEST_CODE.
                    getImg.goToCamera();
                    dialogButtom.dissmiss();
                }
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogButtom.dissmiss();
                if (!sdCardExist) {
                    toast("存储卡异常");
                    return;
                } else {
                    Intent intent = new Intent(activity, TestPicActivity.class);
                    startActivity(intent);
                    dialogButtom.dissmiss();
                }

            }
        });
    }
    /**
     * Runs on every return to this screen, including from the album and photo preview screens, so
     * the grid is rebuilt from the static Bimp lists each time.
     */
    @Override
	protected void onResume() {
        photoAdapter.update();
    	super.onResume();
    }
    /**
     * One handler, told apart by view id, for the form rows, the submit button, the buttons of the
     * share, date and doctor-level dialogs, and the share platforms. Picker rows start a child
     * screen for a result and return at once; the chosen values arrive later in onActivityResult.
     */
    @Override
    public void onClick(
    		View v) {
        switch (v.getId()) {
            // 修改姓名
            case R.id.rl_name:
               // Type "1" is passed to the family screen; the chosen member comes back under
               // request 0 as the "family" extra.
               intent = new Intent(activity, MembersFamilyActivity.class);
               bundle = new Bundle();
               bundle.putString("type", "1");
               intent.putExtras(bundle);
               startActivityForResult(intent, 0);
			break;
            case R.id.rl_city:
            	// 12.x uses a different city screen and passes it nothing. Other types pass
            	// cardServiceUnitId, physicalsProductNo and type "2"; putExtras merges the
            	// bundle's "type" with the extras already put.
            	if("12.1".equals(type) || "12.2".equals(type)){
            		intent = new Intent(activity, CheckMyCityActivity.class);
                	startActivityForResult(intent, 1);
            	}else{
            		intent = new Intent(activity, CheckCityActivity.class);
                	bundle = new Bundle();
                	bundle.putString("type", "2");
                	intent.putExtra("cardServiceUnitId", cardServiceUnitId);
                	intent.putExtra("physicalsProductNo", physicalsProductNo);
                	intent.putExtras(bundle);
                	startActivityForResult(intent, 1);
            	}
            break;
            case R.id.rl_hospital:
            	if("12.1".equals(type) || "12.2".equals(type) || "10.1".equals(type) || "10.2".equals(type)){
            		intent = new Intent(activity, CheckHospitalActivity.class);
            		// 10.x and 12.x hospitals are not filtered by a chosen city; the fixed code
            		// that getData sets for 10.x is sent, also after IsSubmit has cleared it.
            		intent.putExtra("cityCode", "1111111111111");
                	intent.putExtra("cardServiceUnitId", cardServiceUnitId);
                	intent.putExtra("physicalsProductNo", physicalsProductNo);
                	startActivityForResult(intent, 3);
            	}else{
            		// Other types need a city first. For example, 4.1 with no city chosen gets a
            		// toast and no screen opens.
            		if("".equals(cityCode)){
                        toast("请选择城市");
                        return;
                    }
                    intent = new Intent(activity, CheckHospitalActivity.class);
                    intent.putExtra("cityCode", cityCode);
                	intent.putExtra("cardServiceUnitId", cardServiceUnitId);
                	intent.putExtra("physicalsProductNo", physicalsProductNo);
                    startActivityForResult(intent, 3);
            	}

            break;
            case R.id.rl_departments:
                  // A hospital or agency pick must come first, since the department list is
                  // requested by actualHospitalNo.
                  if("".equals(actualHospitalNo)){
            		  toast("请选择医院");
            		  return;
            	  }

                  intent = new Intent(activity,CheckDeparmentActivity.class);
                  intent.putExtra("actualHospitalNo", actualHospitalNo);
                  startActivityForResult(intent, 5);
            break;
            case R.id.rl_doctor:
          	  // Same precondition as for departments; deparmentNo may still be empty and is sent
          	  // as it is.
          	  if("".equals(actualHospitalNo)){
          		  toast("请选择医院");
          		  return;
          	  }
          	  //1 time  2 doctor
          	  flag = 2;
          	  // Both callbacks of getDoctor hide the progress dialog again. The level dialog opens
          	  // only after the response arrives.
          	  showProgressDialog();
  			  getDoctor();
          break;
            case R.id.rl_time:
            	  flag = 1;
				// Normalises the date limits before each dialog. A missing, empty, "null" or "0"
				// maxDate becomes "366", and a missing, empty or "null" validDate becomes "0"; for
				// example, extras with maxDate "0" give "366". The adjusted values stay in the
				// fields for later opens.
				if(maxDate == null || "".equals(maxDate) || "null".equals(maxDate) || "0".equals(maxDate)){
    				maxDate = "366";
    			}
                if(validDate == null || "".equals(validDate) || "null".equals(validDate)){
					validDate = "0";
				}
    			// The date picker gets no arguments here, so the limits go through these static
    			// App fields, which are set before the dialog layout is inflated.
    			App.validDate = validDate;
    			App.maxDate = maxDate;
    			// Builds a fresh date dialog each time. It replaces layout, tv_cancle, tv_confirm
    			// and dialogButtom, and its buttons come back to this method.
    			layout  = LayoutInflater.from (activity).inflate (R.layout.dialog_select_date, null);
    		    tv_cancle = (TextView) layout.findViewById (R.id.tv_cancle);
    		    tv_confirm = (TextView) layout.findViewById (R.id.tv_confirm);
    		    date_select = (SelectDatePicker) layout.findViewById (R.id.sp_select);
    			
    		    tv_cancle.setOnClickListener (this);
    		    tv_confirm.setOnClickListener (this);
    			
    		    dialogButtom = new AlertDialogButtom (
    		    		activity, layout);
    		    dialogButtom.show ();
            break;
            // Opens a separate payment dialog whose buttons have their own listeners and do not
            // use the shared tv_cancle or tv_confirm.
            case R.id.rl_pay_type:
            	changePayType();
            break;
            // Needs a city. The agency picker gets type "2", cityCode and the two ids, and its
            // choice returns under request 2 into actualHospitalNo.
            case R.id.rl_agency:
                if(!"".equals(cityCode)){
                    Intent agencyIntent = new Intent(activity,CheckAgenlyActivity.class);
                    bundle = new Bundle();
                    bundle.putString("type", "2");
                    bundle.putString("cityCode", cityCode);
                    bundle.putString("cardServiceUnitId", cardServiceUnitId);
                    bundle.putString("physicalsProductNo", physicalsProductNo);
                    agencyIntent.putExtras(bundle);
                    startActivityForResult(agencyIntent, 2);
                }else{
                    toast("请选择城市");
                }
            break;
            case R.id.btn_submit:
                // IsSubmit must run first, because it sets serviceType and, for 10.x, clears
                // cityCode, and both go into the bundle below. A false result keeps the user on
                // this screen with a toast.
                if(IsSubmit()){
                    bundle = new Bundle();
                    bundle.putString("serviceType", serviceType);
                    // Display texts and their codes are both passed; for example, "city" comes
                    // from tv_city and "cityCode" from the field.
                    bundle.putString("name", tv_name.getText().toString());
                    bundle.putString("customerNo", customerNo);
                    bundle.putString("physicalsProductNo", physicalsProductNo);
                    bundle.putString("expertName", expertName);
                    bundle.putString("advisoryTime", advisoryTime);
                    bundle.putString("advisoryFee", advisoryFee);
                    bundle.putString("level", level);
                    bundle.putString("levelName", tv_doctor.getText().toString());
                    bundle.putString("expertNo", expertNo);
                    bundle.putString("agency", tv_agency.getText().toString());
                    bundle.putString("actualHospitalNo", actualHospitalNo);
                    bundle.putString("city", tv_city.getText().toString());
                    bundle.putString("cityCode", cityCode);
                    bundle.putString("cardServiceUnitId", cardServiceUnitId);
                    bundle.putString("time", tv_time.getText().toString());
                    bundle.putString("pay", tv_pay_type.getText().toString());
                    bundle.putString("payType", payType);
                    bundle.putString("totalMoney", totalMoney);
                    bundle.putString("type", type);
                    bundle.putString("hospital", tv_hospital.getText().toString());
                    bundle.putString("deparmentName", tv_departments.getText().toString());
                    bundle.putString("deparmentNo", deparmentNo);
                    bundle.putString("familyAddress", et_adress.getText().toString());
                    // The key "tel" and the key "photo" both read et_phone.
                    bundle.putString("tel", et_phone.getText().toString());
                    bundle.putString("adress", et_hope_address.getText().toString());
                    bundle.putString("shopAdress", et_shop_address.getText().toString());
                    bundle.putString("photo", et_phone.getText().toString());
                    bundle.putString("cardNo", et_card_no.getText().toString());
                    bundle.putString("hopeAdress", et_hope_address.getText().toString());
                    bundle.putString("message", et_description.getText().toString());
                    openActivity (ConfirmOrderActivity.class, bundle);
                }else{
                    toast("请补充完整信息");
                }
            break;
            // Closes only the dialog held in dialogButtom, which is the one built last.
            case R.id.tv_cancle:
            	dialogButtom.dissmiss();
			break;
		    case R.id.tv_confirm:
		    	// For the doctor level, the picker's code string is the index that getDoctor gave
		    	// as the id. For example, code "1" selects levelBeans.get(1), whose
		    	// experterLevelNo becomes level and whose consultingfees becomes advisoryFee. Only
		    	// 10.2 copies that fee into totalMoney.
		    	if(flag == 1){
		    		tv_time.setText(date_select.getLevel_string());
				}else if(flag == 2){
					level = String.valueOf(levelBeans.get(Integer.parseInt(level_select.getLevel_code_string())).experterLevelNo);
					tv_doctor.setText(level_select.getLevel_string());
					advisoryFee = levelBeans.get(Integer.parseInt(level_select.getLevel_code_string())).consultingfees+"";
					if(type.equals("10.2")){
						totalMoney = advisoryFee;
					}
				}
		    	dialogButtom.dissmiss();
		    break;
		    case R.id.btn_watch:
		    	// All three share buttons send the same title, text, launcher icon and link; only
		    	// the platform differs. The outcome toasts come from umShareListener.
		    	image = new UMImage(activity, R.drawable.ic_launcher);
		        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).
		                setCallback(umShareListener)
		                .withTitle("禾安医疗")
		                .withMedia(image)
		                .withText("禾安医疗")
		                .withTargetUrl("http://share.example/appShare/Qr_code.html")
		                .share();
			break;
			case R.id.btn_wx:
				image = new UMImage(activity, R.drawable.ic_launcher);
		       new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).
		               setCallback(umShareListener)
		               .withTitle("禾安医疗")
		               .withMedia(image)
		               .withText("禾安医疗")
		               .withTargetUrl("http://share.example/appShare/Qr_code.html")
		               .share();
			break;
			case R.id.btn_sina:
				image = new UMImage(activity, R.drawable.ic_launcher);
		       new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).
		               setCallback(umShareListener)
		               .withTitle("禾安医疗")
		               .withMedia(image)
		               .withText("禾安医疗")
		               .withTargetUrl("http://share.example/appShare/Qr_code.html")
		               .share();
			break;
        }
    }

    /**
     * Writes each picker's result into the form. Only the camera branch looks at resultCode; the
     * others act whenever data is non-null, so a picker that returns an Intent on cancel is
     * treated as a choice.
     */
    @Override
    protected void onActivityResult(
    		int requestCode,
    		int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 family member, 1 city, 2 agency, 3 hospital, CAMERA_REQUEST_CODE (4) camera, 5
        // department. Each must match the code used in the matching startActivityForResult call.
        switch (requestCode) {
            case 0:
               // Besides using the member's customerNo for this order, stores it in preferences
               // under "customerNo" as a string.
               if(data != null){
            	   family = (MyFamily)data.getExtras().get("family");
            	   customerNo = family.customerNo;
            	   tv_name.setText(family.name);
            	   SharePreferenceUtil.put(activity, "customerNo", String.valueOf(family.customerNo));
               }
            break;
            case 1:
               if(data != null){
                   Bundle bundle = data.getExtras();
            	   // 12.x keeps the hospital and department, since its hospital screen is not
            	   // given the chosen city.
            	   if("12.1".equals(type) || "12.2".equals(type)){
            		   String city = bundle.getString("cityName");
                       cityCode = String.valueOf(bundle.getInt("cityID"));
                       tv_city.setText(city);
            	   }else{
            		   String city = bundle.getString("cityName");
                       cityCode = String.valueOf(bundle.getInt("cityID"));
                       tv_city.setText(city);
                       // 城市变更后清空已选机构、医院和科室
                       actualHospitalNo = "";
                       actualHospitalNo = "";
                       deparmentNo = "";
                       tv_agency.setText("");
                       tv_hospital.setText("");
                       tv_departments.setText("");
            	   }
               }
            break;
            case 2:
                // The agency result is an item object under "HospitcalItem". Its hospital number
                // shares actualHospitalNo with the hospital picker, and the department is reset
                // because it was chosen for the earlier organisation.
                if(data!=null){
                    HospitalList.DataEntity.HospitcalItem item = (HospitalList.DataEntity.HospitcalItem)data.getExtras().get("HospitcalItem");
                    actualHospitalNo = String.valueOf(item.getHospitalNo());
                    tv_agency.setText(item.getHospitalName());
                    deparmentNo = "";
                    tv_departments.setText("");
                }
            break;
            case 3:
                // The keys "actualHospitalNo" and "hopitalName" must match what the hospital
                // screen puts, spelling included.
                if(data!=null){
                    bundle = data.getExtras();
                    actualHospitalNo = bundle.getString("actualHospitalNo");
                    tv_hospital.setText(bundle.getString("hopitalName"));
                    deparmentNo = "";
                    tv_departments.setText("");
                }
            break;
            case CAMERA_REQUEST_CODE:
            	// The photo is taken from the file GetImg wrote, not
            	// from the returned Intent, so data is not checked here.
            	if(resultCode == RESULT_OK){
                    // The path of file_camera is appended to Bimp.drr, and the grid is redrawn to
                    // show the new photo.
                    Uri uri = Uri.fromFile(getImg.file_camera);
                    if (uri != null) {
                        String path = uri.getPath();
                        Bimp.drr.add(path);
                        photoAdapter.notifyDataSetChanged();
                    }
            	}
			break;
            case 5:
            	// The department result replaces only the department; hospital and city stay.
            	if(data != null){
            		bundle = data.getExtras();
            		deparmentNo = bundle.getString("deparmentNo");
            		tv_departments.setText(bundle.getString("deparmentName"));
            	}
            break;
        }
    }
    
    /**
     * Asks the server for the doctor levels of the chosen hospital and department, sending the
     * stored token; deparmentNo may be empty. A "1" code fills levelBeans and App.levelList and
     * opens the level dialog, and an empty list shows a busy toast instead. A "0" code shows the
     * server message, and a null body is reported as a timeout.
     */
    private void getDoctor () {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String> ();
        String token = (String) SharePreferenceUtil.get(activity,"token","");
        map.put ("token", token);
        map.put ("hospitalNo", actualHospitalNo);
        map.put ("hospitalOfficeNo", deparmentNo);
        FastHttp.ajax("http://crm.example:8070/app/appandroid/v1.0/getExperterLevel", map,
        		App.getInstance ().config, new AjaxCallBack () {
            // Hides the progress dialog that rl_doctor opened before the request.
            @Override
            public boolean stop () {
                hideProgressDialog();
                return false;
            }

            @Override
            public void callBack (
            		ResponseEntity data) {
                hideProgressDialog();
                if (data.getContentAsString () != null) {
                    try {
                        JSONObject object = new JSONObject (data.getContentAsString ());
                        Log.e("family",object.toString());
                        // The code is compared to strings, so a numeric code would match neither
                        // branch and nothing is shown.
                        if("0".equals(object.get("code"))){
                            toast (object.get ("message").toString ());
                        }else if("1".equals(object.get("code"))){
                             String list = object.getJSONObject("data").getString("list");
                             Gson gson = new Gson ();
                             List<LevelBean> levelList = gson.fromJson (
                                     list, new TypeToken<List<LevelBean>> () {
                                     }.getType ());
                                     if(levelList!=null && levelList.size ()>0){
                                    	 // Replaced only on a non-empty reply, so an empty reply
                                    	 // keeps the previous levels.
                                    	 levelBeans.clear();
                                    	 levelBeans.addAll(levelList);
                                    	 // App.levelList is emptied and rebuilt in the same order,
                                    	 // and each entry's id is its index. For example, the
                                    	 // second level gets id "1", and a fee of 200 gives a name
                                    	 // of its memo followed by "(单次200元)".
                                    	 App.levelList.removeAll(App.levelList);
                                    	 for(int i = 0;i<levelList.size ();i++){
                                             LevelType levelType = new LevelType ();
                                             levelType.setId (i + "");
                                             levelType.setName (levelList.get(i).experterMemo + "(单次" + levelList.get(i)
                                             .consultingfees + "元)");
                                             App.levelList.add (levelType);
                                         }
                                         // Built only after the levels arrive. Like the date
                                         // dialog, it replaces the shared dialog fields, and flag
                                         // is already 2.
                                         layout  = LayoutInflater.from (activity).inflate (R.layout.dialog_select_doctor_level, null);
                                   	     tv_cancle = (TextView) layout.findViewById (R.id.tv_cancle);
                                   	     tv_confirm = (TextView) layout.findViewById (R.id.tv_confirm);
                                   	     level_select = (SelectDoctorLevelPicker) layout.findViewById (R.id.sp_select);
                                         tv_cancle.setOnClickListener (clickListener);
                                         tv_confirm.setOnClickListener (clickListener);
                                           
                                         dialogButtom = new AlertDialogButtom (
                                         		activity, layout);
                                           dialogButtom.show ();
                                     }else{
                                    	 toast("医生繁忙中。。。");
                                    	 return;
                                     }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace ();
                    }
                } else {
                    toast ("请求超时，请重试！");
                }
            }
        });
    }
    
    /**
     * The Bimp lists are static and outlive this activity, so they are emptied here; otherwise the
     * next booking form would start with these photos.
     */
    @Override
    protected void onDestroy() {
        Bimp.drr.removeAll(Bimp.drr);
        Bimp.bmp.removeAll(Bimp.bmp);
        super.onDestroy();
    }

    /**
     * Turns a media-store content Uri into a file path by querying the DATA column and reading the
     * first row; a null Uri gives "". managedQuery ties the cursor to the activity's lifecycle.
     */
    public String getGalleryPath(Uri mImageCaptureUri) {
        if (mImageCaptureUri != null) {
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = activity.managedQuery(mImageCaptureUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else {
            return "";
        }
    }
    /**
     * Bottom dialog with two payment choices. Each choice sets payType and the label text and
     * closes the dialog. IsSubmit reads the label, not payType, for 1.x and 13.x.
     */
    private void changePayType() {
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_select_pay_type, null);
        final AlertDialogButtom dialogButtom = new AlertDialogButtom(activity, layout);
        dialogButtom.show();
        //支付宝
        TextView tv_alipay = (TextView) layout.findViewById(R.id.tv_alipay);
        //微信支付
        TextView tv_wx_pay = (TextView) layout.findViewById(R.id.tv_wx_pay);
        //取消
        TextView tv_cancle = (TextView) layout.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogButtom.dissmiss();
            }
        });
        tv_wx_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogButtom.dissmiss();
                payType = "2";
                tv_pay_type.setText("微信支付");
                
            }
        });
        tv_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogButtom.dissmiss();
                payType = "1";
                tv_pay_type.setText("支付宝");
            }
        });
    }
    /**
     * Configures the form for the launch type. title and type come from the launch extras. Each
     * type then has its own block, which loads the ids it needs, sets the explanation text and
     * description hint, retitles rows, and shows or hides rows. The blocks are separate ifs on
     * distinct literals, so exactly one runs for a known type; for an unknown or null type only
     * the title is set. 1.2, 8.2 and 10.2 also preselect payType "1".
     */
    private void getData () {
    	if(getIntent () != null){
    		bundle = getIntent ().getExtras ();
    		title = bundle.getString ("title");
    		type = bundle.getString ("type");
    		setTitleName (title);

    		if(type != null){
    			// 1.x books through an organisation (the agency row) in a chosen city. The photo,
    			// hospital, department and card rows are hidden, and the share icon appears in the
    			// title bar.
    			if(type.equals ("1.1")){
    				setRightImg(R.drawable.icon_share);
    				physicalsProductNo = bundle.getString("physicalsProductNo");
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				totalMoney = bundle.getString("totalMoney");
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("请选择您的体检机构和期望的体检预约时间，由禾安帮您预约健康体检，并协助做好体检前准备事宜。");
    				et_description.setHint("请详细描述您的健康问题和服务需求，禾安医疗将尽最大的努力为您提供专业，高效和优异的医疗和健康管理服务。");
    				ll_photo.setVisibility(View.GONE);
    				rl_hospital.setVisibility(View.GONE);
    				rl_departments.setVisibility(View.GONE);
    				rl_paytype.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    			}
    			if(type.equals ("1.2")){
    				setRightImg(R.drawable.icon_share);
    				physicalsProductNo = bundle.getString("physicalsProductNo");
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				totalMoney = bundle.getString("totalMoney");
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("请选择您的体检机构和期望的体检预约时间，由禾安帮您预约健康体检，并协助做好体检前准备事宜。");
    				et_description.setHint("请详细描述您的健康问题和服务需求，禾安医疗将尽最大的努力为您提供专业，高效和优异的医疗和健康管理服务。");
    				payType = "1";
    				ll_photo.setVisibility(View.GONE);
    				rl_hospital.setVisibility(View.GONE);
    				rl_departments.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    			}
    			// 2.x asks only for name, time and description; the city, hospital, department,
    			// agency and card rows are hidden.
    			if(type.equals ("2.1")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("根据您提供的体检报告，给予专业的分析和指导意见，帮助您了解自己的健康状况。");
    				et_description.setHint("请详细描述您的健康问题和服务需求，禾安医疗将尽最大的努力为您提供专业，高效和优异的医疗和健康管理服务。");
    				rl_city.setVisibility(View.GONE);
    				rl_hospital.setVisibility(View.GONE);
    				rl_departments.setVisibility(View.GONE);
    				rl_agenly.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    				rl_paytype.setVisibility(View.GONE);
    			}
    			if(type.equals ("2.2")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("根据您提供的体检报告，给予专业的分析和指导意见，帮助您了解自己的健康状况。");
    				et_description.setHint("请详细描述您的健康问题和服务需求，禾安医疗将尽最大的努力为您提供专业，高效和优异的医疗和健康管理服务。");
    				rl_city.setVisibility(View.GONE);
    				rl_hospital.setVisibility(View.GONE);
    				rl_departments.setVisibility(View.GONE);
    				rl_agenly.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    			}
    			// 3.x keeps the city, hospital and department rows and hides the agency row (and,
    			// for 3.1, the pay type).
    			if(type.equals ("3.1")){
    				setRightImg(R.drawable.icon_share);
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("根据您的自身临床病症，就诊时间，医院偏好等，为您推荐合适的专家，并完成预约挂号或全程就诊陪同服务。");
    				et_description.setHint("请详细描述您的症状、持续时间、伴随症状、疾病诱因和您服用过什么药物？是否是复诊？是否有指定医生？");
    				rl_agenly.setVisibility(View.GONE);
    				rl_paytype.setVisibility(View.GONE);
    			}
    			if(type.equals ("3.2")){
    				setRightImg(R.drawable.icon_share);
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("根据您的自身临床病症，就诊时间，医院偏好等，为您推荐合适的专家，并完成预约挂号或全程就诊陪同服务。");
    				et_description.setHint("请详细描述您的症状、持续时间、伴随症状、疾病诱因和您服用过什么药物？是否是复诊？是否有指定医生？");
    				rl_agenly.setVisibility(View.GONE);
    			}
    			// 4.x retitles the hospital row and hides department and agency; IsSubmit requires
    			// a hospital for these types.
    			if(type.equals ("4.1")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("禾安医疗将根据您的需求，为您预约医院各种特种检查项目（包括但不限于PET-CT，CT、核磁，B超等）。该服务一旦预约成功，如有取消，将扣除相关权益！");
    				et_description.setHint("请详细描述您的服务需求并告知我们您所在医院的辅助检查项目及申请单上标明的预约时间。");
    				tv_hospital_title.setText("请选择医院");
    				rl_departments.setVisibility(View.GONE);
    				rl_agenly.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    				rl_paytype.setVisibility(View.GONE);
    			}
    			if(type.equals ("4.2")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("禾安医疗将根据您的需求，为您预约医院各种特种检查项目（包括但不限于PET-CT，CT、核磁，B超等）。该服务一旦预约成功，如有取消，将扣除相关权益！");
    				et_description.setHint("请详细描述您的服务需求并告知我们您所在医院的辅助检查项目及申请单上标明的预约时间。");
    				tv_hospital_title.setText("请选择医院");
    				rl_departments.setVisibility(View.GONE);
    				rl_agenly.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    			}
    			// 5.x keeps both the hospital and department rows and retitles them, and IsSubmit
    			// requires both.
    			if(type.equals ("5.1")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("将根据您的需求，协助安排住院事宜等。该服务一旦预约成功，如有取消，将扣除相关权益！");
    				et_description.setHint("请详细描述您的服务需求并告知我们您的入院预约单的住院单号和预约时间。");
    				tv_hospital_title.setText("请选择医院");
    				tv_deparment_title.setText("请选择科室");

    				rl_agenly.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    				rl_paytype.setVisibility(View.GONE);
    			}
    			if(type.equals ("5.2")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("将根据您的需求，协助安排住院事宜等。该服务一旦预约成功，如有取消，将扣除相关权益！");
    				et_description.setHint("请详细描述您的服务需求并告知我们您的入院预约单的住院单号和预约时间。");
    				tv_hospital_title.setText("请选择医院");
    				tv_deparment_title.setText("请选择科室");

    				rl_agenly.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    			}
    			if(type.equals ("6.1")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("根据您自身临床病征，综合就诊时间、地点、医院偏好及或指定的医院、主刀医生等要求，协助进行手术预约服务。该服务一旦预约成功，如有取消，将扣除相关权益！");
    				et_description.setHint("请详细描述您的症状持续时间（伴随症状疾病诱因和您服用过什么药物？是否是复诊？是否有指定医生？");
    				rl_agenly.setVisibility(View.GONE);
    				rl_paytype.setVisibility(View.GONE);
    			}
    			if(type.equals ("6.2")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("根据您自身临床病征，综合就诊时间、地点、医院偏好及或指定的医院、主刀医生等要求，协助进行手术预约服务。该服务一旦预约成功，如有取消，将扣除相关权益！");
    				et_description.setHint("请详细描述您的症状持续时间（伴随症状疾病诱因和您服用过什么药物？是否是复诊？是否有指定医生？");
    				rl_agenly.setVisibility(View.GONE);
    			}
    			// 7.x hides the city and every organisation row, so only name, time and
    			// description remain.
    			if(type.equals ("7.1")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("禾安咨询专家通过电话坐席在线接受客户的个性化健康咨询和常见疾病咨询。");
    				et_description.setHint("请详细描述您的症状、持续时间、伴随症状、疾病诱因和您服用过什么药物？");
    				rl_city.setVisibility(View.GONE);
    				rl_hospital.setVisibility(View.GONE);
    				rl_departments.setVisibility(View.GONE);
    				rl_agenly.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    				rl_paytype.setVisibility(View.GONE);
    			}
    			if(type.equals ("7.2")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("禾安咨询专家通过电话坐席在线接受客户的个性化健康咨询和常见疾病咨询。");
    				et_description.setHint("请详细描述您的症状、持续时间、伴随症状、疾病诱因和您服用过什么药物？");
    				rl_city.setVisibility(View.GONE);
    				rl_hospital.setVisibility(View.GONE);
    				rl_departments.setVisibility(View.GONE);
    				rl_agenly.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    			}
    			// 8.x arrives with a fixed expert. Name, duration and fee come from the extras
    			// into both the fields and the expert info block, which is shown. 8.1 hides the
    			// fee row; 8.2 keeps it, sets totalMoney to the fee and preselects payType "1".
    			if(type.equals ("8.1")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				physicalsProductNo = bundle.getString("physicalsProductNo");
    				tv_service_explain.setText("禾安合作三甲医院专家，通过约定时间/电话在线方式接受您的个性化健康咨询和常见疾病咨询。");
    				et_description.setHint("请详细描述您的症状、持续时间、伴随症状、疾病诱因和您服用过什么药物？");
    				expertName = bundle.getString ("expertName");
    				advisoryTime = bundle.getString ("advisoryTime");
    				advisoryFee = bundle.getString ("advisoryFee");
    				tv_expert.setText (bundle.getString ("expertName"));
    				tv_duration.setText (advisoryTime);
    				tv_fee.setText (advisoryFee);
    				expertNo = bundle.getString ("expertNo");
    				
    				ll_expert_info.setVisibility (View.VISIBLE);
    				rl_fee.setVisibility (View.GONE);
    				rl_hospital.setVisibility(View.GONE);
    				rl_departments.setVisibility(View.GONE);
    				rl_agenly.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    				rl_paytype.setVisibility (View.GONE);
    			}
    			if(type.equals ("8.2")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				physicalsProductNo = bundle.getString("physicalsProductNo");
    				tv_service_explain.setText("禾安合作三甲医院专家，通过约定时间/电话在线方式接受您的个性化健康咨询和常见疾病咨询。");
    				et_description.setHint("请详细描述您的症状、持续时间、伴随症状、疾病诱因和您服用过什么药物？");
    				expertName = bundle.getString ("expertName");
    				advisoryTime = bundle.getString ("advisoryTime");
    				advisoryFee = bundle.getString ("advisoryFee");
    				tv_expert.setText (bundle.getString ("expertName"));
    				totalMoney = advisoryFee;
    				tv_duration.setText (advisoryTime);
    				tv_fee.setText (advisoryFee);
    				payType = "1";
    				expertNo = bundle.getString ("expertNo");
    				ll_expert_info.setVisibility (View.VISIBLE);
    				rl_hospital.setVisibility(View.GONE);
    				rl_departments.setVisibility(View.GONE);
    				rl_agenly.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    			}
    			// 9.x hides the same rows as 2.x and 7.x.
    			if(type.equals ("9.1")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("根据您的健康状况选择需要体检的项目，设计个性化体检方案。并由禾安专职客服为您优选合作体检机构安排体检服务。");
    				et_description.setHint("请详细描述您的健康问题和服务需求，禾安医疗将尽最大的努力为您提供专业，高效和优异的医疗和健康管理服务。");
    				rl_city.setVisibility(View.GONE);
    				rl_hospital.setVisibility(View.GONE);
    				rl_departments.setVisibility(View.GONE);
    				rl_agenly.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    				rl_paytype.setVisibility(View.GONE);
    			}
    			if(type.equals ("9.2")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("根据您的健康状况选择需要体检的项目，设计个性化体检方案。并由禾安专职客服为您优选合作体检机构安排体检服务。");
    				et_description.setHint("请详细描述您的健康问题和服务需求，禾安医疗将尽最大的努力为您提供专业，高效和优异的医疗和健康管理服务。");
    				rl_city.setVisibility(View.GONE);
    				rl_hospital.setVisibility(View.GONE);
    				rl_departments.setVisibility(View.GONE);
    				rl_agenly.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    			}

    			// 10.x hides the city row and presets cityCode, which rl_hospital also sends for
    			// this type. The doctor row is shown, so a level has to be picked.
    			if(type.equals ("10.1")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				physicalsProductNo = bundle.getString("physicalsProductNo");
    				cityCode = "1111111111111";
    				tv_service_explain.setText("通过禾安远程医疗平台，为您提供三甲医院专家远程在线视频医疗咨询服务。");
    				et_description.setHint("请详细描述您的症状、持续时间、伴随症状、疾病诱因和您服用过什么药物？");
    				tv_hospital_title.setText("请选择医院");
    				tv_deparment_title.setText("请选择科室");
    				rl_doctor.setVisibility(View.VISIBLE);
    				rl_city.setVisibility(View.GONE);
    				rl_agenly.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    				rl_paytype.setVisibility(View.GONE);
    			}
    			if(type.equals ("10.2")){
    				cityCode = "1111111111111";
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				physicalsProductNo = bundle.getString("physicalsProductNo");
    				tv_service_explain.setText("通过禾安远程医疗平台，为您提供三甲医院专家远程在线视频医疗咨询服务。");
    				et_description.setHint("请详细描述您的症状、持续时间、伴随症状、疾病诱因和您服用过什么药物？");
    				tv_hospital_title.setText("请选择医院");
    				tv_deparment_title.setText("请选择科室");
    				payType = "1";
    				rl_agenly.setVisibility(View.GONE);
    				rl_city.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    				rl_doctor.setVisibility(View.VISIBLE);
    			}
    			// 11.x follows the 1.x layout: an agency in a chosen city, with no photo, hospital
    			// or department rows.
    			if(type.equals ("11.1")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("根据自身需求和时间安排，选择您属意的口腔机构，由禾安健康专员为您提供口腔护理预约服务。");
    				et_description.setHint("请详细描述您的健康问题和服务需求，禾安医疗将尽最大的努力为您提供专业，高效和优异的医疗和健康管理服务。");
    				ll_photo.setVisibility(View.GONE);
    				rl_hospital.setVisibility(View.GONE);
    				rl_departments.setVisibility(View.GONE);
    				rl_paytype.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    			}
    			if(type.equals ("11.2")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("根据自身需求和时间安排，选择您属意的口腔机构，由禾安健康专员为您提供口腔护理预约服务。");
    				et_description.setHint("请详细描述您的健康问题和服务需求，禾安医疗将尽最大的努力为您提供专业，高效和优异的医疗和健康管理服务。");
    				ll_photo.setVisibility(View.GONE);
    				rl_hospital.setVisibility(View.GONE);
    				rl_departments.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    			}
    			// 12.x shows the city, hospital, department and doctor rows. cityCode starts empty
    			// and the city comes from CheckMyCityActivity; unlike other types, a new city does
    			// not reset the hospital.
    			if(type.equals ("12.1")){
    				cityCode = "";
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("通过禾安远程医疗平台，为您提供三甲医院专家远程在线视频医疗咨询服务。");
    				et_description.setHint("请详细描述您的症状、持续时间、伴随症状、疾病诱因和您服用过什么药物？");
    				tv_hospital_title.setText("请选择医院");
    				tv_deparment_title.setText("请选择科室");
    				rl_doctor.setVisibility(View.VISIBLE);
    				tv_city_title.setText("请选择您所在城市");
    				rl_agenly.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    				rl_paytype.setVisibility(View.GONE);
    			}
    			if(type.equals ("12.2")){
    				cityCode = "";
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("通过禾安远程医疗平台，为您提供三甲医院专家远程在线视频医疗咨询服务。");
    				et_description.setHint("请详细描述您的症状、持续时间、伴随症状、疾病诱因和您服用过什么药物？");
    				tv_hospital_title.setText("请选择医院");
    				tv_deparment_title.setText("请选择科室");
    				tv_city_title.setText("请选择您所在城市");
    				rl_agenly.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    				rl_doctor.setVisibility(View.VISIBLE);
    			}

    			// 13.x hides the hospital row but keeps agency and department. Departments still
    			// need actualHospitalNo, which for these types can only come from the agency
    			// picker.
    			if(type.equals ("13.1")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("针对您的健康状况，根据季节、个人体质等综合因素，预约中医专家就诊，提供膏方、理疗、药膳等中医调理服务。");
    				et_description.setHint("请详细描述您的症状、持续时间、伴随症状、疾病诱因和您服用过什么药物？");
    				tv_deparment_title.setText("请选择科室");
    				rl_hospital.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    				rl_paytype.setVisibility(View.GONE);
    			}
    			if(type.equals ("13.2")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("针对您的健康状况，根据季节、个人体质等综合因素，预约中医专家就诊，提供膏方、理疗、药膳等中医调理服务。");
    				et_description.setHint("请详细描述您的症状、持续时间、伴随症状、疾病诱因和您服用过什么药物？");
    				tv_deparment_title.setText("请选择科室");
    				rl_hospital.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    			}
    			// 14.x shows the home address and phone rows and hides the organisation rows.
    			if(type.equals ("14.1")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("客户根据自身需求和时间安排，预约禾安专属私人医生，为您提供上门医疗咨询和健康管理服务。");
    				et_description.setHint("请详细描述您的健康问题和服务需求，禾安医疗将尽最大的努力为您提供专业，高效和优异的医疗和健康管理服务。");
    				ll_address.setVisibility(View.VISIBLE);
    				ll_phone.setVisibility(View.VISIBLE);
    				rl_hospital.setVisibility(View.GONE);
    				rl_departments.setVisibility(View.GONE);
    				rl_agenly.setVisibility(View.GONE);
    				rl_paytype.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    			}
    			if(type.equals ("14.2")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("客户根据自身需求和时间安排，预约禾安专属私人医生，为您提供上门医疗咨询和健康管理服务。");
    				et_description.setHint("请详细描述您的健康问题和服务需求，禾安医疗将尽最大的努力为您提供专业，高效和优异的医疗和健康管理服务。");
    				ll_address.setVisibility(View.VISIBLE);
    				ll_phone.setVisibility(View.VISIBLE);
    				rl_hospital.setVisibility(View.GONE);
    				rl_departments.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    			}
    			// 15.x shows the hoped-for address input and hides the organisation and photo
    			// rows.
    			if(type.equals ("15.1")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("禾安贵宾专车接送您往返指定地点至预约医院接受门诊就医服务。");
    				et_description.setHint("请详细描述您的健康问题和服务需求，禾安医疗将尽最大的努力为您提供专业，高效和优异的医疗和健康管理服务。");
    				ll_hope_address.setVisibility(View.VISIBLE);
    				rl_hospital.setVisibility(View.GONE);
    				rl_departments.setVisibility(View.GONE);
    				rl_agenly.setVisibility(View.GONE);
    				rl_paytype.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    				ll_photo.setVisibility(View.GONE);
    			}
    			if(type.equals ("15.2")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("禾安贵宾专车接送您往返指定地点至预约医院接受门诊就医服务。");
    				et_description.setHint("请详细描述您的健康问题和服务需求，禾安医疗将尽最大的努力为您提供专业，高效和优异的医疗和健康管理服务。");
    				ll_hope_address.setVisibility(View.VISIBLE);
    				rl_hospital.setVisibility(View.GONE);
    				rl_departments.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    				ll_photo.setVisibility(View.GONE);
    			}
    			// 16.x shows the shop address input and hides the organisation and photo rows.
    			if(type.equals ("16.1")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("根据处方代为您购买药品或根据您的需求购买非处方药，并负责送至您指定地点。");
    				et_description.setHint("请提供药品的完整信息，包括：药品名称（商品名或/和化学名）、生产厂家、剂型、包装、数量、大概价值和取药地点等。");
    				ll_shop_address.setVisibility(View.VISIBLE);
    				rl_hospital.setVisibility(View.GONE);
    				rl_departments.setVisibility(View.GONE);
    				rl_agenly.setVisibility(View.GONE);
    				rl_paytype.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    				ll_photo.setVisibility(View.GONE);
    			}
    			if(type.equals ("16.2")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("根据处方代为您购买药品或根据您的需求购买非处方药，并负责送至您指定地点。");
    				et_description.setHint("请提供药品的完整信息，包括：药品名称（商品名或/和化学名）、生产厂家、剂型、包装、数量、大概价值和取药地点等。");
    				ll_shop_address.setVisibility(View.VISIBLE);
    				rl_hospital.setVisibility(View.GONE);
    				rl_departments.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    				ll_photo.setVisibility(View.GONE);
    			}
    			// 17.x keeps the city, hospital and department rows and retitles the last two.
    			if(type.equals ("17.1")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_service_explain.setText("根据您的需求，由禾安健康专员携带就诊者的完整资料，到指定城市的著名医院/科室/专家进行代诊就医服务。");
    				et_description.setHint("请详细描述您的健康问题和服务需求，禾安医疗将尽最大的努力为您提供专业，高效和优异的医疗和健康管理服务。");
    				tv_hospital_title.setText("请选择医院");
    				tv_deparment_title.setText("请选择科室");
    				rl_agenly.setVisibility(View.GONE);
    				rl_paytype.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    			}
    			// Unlike 17.1, sets no explanation text or description hint, so both keep their
    			// layout values.
    			if(type.equals ("17.2")){
    				cardServiceUnitId = bundle.getString("cardServiceUnitId");
    				tv_hospital_title.setText("请选择医院");
    				tv_deparment_title.setText("请选择科室");
    				rl_agenly.setVisibility(View.GONE);
    				ll_card_no.setVisibility(View.GONE);
    			}
    		}
    	}
    }
	/**
	 * Validates the form for the launch type and, as a side effect, sets serviceType (and clears
	 * cityCode for 10.x). It reloads type from the launch extras, then each type's block checks
	 * that the views that type needs are non-empty. Types map to serviceType as 1.x 5, 2.x 12, 3.x
	 * 2, 4.x 14, 5.x 15, 6.x 16, 7.x 17, 8.x 24, 9.x 18, 10.x and 12.x 10, 11.x 19, 13.x 23, 14.x
	 * 4, 15.x 20, 16.x 21, 17.x 22.
	 */
	private boolean IsSubmit () {
    	// 未匹配的类型默认允许提交
    	boolean isValid = true;
    	if(getIntent () != null){
    		bundle = getIntent ().getExtras ();
    		type = bundle.getString ("type");
    		if(type != null){
    			// Each check is a chain of OR tests on empty text that the ternary turns into
    			// false; for example, for 1.1 a blank agency alone gives false.
    			if(type.equals ("1.1")){
    				serviceType = "5";
    				isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_agency.getText().toString().equals("") ||
    						  tv_city.getText().toString().equals("") || tv_time.getText().toString().equals("") || tv_pay_type.getText().toString().equals("") ? false : true;
    			}
    			if(type.equals ("1.2")){
    				serviceType = "5";
    				isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_agency.getText().toString().equals("") ||
	    				tv_city.getText().toString().equals("") || tv_time.getText().toString().equals("") || tv_pay_type.getText().toString().equals("") ? false : true;
    			}
    			// 2.1 and 2.2 write the same test two ways; both need only name and time.
    			if(type.equals ("2.1")){
    				serviceType = "12";
    				isValid = !tv_name.getText().toString().equals("") && !tv_time.getText().toString().equals("") ? true : false;
    			}
	   			if(type.equals ("2.2")){
	   				serviceType = "12";
	   				isValid = tv_name.getText().toString().equals("") || tv_time.getText().toString().equals("") ? false : true;
	   			}
    			// 3.x needs name, city and time; hospital and department are visible but not
    			// required.
    			if(type.equals ("3.1")){
    				serviceType = "2";
    				isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_city.getText().toString().equals("") ||
    																		   tv_time.getText().toString().equals("") ? false : true;
    			}
	   			if(type.equals ("3.2")){
	   				serviceType = "2";
	   				isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_city.getText().toString().equals("") ||
	   																			   tv_time.getText().toString().equals("") ? false : true;
	   			}
				// 4.x additionally requires hospital text.
				if(type.equals ("4.1")){
					serviceType = "14";
					isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_city.getText().toString().equals("") ||
																			   tv_time.getText().toString().equals("") || tv_hospital.getText().toString().equals("") ? false : true;
				}
	   			if(type.equals ("4.2")){
	   				serviceType = "14";
	   				isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_city.getText().toString().equals("") ||
																			   tv_time.getText().toString().equals("") || tv_hospital.getText().toString().equals("") ? false : true;
	   			}
				// 5.x requires department and hospital on top of name, city and time.
				if(type.equals ("5.1")){
					serviceType = "15";
					isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_departments.getText().toString().equals("") || tv_city.getText().toString().equals("") ||
																			   tv_hospital.getText().toString().equals("") || tv_time.getText().toString().equals("") ? false : true;
				}
	   			if(type.equals ("5.2")){
	   				serviceType = "15";
	   				isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_departments.getText().toString().equals("") || tv_city.getText().toString().equals("") ||
																			   tv_hospital.getText().toString().equals("") || tv_time.getText().toString().equals("") ? false : true;
	   			}
				if(type.equals ("6.1")){
					serviceType = "16";
					isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_city.getText().toString().equals("") ||
																			   tv_time.getText().toString().equals("") ? false : true;
				}
	   			if(type.equals ("6.2")){
	   				serviceType = "16";
	   				isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_city.getText().toString().equals("") ||
																			   tv_time.getText().toString().equals("") ? false : true;
	   			}
				// 7.x needs only name and time, matching the rows getData leaves visible.
				if(type.equals ("7.1")){
					serviceType = "17";
					isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_time.getText().toString().equals("") ? false : true;
				}
	   			if(type.equals ("7.2")){
	   				serviceType = "17";
	   				isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_time.getText().toString().equals("") ? false : true;
	   			}
				// 8.x, 9.x and 14.x return false at once on a blank field. When everything is
				// filled, isValid keeps its initial true, so the result matches the ternary form.
				if(type.equals ("8.1")){
					serviceType = "24";
					if(tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_time.getText().toString().equals("")){
						isValid = false;
						return isValid;
					};
				}
	   			if(type.equals ("8.2")){
	   				serviceType = "24";
	   				if(tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_time.getText().toString().equals("")){
						isValid = false;
						return isValid;
					};
	   			}
				if(type.equals ("9.1")){
					serviceType = "18";
					if(tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_time.getText().toString().equals("")){
						isValid = false;
						return isValid;
					};
				}
	   			if(type.equals ("9.2")){
	   				serviceType = "18";
	   				if(tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_time.getText().toString().equals("")){
						isValid = false;
						return isValid;
					};
	   			}

				if(type.equals ("10.1")){
					serviceType = "10";
					// Clears the fixed code set in getData, so the confirm screen receives an
					// empty cityCode for 10.x. The hospital row sends the fixed code itself.
					cityCode = "";
					isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_hospital.getText().toString().equals("") || tv_departments.getText().toString().equals("") ||
																			   tv_doctor.getText().toString().equals("") || tv_time.getText().toString().equals("") ? false : true;
				}
	   			if(type.equals ("10.2")){
	   				serviceType = "10";
	   				cityCode = "";
	   				isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_hospital.getText().toString().equals("") || tv_departments.getText().toString().equals("") ||
	   						tv_doctor.getText().toString().equals("") || tv_time.getText().toString().equals("") ? false : true;
	   			}
				if(type.equals ("11.1")){
					serviceType = "19";
					isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_agency.getText().toString().equals("") || tv_city.getText().toString().equals("") ||
							   tv_time.getText().toString().equals("") ? false : true;
				}
	   			if(type.equals ("11.2")){
	   				serviceType = "19";
	   				isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_agency.getText().toString().equals("") || tv_city.getText().toString().equals("") ||
							   tv_time.getText().toString().equals("") ? false : true;
	   			}
				// 12.x needs city, hospital, department, doctor level and time; 10.x needs the
				// same minus the city.
				if(type.equals ("12.1")){
					serviceType = "10";
					isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_city.getText().toString().equals("") ||
																			   tv_hospital.getText().toString().equals("") || 
																			   tv_departments.getText().toString().equals("") || tv_doctor.getText().toString().equals("") ||
																			   tv_time.getText().toString().equals("") ? false : true;
				}
	   			if(type.equals ("12.2")){
	   				serviceType = "10";
	   				isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_city.getText().toString().equals("") ||
   							   tv_hospital.getText().toString().equals("") || 
   							   tv_departments.getText().toString().equals("") || tv_doctor.getText().toString().equals("") ||
   							   tv_time.getText().toString().equals("") ? false : true;
	   			}

				// 13.x also requires agency and department text and a pay-type label.
				if(type.equals ("13.1")){
					serviceType = "23";
					isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_city.getText().toString().equals("") || tv_agency.getText().toString().equals("") ||
																			   tv_departments.getText().toString().equals("") || tv_time.getText().toString().equals("") ||
																			   tv_pay_type.getText().toString().equals("") ? false : true;
				}
	   			if(type.equals ("13.2")){
	   				serviceType = "23";
	   				isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_city.getText().toString().equals("") || tv_agency.getText().toString().equals("") ||
							   tv_departments.getText().toString().equals("") || tv_time.getText().toString().equals("") ||
							   tv_pay_type.getText().toString().equals("") ? false : true;
	   			}

	   			if(type.equals ("14.1")){
	   				serviceType = "4";
					// For 14.x, et_adress and et_phone are the home address and phone rows that
					// getData makes visible.
					if(tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_time.getText().toString().equals("") || 
							tv_city.getText().toString().equals("") || et_adress.getText().toString().equals("") || et_phone.getText().toString().equals("")){
						isValid = false;
						return isValid;
					};
				}
	   			if(type.equals ("14.2")){
	   				serviceType = "4";
					if(tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_time.getText().toString().equals("") ||
							tv_city.getText().toString().equals("") || et_adress.getText().toString().equals("") || et_phone.getText().toString().equals("")){
						isValid = false;
						return isValid;
					};
	   			}

				// 15.x requires the hoped-for address input on top of name, city and time.
				if(type.equals ("15.1")){
					serviceType = "20";
					isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_city.getText().toString().equals("") || tv_time.getText().toString().equals("") || 
			   				  		et_hope_address.getText().toString().equals("") ? false : true;
				}
	   			if(type.equals ("15.2")){
	   				serviceType = "20";
					isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_city.getText().toString().equals("") || tv_time.getText().toString().equals("") || 
	   						  et_hope_address.getText().toString().equals("") ? false : true;
	   			}

				// 16.x and 17.x need name, city and time only.
				if(type.equals ("16.1")){
					serviceType = "21";
					isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_city.getText().toString().equals("") || tv_time.getText().toString().equals("") ? false : true;
				}
	   			if(type.equals ("16.2")){
	   				serviceType = "21";
					isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_city.getText().toString().equals("") || tv_time.getText().toString().equals("") ? false : true;
	   			}

				if(type.equals ("17.1")){
					serviceType = "22";
					isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_city.getText().toString().equals("") || tv_time.getText().toString().equals("") ? false : true;
				}
	   			if(type.equals ("17.2")){
	   				serviceType = "22";
	   				isValid = tv_name.getText().toString().equals("") || (tv_name.getText().toString() == null) || tv_city.getText().toString().equals("") || tv_time.getText().toString().equals("") ? false : true;
	   			}
    		}
    	}
    	// Still true for an unknown or null type, and for any type whose block found everything
    	// filled.
    	return isValid;
    }
    /**
     * Toasts the outcome of each share (success, error or cancel), prefixed with the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            toast(platform + " 分享成功啦");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            toast(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            toast(platform + " 分享取消了");
        }
    };
}
