/*
 * Receives a request's ResponseEntity; ExceptionActivity's upload reads its status.
 */
package com.garteno.exception;

public interface CallBack {
	public void callBack(ResponseEntity responseEntity);
}
