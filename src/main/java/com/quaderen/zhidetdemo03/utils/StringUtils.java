/*
 * Checks phone numbers by delegating to MatchRegUtils, and adds thousands separators to a number
 * string.
 */
package com.quaderen.zhidetdemo03.utils;

/**
 * 字符串工具类
 */
public class StringUtils {
	/** 是否为手机号，规则同 MatchRegUtils */
	public static boolean isMobileNO(String mobiles) {
		return MatchRegUtils.isMobileNO(mobiles);
	}

	/** 整数部分加千分位逗号，如 "1234567.5" 得 "1,234,567.5" */
	public static String numAddComma(String num) {
		int dot = num.indexOf('.');
		String intPart = dot < 0 ? num : num.substring(0, dot);
		StringBuilder sb = new StringBuilder(intPart);
		// Inserting from right to left keeps the lower indices valid. The loop stops at a leading
		// non-digit such as a minus sign: "-123456" gives "-123,456".
		for (int i = intPart.length() - 3; i > 0 && Character.isDigit(intPart.charAt(i - 1)); i -= 3) {
			sb.insert(i, ',');
		}
		return dot < 0 ? sb.toString() : sb + num.substring(dot);
	}
}
