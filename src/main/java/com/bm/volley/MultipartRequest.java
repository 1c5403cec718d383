/*
 * Volley request that posts text fields and files as one multipart/form-data body and delivers the
 * raw reply text. getBodyContentType and getBody must use the same boundary, which is fixed when
 * the request is created. The whole body, file contents included, is built in memory. Each file
 * goes in its own part under the same field name.
 */
package com.bm.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * multipart/form-data 上传：参数为文本段，每个文件一段（段名都是 filePartName），回复原样交给 listener
 */
public class MultipartRequest extends Request<String> {
	/**
	 * Built from the creation time and used both in the Content-Type header and between parts.
	 */
	private final String boundary = "----Volley" + System.currentTimeMillis();
	private final Response.Listener<String> mListener;
	private final String mFilePartName;
	private final List<File> mFiles;
	private final Map<String, String> mParams;

	public MultipartRequest(String url, Response.ErrorListener errorListener,
			Response.Listener<String> listener, String filePartName,
			List<File> files, Map<String, String> params) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		mFilePartName = filePartName;
		mFiles = files;
		mParams = params;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			if (mParams != null) {
				for (Map.Entry<String, String> e : mParams.entrySet()) {
					// Each field becomes a separator, a Content-Disposition header, a blank line,
					// the value, then CRLF; values are written as UTF-8 without escaping.
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("utf-8"));
				}
			}
			// For params {a=1} and one file x.jpg the body is: --B, name a, 1; --B, name
			// filePartName with filename x.jpg, then the file bytes; and finally --B--.
			for (File file : mFiles) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + mFilePartName
						+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("utf-8"));
				FileInputStream in = new FileInputStream(file);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
				in.close();
				out.write("\r\n".getBytes("utf-8"));
			}
			// The closing separator ends with two dashes to mark the end of the body.
			out.write(("--" + boundary + "--\r\n").getBytes("utf-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decodes the reply with the charset from the response headers, or UTF-8 when none is
			// given.
			return Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8")),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
