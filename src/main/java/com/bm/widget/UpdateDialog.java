/*
 * Dialog that builds its layout in code and starts downloading url into path/fileName through
 * Download as soon as it is created. Download reports progress to onProgress, which fills a 0 to
 * 100 bar and an "n/100" label and switches the button from cancel to install at 100. The button
 * click either interrupts a running download and closes the dialog, or, once the state is
 * complete, opens the saved file as an Android package with ACTION_VIEW.
 */
package com.bm.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.widget.Download.OnProgressListener;

import java.io.File;

public class UpdateDialog extends Dialog implements OnClickListener,OnProgressListener{
	public static final String TAG = "UpdateDialog";
	private ProgressBar progressBar;
	private Button button;
	private TextView textView;
	private String url, path, fileName;
	private Download download;
	private Activity activity;

	public UpdateDialog(Activity activity,String url, String path, String fileName) {
		super(activity);
		this.url = url;
		this.path = path;
		this.fileName = fileName;
		this.activity=activity;
	}

	/**
	 * Takes fileName, path and url in the reverse order of the other constructor.
	 */
	public UpdateDialog(Activity activity,int theme, String fileName, String path, String url) {
		super(activity, theme);
		this.fileName = fileName;
		this.path = path;
		this.url = url;
		this.activity=activity;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initView());
		// Download is only created here, so onClick depends on onCreate having run; it starts
		// after setContentView so the bar and label exist before the first progress report.
		download = new Download(url, path, fileName, this);
		download.begin();
	}

	private View initView() {
		// Density turns the dp margins below into pixels, e.g. density 2.0 makes a 10 dp margin 20
		// px.
		float scale = getContext().getResources().getDisplayMetrics().density;
		LinearLayout.LayoutParams params;
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// Horizontal style with a maximum of 100 so each progress value maps straight to a
		// percentage.
		progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(Math.round(10 * scale), Math.round(15 * scale),
				Math.round(10 * scale), 0);
		progressBar.setLayoutParams(params);
		linearLayout.addView(progressBar);
		textView = new TextView(getContext());
		textView.setText("0/100");
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(14);
		textView.setGravity(Gravity.RIGHT);
		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(Math.round(10 * scale), Math.round(5 * scale),
				Math.round(10 * scale), 0);
		textView.setLayoutParams(params);
		linearLayout.addView(textView);
		button = new Button(getContext());
		button.setText("取消");
		button.setOnClickListener(this);
		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(Math.round(10 * scale), Math.round(5 * scale),
				Math.round(10 * scale), Math.round(10 * scale));
		button.setLayoutParams(params);
		linearLayout.addView(button);
		return linearLayout;
	}


	@Override
	public void onClick(View v) {
		// In any state other than downloading or complete the click does nothing.
		if (download.getState() == Download.DOWNLOADING) {
			download.interrupt();
			dismiss();
		} else if (download.getState() == Download.COMPLETE) {
			Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile(new File(path, fileName)), "application/vnd.android.package-archive");  
            activity.startActivity(i);
		}
	}

	@Override
	public void onProgress(int progress) {
		progressBar.setProgress(progress);
		textView.setText(progress + "/100");
		// Reaching exactly 100 is what relabels the button; the click handler still decides by the
		// download state, not by this label.
		if (progress == 100) {
			button.setText("安装");
		}
	}

}
