/*
 * Downloads one URI over HTTP into path/fileName on a background thread and reports whole-percent
 * progress to an OnProgressListener. begin starts the thread once and moves state from NOT_STARTED
 * to DOWNLOADING. Only a full read sets COMPLETE, so after an interrupt or a failure the state
 * stays DOWNLOADING and begin will not run again. Progress goes through a Handler, so the listener
 * runs on the looper of the thread that built the object, and that thread must have a looper.
 */
package com.bm.widget;

import android.os.Handler;
import android.os.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Download implements Runnable {
	private String uri;

	private String path;

	private String fileName;

	public static final int NOT_STARTED = 0x000a;
	public static final int DOWNLOADING = 0x000b;
	public static final int COMPLETE = 0x000c;
	private int state = NOT_STARTED;
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {
			if (progressListener != null)
				progressListener.onProgress(message.what);
			return false;
		}
	});
	/**
	 * volatile so the download thread sees interrupt() called from another thread; it is checked
	 * once per read.
	 */
	private volatile boolean isInterrupt = false;
	private OnProgressListener progressListener;

	public Download(String uri, String path, String fileName, OnProgressListener onProgress) {
		this.progressListener = onProgress;
		this.fileName = fileName;
		this.path = path;
		this.uri = uri;
	}

	public void  begin() {
		if (state == NOT_STARTED) {
			new Thread(this).start();
			state = DOWNLOADING;
		}
	}

	public int getState() {
		return state;
	}

	public void interrupt() {
		this.isInterrupt = true;
	}

	public void setProgressListener(OnProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	@Override
	public void run() {
		int maxRow = 8192;
		byte[] buffer;
		FileOutputStream fileOutStream = null;
		DataInputStream iStream = null;
		DataOutputStream oStream = null;
		HttpEntity entity;
		int length;
		int downloaded = 0;
		int cursor = 0;
		int temp;
		buffer = new byte[maxRow];
		File file = new File(path, fileName);
		file.delete();
		try {
			fileOutStream = new FileOutputStream(file);
		} catch (Exception e1) {
			e1.printStackTrace();
			// If the file cannot be opened, the thread ends without any progress call.
			return;
		}
		try {
			HttpGet httpGet = new HttpGet(uri);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpGet);
			entity = response.getEntity();
			iStream = new DataInputStream(entity.getContent());
			oStream = new DataOutputStream(fileOutStream);
			// The content length is cast to int and used as the divisor for every percentage
			// below.
			length = (int) entity.getContentLength();
			handler.sendEmptyMessage(cursor);
			while ((temp = iStream.read(buffer)) > 0 && !isInterrupt) {
				oStream.write(buffer, 0, temp);
				downloaded += temp;
				// temp is reused as the whole percent done, so 250 of 1000 bytes gives 25; a
				// message goes out only when the percent rises, so small reads do not flood the
				// handler.
				temp = downloaded * 100 / length;
				if (temp > cursor) {
					handler.sendEmptyMessage(cursor);
				}
				cursor = temp;
			}
			// An interrupted download is partial: it is not reported as complete.
			if (isInterrupt) {
				return;
			}
			cursor = 100;
			state = COMPLETE;
			handler.sendEmptyMessage(cursor);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (iStream != null) {
				try {
					iStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Closing oStream also closes the file stream it wraps.
			if (oStream != null) {
				try {
					oStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public interface OnProgressListener {
		public void onProgress(int percent);
	}
}
