/*
 * Crash-report screen whose layout is built in code, with a feedback box and cancel and confirm
 * buttons. onCreate reads the project name, exception message, optional log file name, version and
 * device info from intent extras. Confirm stores the typed feedback, resets the retry count and
 * calls myPost. myPost posts these fields and the log file as a multipart form to the log server
 * while a progress dialog shows. The upload callback hides the dialog; status 0 sends the user
 * home and ends the process, and any other status retries.
 */
package com.garteno.exception;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

@SuppressWarnings("deprecation")
public class ExceptionActivity extends Activity {

    private EditText editText;
    private String name, msg, versionName, versionCode, devInfo, clientInfo, fileName;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        name = intent.getStringExtra("projectName");
        msg = intent.getStringExtra("exceptionMsg");
        // fileName is set only when the extra is present; myPost uses it to locate the log file in
        // the app's private files directory.
        if (intent.hasExtra("name")) {
        	fileName = intent.getStringExtra("name");
		}
        versionName = intent.getStringExtra("versionName");
        versionCode = intent.getStringExtra("versionCode");
        devInfo = intent.getStringExtra("devInfo");
        LinearLayout rootView = new LinearLayout(this);
        rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(Color.WHITE);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setGravity(Gravity.CENTER_HORIZONTAL);
        setContentView(rootView);

        TextView titleView1 = new TextView(this);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleView1.setLayoutParams(params1);
        // If the projectName extra is missing, string concatenation shows the word null in this
        // title.
        titleView1.setText("抱歉，" + name + "出错了");
        titleView1.setTextColor(Color.BLACK);
        titleView1.setTextSize(20.0f);
        // Paddings and margins in this layout are raw pixels, not dp.
        titleView1.setPadding(0, 20, 0, 20);
        rootView.addView(titleView1);

        TextView titleView2 = new TextView(this);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleView2.setLayoutParams(params2);
        titleView2.setText("将问题报告发送给开发者\n协助我们优化产品和服务");
        titleView2.setTextColor(Color.BLACK);
        titleView2.setTextSize(18.0f);
        titleView2.setPadding(0, 20, 0, 20);
        rootView.addView(titleView2);

        RelativeLayout feedbackLayout = new RelativeLayout(this);
        feedbackLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rootView.addView(feedbackLayout);
        TextView titleView3 = new TextView(this);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleView3.setLayoutParams(params3);
        titleView3.setText("您的反馈：");
        titleView3.setTextColor(Color.BLACK);
        titleView3.setTextSize(15.0f);
        titleView3.setPadding(15, 0, 0, 0);
        feedbackLayout.addView(titleView3);

        //反馈信息输入文本编辑框
        editText = new EditText(this);
        // The box is four lines tall with text from the top; its text becomes clientInfo only when
        // confirm is tapped.
        editText.setLines(4);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(params);
        editText.setGravity(Gravity.TOP);
        rootView.addView(editText);

        //取消和确认按钮
        RelativeLayout buttonLayout = new RelativeLayout(this);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rootView.addView(buttonLayout);
        Button cancelButton = new Button(this);
        RelativeLayout.LayoutParams cancelButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cancelButtonParams.topMargin = 30;
        cancelButtonParams.leftMargin = 20;
        cancelButton.setLayoutParams(cancelButtonParams);
        cancelButton.setText("取消");
        buttonLayout.addView(cancelButton);
        // Cancel declines the report: the screen closes and nothing is sent.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        Button okButton = new Button(this);
        RelativeLayout.LayoutParams okButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        okButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        okButtonParams.topMargin = 30;
        okButtonParams.rightMargin = 20;
        okButton.setLayoutParams(okButtonParams);
        okButton.setText("确认");
        okButton.setOnClickListener(clickListener);
        buttonLayout.addView(okButton);
    }

    /**
     * Uploads the report as a multipart form. Status 0 means success and leaves the app; any other
     * status toasts and calls this method again with the same arguments, at most three times.
     */
    private void myPost(final String name, final String content) {
        Activity activity = ExceptionActivity.this;
        showProgress();
        // str_url is a field initialised at declaration, which happens before onCreate, so the
        // host is set here; this line adds the scheme and the path.
        String url = "http://" + str_url + "/guic/service/errors/add";
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("projectName", name);
        params.put("hardware", devInfo);
        // The version name and version code are sent as one labelled two-line string.
        params.put("version", "版本：" + versionName + "\n" + "版本号：" + versionCode);
        // The content field joins the user's feedback, the current time from TimeHandler and the
        // exception text, each under its own label and separated by newlines.
        params.put("content", "用户反馈:\n" + clientInfo + "\n" + "出错时间:" + TimeHandler.getInstance().now() + "\n" + "错误日志:\n" + content);
        HashMap<String, File> files = new HashMap<String, File>();
        // The log file is uploaded under the part name logFile.
        files.put("logFile", activity.getFileStreamPath(fileName));

        Http.ajaxForm(url, params, files, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
            	// The dialog is hidden before the status is checked; a retry calls showProgress
            	// again, so it reappears for each attempt.
            	progressDimss();
            	System.out.println(responseEntity);
                switch (responseEntity.getStatus()) {
                    case 0:
                        Toast.makeText(ExceptionActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                        // Above ECLAIR_MR1 (API 7), the app launches the home screen and then
                        // System.exit ends the process; on older levels restartPackage is used
                        // instead.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.addCategory(Intent.CATEGORY_HOME);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            System.exit(0);
                        } else {//android2.1
                            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                            am.restartPackage(getPackageName());
                        }
                        break;

                    default:
                        // The retry reuses the original name and content. After three failed
                        // retries the report waits for another tap on confirm.
                        if (retries++ < 3) {
                            Toast.makeText(ExceptionActivity.this, "上传失败，即将重试", Toast.LENGTH_SHORT).show();
                            myPost(name, content);
                        } else {
                            Toast.makeText(ExceptionActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }

			@Override
			public boolean stop() {
				return false;
			}
        });

    }

    /** Failed uploads retried since the last tap on confirm. */
    private int retries;

    /**
     * The confirm button's listener: sends the report.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The feedback is read at tap time, and resetting retries gives each tap a full retry
            // budget.
            clientInfo = editText.getText().toString();
            retries = 0;
            myPost(name, msg);
        }
    };
    /**
     * The dialog is created once and reused. The isShowing check keeps a retry from showing it
     * twice.
     */
    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(ExceptionActivity.this);
            progressDialog.setTitle("请等待...");
            progressDialog.setMessage("正在提交错误日志，请稍后......");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void progressDimss() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
    /**
     * Host and port only; myPost builds the full URL from it.
     */
    String str_url = "log.example";
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
