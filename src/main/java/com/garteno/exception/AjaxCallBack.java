/*
 * Extends CallBack with stop; ExceptionActivity's upload callback returns false from it.
 */
package com.garteno.exception;

public interface AjaxCallBack extends CallBack{
	public boolean stop();
}
