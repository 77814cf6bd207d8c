package com.quaderen.zhidetdemo03.utils;

/**
 * 数据库辅助常量类
 */
public class Constant  {
	/** 数据库文件名-- */
	public static final String DATABASE_NAME ="info.db" ;
	/** 数据库版本- */
	public static final int DATABASE_VERSION = 1;
	/** 数据库表名-- */
	public static final String TABLE_NAME = "json";
	/** id 增长列明-- */
	public static final String _ID = "_id";
	/** 内容列名-- */
	public static final String CONTENT = "content";
	
}
