/*
 * Parses JSON text into an object of a requested class through one shared Gson instance.
 */
package com.alvolio.alvolio_01.utils;

import com.google.gson.Gson;

public class GsonUtils {

	private static final Gson gson = new Gson();

	// 解析失败返回 null
	public static <T> T jsonToBean(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
