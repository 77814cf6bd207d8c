package com.quaderen.zhidetdemo03.utils;

import android.database.sqlite.SQLiteDatabase;

/**
 * 全局静态变量
 */
public class MyStatic {
	/** 缓存数据库，由 MainActivity 打开和关闭 */
	public static SQLiteDatabase db;
}
