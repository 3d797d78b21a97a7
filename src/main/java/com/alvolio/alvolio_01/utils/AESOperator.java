/*
 * Decrypts Base64 AES-CBC ciphertext to a UTF-8 string through a stateless lazy singleton.
 */
package com.alvolio.alvolio_01.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 解密，密文为 Base64，key 和 iv 按 ASCII 字节使用。
 */
public class AESOperator {

	private static AESOperator instance = null;

	private AESOperator() {
	}

	/**
	 * synchronized makes concurrent first calls create only one instance.
	 */
	public static synchronized AESOperator getInstance() {
		if (instance == null) {
			instance = new AESOperator();
		}
		return instance;
	}

	// 解密
	public String decrypt(String sSrc, String key, String ivs) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// An ASCII key of 16, 24 or 32 characters and a 16-character IV are required. Other
		// lengths make init throw.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("ASCII"), "AES"),
				new IvParameterSpec(ivs.getBytes("ASCII")));
		// Base64-decoded first, then decrypted and unpadded, then read as UTF-8. Any failure
		// propagates to the caller.
		return new String(cipher.doFinal(Base64.decode(sSrc, Base64.DEFAULT)), "utf-8");
	}
}
