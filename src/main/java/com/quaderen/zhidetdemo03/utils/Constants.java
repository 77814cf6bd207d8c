package com.quaderen.zhidetdemo03.utils;

/**
 * @Description 手势密码小圆点的状态类
 */
public class Constants {
	/**
	 * 默认情况下，小圆点的状态
	 */
	public static final int POINT_STATE_NORMAL = 0;
	/**
	 * 选中情况下，小圆点的状态
	 */
	public static final int POINT_STATE_SELECTED = 1;
	/**
	 * 错误情况下，小圆点的状态
	 */
	public static final int POINT_STATE_WRONG = 2;
}
