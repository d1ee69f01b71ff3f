/*
 * MD5 helper: the text is encoded as UTF-8, then each of the 16 digest bytes becomes two hex
 * digits. The b & 0xff step makes a byte of -1 print as "ff".
 */
package com.lzy.sdk;

import java.security.MessageDigest;

public class Utils {

	/** 请求签名：字符串的MD5（32位小写十六进制） */
	public static String getMD5ForMiMiCall(String value) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					value.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
