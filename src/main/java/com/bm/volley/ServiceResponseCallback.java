package com.bm.volley;

public interface  ServiceResponseCallback {
		/**
		 * 调用成功处理结果
		 * 
		 * @param msg
		 * @param what
		 * @param data
		 */
		 void done(String msg, int what, String data);

		/**
		 * 调用失败的处理结果
		 * 
		 * @param msg
		 */
		 void error(String msg);
	}
