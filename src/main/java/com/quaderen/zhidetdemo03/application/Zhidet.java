package com.quaderen.zhidetdemo03.application;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * Application class holding an in-memory login flag, which is lost when the process ends.
 */
public class Zhidet extends Application
{
	private boolean isLogin; // 标记是否登陆
	private SharedPreferences sp = null;
	private static Zhidet instance; // 运行中的应用

	public boolean isLogin()
	{
		return isLogin;
	}

	public void setIsLogin(boolean isLogin)
	{
		this.isLogin = isLogin;
	}

	@Override
	public void onCreate()
	{
		instance = this;
	}

	/**
	 * Returns the running application, so login state set on it is visible through it.
	 */
	public static Application getThis()
	{
		return instance;
	}

}
