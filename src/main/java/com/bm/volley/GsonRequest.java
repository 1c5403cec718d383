/*
 * Volley request that decodes the response body into an instance of the given class with Gson and
 * hands it to the listener. The body is decoded with the charset named in the response headers,
 * and the result is cached according to the response's cache headers.
 */
package com.bm.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

public class GsonRequest<T> extends Request<T> {
    private Gson mGson;
    private Class<T> mClass;
    private final Response.Listener<T> mListener;

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mGson = new Gson();
        this.mClass = clazz;
        this.mListener = listener;
    }

    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Shortcut that makes the request a GET.
        this(Method.GET, url, clazz, listener, errorListener);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        T result = null;
        try {
        	System.out.println("response"+response.data.toString());
        	System.out.println("response"+response.toString());
            // parseCharset falls back to Volley's default charset when Content-Type names none; an
            // unknown charset name ends in a ParseError through the catch below.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers).trim());
            System.out.println("jsonString"+jsonString.toString().trim());
            result = mGson.fromJson(jsonString, mClass);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override

    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
