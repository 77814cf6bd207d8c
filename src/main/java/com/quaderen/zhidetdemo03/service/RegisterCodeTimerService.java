/*
 * Runs a restartable verification-code countdown inside a started service that refuses binding.
 */
package com.quaderen.zhidetdemo03.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.quaderen.zhidetdemo03.utils.RegisterCodeTimer;

/**
 * 验证码倒计时服务：每次启动都先停掉正在走的倒计时，再开始一个新的 60 秒倒计时，发往
 * setHandler 设置的 Handler。
 */
public class RegisterCodeTimerService extends Service {
	/**
	 * Static, so setHandler can be called before the service exists. Each start passes along
	 * whatever handler is current at that moment.
	 */
	private static Handler mHandler;
	private RegisterCodeTimer timer;

	public static void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (timer != null) {
			timer.cancel();
		}
		// A 60000 ms total with a 1000 ms interval gives about sixty ticks, one per second.
		timer = new RegisterCodeTimer(60000, 1000, mHandler);
		timer.start();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
