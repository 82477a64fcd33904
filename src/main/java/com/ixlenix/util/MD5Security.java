/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.ixlenix.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 类名称:MD5Security
 * 类描述:MD5加密，返回32位小写十六进制串
 */
public class MD5Security {

	public static String EncoderByMd5(String str) throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		byte[] digest = md5.digest(str.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder(digest.length * 2);
		for (int i = 0; i < digest.length; i++) {
			int b = digest[i] & 0xff;
			// Integer.toHexString drops leading zeros, so a byte such as 0x0a would come out as
			// "a". Padding with '0' keeps two characters per byte.
			if (b < 0x10)
				sb.append('0');
			sb.append(Integer.toHexString(b));
		}
		return sb.toString();
	}
}
