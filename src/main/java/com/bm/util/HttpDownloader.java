/*
 * Downloads a URL to a local file with blocking HTTP calls, returning a status code instead of
 * throwing.
 */
package com.bm.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载（在子线程中调用）
 */
public class HttpDownloader {

	/**
	 * 下载文件到 dir/fileName，已有同名文件时覆盖
	 *
	 * @return 0 下载成功，-1 下载失败
	 */
	public int downloadPdf(String urlStr, String dir, String fileName) {
		File file = new File(dir, fileName);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status other than 200 fails before the file is opened, so an existing file is
			// left untouched.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return -1;
			}
			// Creates missing parent directories for the target file.
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[4096];
				// Copies in 4 KB chunks until read returns no more bytes.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} finally {
				// Closes both streams and the connection whether the copy finishes or throws.
				out.close();
				in.close();
				conn.disconnect();
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the partly written file is deleted, so a failed download leaves no
			// file behind.
			file.delete();
			return -1;
		}
	}
}
