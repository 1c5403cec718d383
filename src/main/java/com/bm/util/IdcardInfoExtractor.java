/*
 * Pulls the birth date out of fixed positions in an ID number.
 */
package com.bm.util;

/**
 * 从 18 位身份证号码中取出生日期
 */
public class IdcardInfoExtractor {

	private final String birthday;

	public IdcardInfoExtractor(String idcard) {
		// Characters 6 to 13 become yyyy-MM-dd, so 19900101 in those positions gives 1990-01-01;
		// an input shorter than 14 characters throws.
		birthday = idcard.substring(6, 10) + "-" + idcard.substring(10, 12) + "-" + idcard.substring(12, 14);
	}

	/** 出生日期，格式 yyyy-MM-dd */
	public String getBirthday() {
		return birthday;
	}
}
