/*
 * Makes image URLs with Chinese text requestable, and URL-encodes query values as UTF-8.
 */
package com.alvolio.alvolio_01.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 图片地址中文处理：先解码，再只对中文（非 ASCII）和空白字符重新编码，其余字符原样保留。
 */
public class EncodeAndDecodeUtil {

	public static String decodeAndEncodeForZhongWen(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		// If decoding fails, the original string is processed as it is.
		String s = url;
		try {
			s = URLDecoder.decode(url, "UTF-8");
		} catch (Exception e) {
			// 不是合法的编码串，按原样处理
		}
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				// Control characters, the space, and anything from 0x7f up are re-encoded.
				// URLEncoder's "+" becomes "%20", so "a b" turns into "a%20b".
				if (c <= ' ' || c >= 0x7f) {
					// A surrogate pair is encoded together so URLEncoder sees one whole code
					// point. The loop index then skips past it.
					int end = Character.isHighSurrogate(c) && i + 1 < s.length() ? i + 2 : i + 1;
					sb.append(URLEncoder.encode(s.substring(i, end), "UTF-8").replace("+", "%20"));
					i = end - 1;
				} else {
					sb.append(c);
				}
			}
		} catch (Exception e) {
			return url;
		}
		return sb.toString();
	}

	/** The value URL-encoded as UTF-8, to go into a query string. */
	public static String encodeParam(String value) {
		// UTF-8 is always available, so this returns the encoded value, for example "a b" becomes
		// "a+b".
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
