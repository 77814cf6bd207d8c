/*
 * Tells whether one fixed app package is installed: the package manager lookup succeeds for an
 * installed package, and throws NameNotFoundException, mapped to false, when it is missing.
 */
package com.quaderen.zhidetdemo03.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 外部应用工具类
 */
public class AppExitUtil {
	/** 是否安装了手机 QQ */
	public static boolean isQQClientAvailable(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
