/*
 * Turns a CountDownTimer's ticks and its finish into messages for a Handler, which drives a resend
 * button's label.
 */
package com.quaderen.zhidetdemo03.utils;

import android.os.CountDownTimer;
import android.os.Handler;

/**
 * 短信验证码重发按钮的倒计时：每秒发 IN_RUNNING、obj 为剩余秒数文字，结束时发 END_RUNNING、obj
 * 为按钮原来的文字。
 */
public class RegisterCodeTimer extends CountDownTimer {
	/** 倒计时中 */
	public static final int IN_RUNNING = 1001;
	/** 倒计时结束 */
	public static final int END_RUNNING = 1002;

	private Handler mHandler;

	public RegisterCodeTimer(long millisInFuture, long countDownInterval, Handler handler) {
		super(millisInFuture, countDownInterval);
		mHandler = handler;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// With a null handler, the timer runs silently.
		if (mHandler != null) {
			// Remaining seconds are truncated: 59,500 ms left shows 59.
			mHandler.obtainMessage(IN_RUNNING, (millisUntilFinished / 1000) + "秒后重发").sendToTarget();
		}
	}

	@Override
	public void onFinish() {
		if (mHandler != null) {
			mHandler.obtainMessage(END_RUNNING, "获取验证码").sendToTarget();
		}
	}
}
