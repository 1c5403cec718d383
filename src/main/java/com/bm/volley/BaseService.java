/*
 * Sends JSON GET and POST requests and multipart file uploads through one shared Volley queue, and
 * reports each outcome to a ServiceResponseCallback. The public methods only fill in defaults and
 * hand off to the three private request builders. Each reply is read as a BaseResult envelope. A
 * code equal to STATUS_SUCCESS calls done with the message, the caller's what value and the data
 * field as text. Any other code, a missing data field or a transport failure calls error instead.
 */
package com.bm.volley;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bm.app.App;
import com.bm.util.ToastUtil;
import com.bm.volley.entity.BaseResult;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseService {
	/**
	 * Built once when the class loads, from the App instance's context, so App must exist before
	 * BaseService is first used; every instance shares this queue.
	 */
	private static final RequestQueue requestQueue = Volley
			.newRequestQueue(App.getInstance().getApplicationContext());

	public void postMap(String url,
			final ServiceResponseCallback serviceResponse,
			Map<String, String> params) {
		// Uses 0 as what; the overload below lets one callback tell requests apart by the value
		// done hands back.
		postJson(url, serviceResponse, params, 0);
	}

	public void postMap(String url,
			final ServiceResponseCallback serviceResponse,
			Map<String, String> params, int what) {
		postJson(url, serviceResponse, params, what);
	}

	public void getMap(String url, final ServiceResponseCallback serviceResponse,
			Map<String, String> params) {
		getJson(url, serviceResponse, params, 0);
	}
	public void getMap(String url, final ServiceResponseCallback serviceResponse,
			Map<String, String> params,int what) {
		getJson(url, serviceResponse, params, what);
	}
	public void postFile(String url,
			final ServiceResponseCallback serviceResponse, String name,
			File file, Map<String, String> params, int what) {
		List<File> listFile = new ArrayList<File>();
		if (file != null) {
			// A null file leaves the list empty, and postFileJson still runs, with no file in it.
			listFile.add(file);
		}
		postFileJson(url, serviceResponse, name, listFile, params, what);
	}

	public void postFiles(String url,
			final ServiceResponseCallback serviceResponse, String name,
			List<File> file, Map<String, String> params, int what) {
		postFileJson(url, serviceResponse, name, file, params, what);
	}

	private void postJson(final String url,
			final ServiceResponseCallback serviceResponse,
			Map<String, String> params, final int what) {

		PostRequest postRequest = new PostRequest(url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Gson reads only code and message; data is taken from the raw JSONObject
						// and turned back into text, so it may be an object, an array or a scalar.
						Gson gson = new Gson();
						BaseResult result = gson.fromJson(response.toString(),
								BaseResult.class);
						// The code is compared as a string, so every reply must carry a code
						// field; any value but "0" sends the server's message to error.
						if (result.code.equals(BaseResult.STATUS_SUCCESS)) {
							try {
								// get throws JSONException when the reply has no data key, and
								// that is reported through error instead of done.
								serviceResponse.done(result.message, what,
										response.get("data").toString());
							} catch (JSONException e) {
								serviceResponse.error(e.toString());
								e.printStackTrace();
							}
						} else {
							serviceResponse.error(result.message);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						serviceResponse.error(error.getMessage());
					}
				}, params);

		requestQueue.add(postRequest);
	}

	private void getJson(final String url,
			final ServiceResponseCallback serviceResponse,
			Map<String, String> params, final int what) {

		String path = url;
		// Pairs are appended straight onto the URL, so the caller must pass a URL that already
		// ends in ? or &.
		path = getString(path, params);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, path, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Gson gson = new Gson();
						BaseResult result = gson.fromJson(response.toString(),
								BaseResult.class);
						if (result.code.equals(BaseResult.STATUS_SUCCESS)) {
							try {
								serviceResponse.done(result.message, what,
										response.get("data").toString());
							} catch (JSONException e) {
								serviceResponse.error(e.toString());
								e.printStackTrace();
							}
						} else {
							serviceResponse.error(result.message);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						serviceResponse.error(error.getMessage());
					}
				});
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * Transport errors show a toast and, like a reply that is not JSON, reach
	 * serviceResponse.error.
	 */
	private void postFileJson(final String url,
			final ServiceResponseCallback serviceResponse, String name,
			List<File> file, Map<String, String> params, final int what) {
		MultipartRequest request = new MultipartRequest(url,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showLong(App.getInstance().getApplicationContext(), error.toString());
						serviceResponse.error(error.getMessage());
					}
				}, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("TAG", response.toString());
						try {
							// The JSONObject constructor rejects non-JSON text before Gson reads
							// the same string for code and message.
							JSONObject jsonObject = new JSONObject(response);
							Gson gson = new Gson();
							BaseResult result = gson.fromJson(
									response.toString(), BaseResult.class);
							if (result.code.equals(BaseResult.STATUS_SUCCESS)) {
								try {
									serviceResponse.done(result.message, what,
											jsonObject.get("data").toString());
								} catch (JSONException e) {
									serviceResponse.error(e.toString());
									e.printStackTrace();
								}
							} else {
								serviceResponse.error(result.message);
							}
						} catch (JSONException e) {
							serviceResponse.error(e.toString());
							e.printStackTrace();
						}
					}
				}, name, file, params);
		requestQueue.add(request);
	}
	
	public static String getString(String requestUrl, Map<String, String> parament) {
		String path = new String(requestUrl);

		if (parament != null) {
			for (Map.Entry<String, String> entry : parament.entrySet()) {
				try {
					// A null value is not allowed: encode fails on it, and only the encoding
					// exception is caught here.
					path += entry.getKey() + "="
							+ URLEncoder.encode(entry.getValue(), "utf-8") + "&";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return path;
	}
}
