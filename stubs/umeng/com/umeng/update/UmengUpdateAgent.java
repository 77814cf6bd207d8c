package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Stand-in for the Umeng update SDK, which no package registry serves. There is no update server:
 * update only logs the installed versionName as checked and never shows a prompt.
 */
public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";

	public static void update(Context context) {
		try {
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			Log.i(TAG, "version " + versionName + " checked, no update");
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, "package not found", e);
		}
	}
}
