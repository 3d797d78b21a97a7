package com.alvolio.alvolio_01.utils;

public class CommonUtils {

	// null 转为 ""，避免请求参数里出现 "null"
	public static String safeString(String s) {
		return s == null ? "" : s;
	}
}
