package com.quaderen.zhidetdemo03.utils;

import android.content.Context;

/**
 * 尺寸转换工具类
 */
public class DisplayUtil {
	/** dip 转为 px */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
