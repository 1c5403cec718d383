/*
 * Checks an 18-character ID number in three stages: its shape, a real birth date, then the check
 * character.
 */
package com.bm.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验：18 位，前 17 位为数字，出生日期有效，末位校验码正确
 */
public class IdcardValidator {

	private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK = "10X98765432";

	public boolean isValidatedAllIdcard(String idcard) {
		// 17 digits followed by a digit or X in either case; anything else, or null, is rejected.
		if (idcard == null || !idcard.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects dates such as month 13 or February 30 instead of rolling them
		// over.
		format.setLenient(false);
		try {
			Date birthday = format.parse(idcard.substring(6, 14));
			// Years below 1900 and birth dates in the future are rejected.
			if (idcard.substring(6, 8).compareTo("19") < 0 || birthday.after(new Date())) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idcard.charAt(i) - '0') * WEIGHT[i];
		}
		// The weighted sum of the first 17 digits, modulo 11, picks the expected last character
		// from CHECK; a remainder of 2 expects X, matched without regard to case.
		return CHECK.charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
	}
}
