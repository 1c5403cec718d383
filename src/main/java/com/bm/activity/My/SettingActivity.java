/*
 * Settings screen that measures and can empty an image cache folder, opens the about page, and
 * asks the server whether a newer build exists. The cache size is read once in init, and the clear
 * action's toast reuses that value. checkUpdate sends the installed version code and parses the
 * JSON reply in the callback. Depending on the reply it shows a message or calls updateDialog,
 * which hands the returned download URL to an app that handles ACTION_VIEW.
 */
package com.bm.activity.My;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.util.AppUtils;
import com.bm.util.DataCleanManager;
import com.bm.widget.dialog.AlterDialog;
import com.bm.yuanhuayiliao.R;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;

import java.io.File;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_about_us, rl_update, rl_clean;
	private Activity activity;
	private View layout;
	private TextView tv_confirm, tv_cancle, tv_clean;
    private AlterDialog dialog;
    /**
     * Set in init; stays null when storage is not mounted or the lookup throws, and is not re-read
     * after clearing.
     */
    private String cacheSize;
    /**
     * Resolved when the activity is constructed, as an anhe subfolder of the shared Pictures
     * directory.
     */
    private File cacheDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/anhe/");
    /**
     * Checked once per activity instance; storage mounted or removed later goes unnoticed until
     * the screen is recreated.
     */
    boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            contentView(R.layout.activity_setting);
            activity = this ;
            setTitleName("设置");
            init();
    }
    private void init() {
    	rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
    	rl_about_us.setOnClickListener(this);
    	rl_update = (RelativeLayout) findViewById(R.id.rl_update);
    	rl_update.setOnClickListener(this);
    	rl_clean = (RelativeLayout) findViewById(R.id.rl_clean);
    	rl_clean.setOnClickListener(this);
    	tv_clean = (TextView) findViewById(R.id.tv_clean);
    	// Without mounted storage the label keeps the layout's own text.
    	if(sdCardExist){
        	try {
        		cacheSize = DataCleanManager.getCacheSize(cacheDir);
        		tv_clean.setText(cacheSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
    
    @Override
    public void onClick(View v) {
        	switch (v.getId()) {
			case R.id.rl_about_us:
					openActivity(AboutUsActivity.class);
				break;
			case R.id.rl_update:
                        checkUpdate() ;
				break;
			case R.id.rl_clean:
				// Deletes the folder's files, then reports the size measured at startup and writes
				// a fixed zero label instead of measuring again.
				DataCleanManager.deleteFilesByDirectory(cacheDir);
				toast("已清除缓存"+cacheSize);
				tv_clean.setText("0.0B");
				break;
			default:
				break;
			}
    }
    
    private void checkUpdate() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>() ;
        // The installed version code is sent as text under the key appId, e.g. versionCode 12
        // becomes "12".
        map.put("appId", AppUtils.getVersionCode()+"") ;
        FastHttp.ajax("http://crm.anhe.example:8070/anhe/appandroid/v1.0/checkVersion", map, App.config,
                new AjaxCallBack() {
                    @Override
                    public boolean stop() {
                        hideProgressDialog() ;
                        return false;
                    }
                    @Override
                    public void callBack(ResponseEntity data) {
                        hideProgressDialog() ;
                        System.out.println(data.getContentAsString());
                        // A null body is reported to the user as a timeout.
                        if(data.getContentAsString() != null){
                        	 try {
                        		 JSONObject object = new JSONObject(
                                         data.getContentAsString());
                                 // The code is compared with String literals, so it must arrive as
                                 // a JSON string; a numeric 0 or 1 is an Integer, matches neither
                                 // branch, and no message appears.
                                 if ("0".equals(object.get("code"))) {
                                     toast(object.get("message").toString());
                                 } else if ("1".equals(object.get("code"))) {
                                	// isUpdate "1" opens the download prompt with
                                	// data.checkversion.downloadUrl; any other value reports the
                                	// app as current. A missing key throws JSONException, which is
                                	// only printed.
                                	if("1".equals(object.getJSONObject("data").getJSONObject("checkversion").getString("isUpdate"))){
                                		updateDialog(object.getJSONObject("data").getJSONObject("checkversion").getString("downloadUrl"));
                                	}else{
                                		toast("已经是最新版本！");
                                	}
                                 }
                             } catch (JSONException e) {
                                 e.printStackTrace();
                             }
                        }else{
                        	toast("请求超时，请重试！");
                        }
                    }
                });
    }
    
    private void updateDialog(final String url) {
		// Each call builds a new layout and dialog, overwriting the previous layout, dialog and
		// button fields.
		layout = LayoutInflater.from(activity)
				.inflate(R.layout.dialog_update, null);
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
				try {
					// If no app can open the URL, startActivity throws and the exception is only
					// printed, with the dialog already dismissed.
					Uri uri = Uri.parse(url);  
					Intent it = new Intent(Intent.ACTION_VIEW, uri);  
					startActivity(it);
	                dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
    
}
