/*
 * Checks that a string is exactly 11 digits starting with 1; null gives false.
 */
package com.quaderen.zhidetdemo03.utils;

/**
 * 正则匹配工具类
 */
public class MatchRegUtils {
	/** 是否为 11 位、以 1 开头的手机号 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1\\d{10}");
	}
}
