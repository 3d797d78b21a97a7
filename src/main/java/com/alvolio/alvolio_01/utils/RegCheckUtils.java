/*
 * Validates phone, password and email strings against anchored regular expressions; a null input
 * returns false.
 */
package com.alvolio.alvolio_01.utils;

public class RegCheckUtils {

	// 手机号：1 开头的 11 位数字
	public static boolean CheckPhone(String phone) {
		// The second digit must be 3 to 9, so a number starting 12 is rejected.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	// 密码：6-16 位字母或数字
	public static boolean CheckZiMu_ShuZi(String pwd) {
		return pwd != null && pwd.matches("^[A-Za-z0-9]{6,16}$");
	}

	// 邮箱
	public static boolean CheckEmail(String email) {
		return email != null && email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	}
}
