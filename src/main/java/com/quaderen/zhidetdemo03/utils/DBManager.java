/*
 * Builds the open helper for the response cache database, and wraps raw query and exec calls on a
 * given SQLiteDatabase. CursorToByte reads the cached content of a cursor's first row as bytes.
 */
package com.quaderen.zhidetdemo03.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库管理类：json 缓存表，_id 存请求地址，content 存响应内容。
 */
public class DBManager {

	/** 取得数据库帮助类 */
	public static SQLiteOpenHelper getHelper(Context context) {
		// Each call returns a new helper object; onCreate runs only when the database file does
		// not exist yet.
		return new SQLiteOpenHelper(context, Constant.DATABASE_NAME, null, Constant.DATABASE_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// 没有唯一键：同一地址的重复行由调用方按行数判断
				db.execSQL("create table " + Constant.TABLE_NAME + " (" + Constant._ID + " text, "
						+ Constant.CONTENT + " text)");
			}

			// onUpgrade does nothing, so raising DATABASE_VERSION keeps the old table as it is.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** 查询 */
	public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}

	/** 执行 SQL */
	public static void execSQL(SQLiteDatabase db, String sql) {
		db.execSQL(sql);
	}

	/** 游标第一行的 content 转为字节 */
	public static byte[] CursorToByte(Cursor cursor) {
		// Expects at least one row with a non-null content. The string is encoded with the
		// platform default charset.
		cursor.moveToFirst();
		return cursor.getString(cursor.getColumnIndex(Constant.CONTENT)).getBytes();
	}
}
