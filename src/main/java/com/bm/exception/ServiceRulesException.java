/*
 * Checked exception that carries only a message string.
 */
package com.bm.exception;

public class ServiceRulesException extends Exception {

	private static final long serialVersionUID = 7674369722371197535L;

	public ServiceRulesException(String message) {
		super(message);
	}

}
