/*
 * Regex checks for input formats. Each uses matches(), so the whole string must fit the pattern,
 * not just part of it.
 */
package com.ixlenix.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatcherUtil {
	//判断是否是身份证号
	public static boolean isIdCardNo(String idno) {
		// Accepts exactly 15 digits, or 17 digits followed by a digit or x/X.
		Pattern idNumPattern = Pattern.compile("(\\d{15})|(\\d{17}[0-9xX])");
		Matcher idNumMatcher = idNumPattern.matcher(idno);
		return idNumMatcher.matches();
	}
	
	// 判断是否是数字
	public static boolean isNumber(String num) {
		// The * quantifier makes the empty string count as a number.
		Pattern p = Pattern.compile("[\\d]*");
		Matcher m = p.matcher(num);
		return m.matches();
	}
	
	//判断是否是手机号
	public static boolean isPhone(String tel){
		// Exactly 11 digits, the first being 1.
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(tel);
		return m.matches();
	}
}
