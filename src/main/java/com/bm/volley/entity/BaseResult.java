/*
 * Reply envelope read by Gson: a status code, where "0" means success, and a message.
 */
package com.bm.volley.entity;

import java.io.Serializable;

public class BaseResult implements Serializable {
	private static final long serialVersionUID = -2592849950094769081L;

	public static final String STATUS_SUCCESS = "0";

	public String code;  //0成功
	public String message;
}
