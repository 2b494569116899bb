/*
 * Unlike CommonUtils.isEmpty, isBlank also treats whitespace-only strings as empty.
 */
package com.quavalor.p2papp.utils;

public class StringUtil {
	/**
	 * 为null或只含空白时返回true
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
