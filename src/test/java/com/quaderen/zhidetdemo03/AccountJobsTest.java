/*
 * Drives the account screens under Robolectric the way a user would: it types into fields, taps
 * views and opens each started activity with next, then checks toasts, the userInfo preferences
 * and shown texts. Each test runs against a fresh local server started by AppTestSupport, from
 * which SMS and picture codes are read back through lastSmsCode and lastPictureCode. Within one
 * test, the userInfo preferences, the server's state and the countdown service controller in timer
 * carry over between steps.
 */
package com.quaderen.zhidetdemo03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.quaderen.zhidetdemo03.activity.ForgetPasswdActivity;
import com.quaderen.zhidetdemo03.activity.ForgetPasswdCommitActivity;
import com.quaderen.zhidetdemo03.activity.LoginActivity;
import com.quaderen.zhidetdemo03.activity.MainActivity;
import com.quaderen.zhidetdemo03.activity.ProtocolActivity;
import com.quaderen.zhidetdemo03.activity.RegActivity;
import com.quaderen.zhidetdemo03.activity.RegCommitActivity;
import com.quaderen.zhidetdemo03.activity.SafeCenterActivity;
import com.quaderen.zhidetdemo03.fragment.MeFragment;
import com.quaderen.zhidetdemo03.service.RegisterCodeTimerService;
import com.quaderen.zhidetdemo03.utils.PathUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/** The account jobs: login, sign-up, password reset, personal center and safe center. */
public class AccountJobsTest extends AppTestSupport {
	/**
	 * Created on the first startTimer call and reused afterwards, so a later start reaches the
	 * same service instance, as a repeated startService does on a device.
	 */
	private ServiceController<RegisterCodeTimerService> timer;

	@Test
	public void loginStoresSessionAndOpensPersonalCenter() {
		LoginActivity login = toLogin(launch());
		// Taken before logging in, so a cache time at or after it shows that this login wrote it.
		long before = System.currentTimeMillis();
		MainActivity me = logIn(login, "13800000001", "123456");
		assertEquals("登入成功", toast());
		// The MainActivity opened after login carries flagment "3", and the next asserts expect
		// the personal-center fragment to be showing.
		assertEquals("3", me.getIntent().getStringExtra("flagment"));
		SharedPreferences sp = prefs();
		assertTrue(sp.getBoolean("userLoginStatus", false));
		assertFalse(sp.getString("token", "").isEmpty());
		assertTrue(sp.getLong("userInfoCacheTime", 0) >= before);
		assertTrue(me.getFragmentManager().findFragmentById(R.id.layoutfragment) instanceof MeFragment);
		assertEquals("13800000001,亲，你好！", text(me, R.id.tv_user_phone));
	}

	/**
	 * Checks the refusals in the order the login screen tests them: empty fields, then a 10-digit
	 * phone that fails the 11-digit rule, then a wrong password. None of them opens a screen or
	 * writes anything to userInfo.
	 */
	@Test
	public void loginRefusesEmptyMalformedAndWrongPassword() {
		LoginActivity login = toLogin(launch());
		tap(login, R.id.bt_login_commit);
		assertEquals("手机号码或密码输入不能为空", toast());
		type(login, R.id.et_login_phone, "1380000000");
		type(login, R.id.et_login_passwd, "123456");
		tap(login, R.id.bt_login_commit);
		assertEquals("正确填写手机号", toast());
		type(login, R.id.et_login_phone, "13800000001");
		type(login, R.id.et_login_passwd, "654321");
		tap(login, R.id.bt_login_commit);
		assertEquals("发生错误", toast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(prefs().getAll().isEmpty());
	}

	/**
	 * Walks the whole sign-up. The picture code is shown, the protocol page loads protocolUrl, the
	 * SMS code is read back from the server and an existing account's phone is given as invite
	 * code. Afterwards the new account can log in.
	 */
	@Test
	public void signUpCreatesAccountThatLogsIn() {
		RegActivity reg = toReg();
		assertNotNull(((ImageView) reg.findViewById(R.id.iv_reg_image_verify)).getDrawable());
		tap(reg, R.id.tv_protocol);
		ProtocolActivity protocol = next(reg, ProtocolActivity.class);
		assertEquals("值得投用户服务协议", text(protocol, R.id.layout_title));
		assertEquals(PathUtils.protocolUrl,
				shadowOf((WebView) protocol.findViewById(R.id.wv_platform)).getLastLoadedUrl());

		RegCommitActivity commit = regNext(reg, "13900000021");
		assertEquals("已经向您手机发送验证码，请查看", toast());
		// Uses the last code the server sent to this phone, so the test needs no fixed code.
		type(commit, R.id.et_verify_code, server.lastSmsCode("13900000021"));
		type(commit, R.id.et_passwd_first, "abc123");
		type(commit, R.id.et_passwd_second, "abc123");
		// 13800000001 is the account the login tests use.
		type(commit, R.id.et_invite_code, "13800000001");
		tap(commit, R.id.bt_reg_commit);
		assertEquals("注册成功", toast());
		// Passing LoginActivity to next also checks that a successful sign-up opens the login
		// screen.
		MainActivity me = logIn(next(commit, LoginActivity.class), "13900000021", "abc123");
		assertEquals("13900000021,亲，你好！", text(me, R.id.tv_user_phone));
	}

	@Test
	public void signUpRefusesBadInput() {
		RegActivity reg = toReg();
		tap(reg, R.id.bt_reg_next);
		assertEquals("手机号码输入为空", toast());
		type(reg, R.id.et_reg_phone, "13900000021");
		type(reg, R.id.et_reg_image_verify, server.lastPictureCode());
		tap(reg, R.id.cb_protocol); // it comes checked
		tap(reg, R.id.bt_reg_next);
		assertEquals("请确认是否已经阅读《值得投用户服务协议》", toast());
		tap(reg, R.id.cb_protocol);
		// Twelve digits fail the phone rule.
		type(reg, R.id.et_reg_phone, "139000000211");
		tap(reg, R.id.bt_reg_next);
		assertEquals("正确填写手机号", toast());
		// This phone already has an account, so the screen refuses it and tells the user to log
		// in.
		type(reg, R.id.et_reg_phone, "13800000001");
		tap(reg, R.id.bt_reg_next);
		assertEquals("手机已注册。请直接登入。", toast());
		type(reg, R.id.et_reg_phone, "13900000021");
		// A wrong picture code makes the SMS send fail with the system-error toast.
		type(reg, R.id.et_reg_image_verify, "0000");
		tap(reg, R.id.bt_reg_next);
		assertEquals("发送短信时，系统错误，请联系客服。", toast());
		assertNull(shadowOf(reg).getNextStartedActivity());

		// regNext types the server's latest picture code again, so this attempt reaches the commit
		// screen.
		RegCommitActivity commit = regNext(reg, "13900000021");
		tap(commit, R.id.bt_reg_commit);
		assertEquals("验证码不能为空", toast());
		refusedCommit(commit, R.id.bt_reg_commit, "13900000021");
	}

	/**
	 * The first tick is expected to show 59 after 1 s, so the countdown spans 60 s. A resend
	 * part-way through starts a fresh 60 s countdown.
	 */
	@Test
	public void signUpResendCountsDownAndComesBack() {
		RegCommitActivity commit = regNext(toReg(), "13900000021");
		startTimer(); // the countdown the screen starts on entry, as a code was just sent
		idleFor(1);
		assertEquals("59秒后重发", text(commit, R.id.bt_reg_sendVerifyCode));
		// The first countdown is now 5 s in.
		idleFor(4);

		tap(commit, R.id.bt_reg_sendVerifyCode); // during the first countdown, which stops
		assertEquals("已经向您手机发送验证码，请查看", toast());
		assertFalse(commit.findViewById(R.id.bt_reg_sendVerifyCode).isEnabled());
		// The new start counts from the full length: 30 s in shows 30, and 56 s in shows 4 with
		// the button still disabled.
		startTimer();
		idleFor(30);
		assertEquals("30秒后重发", text(commit, R.id.bt_reg_sendVerifyCode));
		idleFor(26);
		assertFalse(commit.findViewById(R.id.bt_reg_sendVerifyCode).isEnabled());
		assertEquals("4秒后重发", text(commit, R.id.bt_reg_sendVerifyCode));
		// This brings the second countdown to 61 s, past its end, so the button is enabled with
		// its original text.
		idleFor(5);
		assertTrue(commit.findViewById(R.id.bt_reg_sendVerifyCode).isEnabled());
		assertEquals("获取验证码", text(commit, R.id.bt_reg_sendVerifyCode));
	}

	/**
	 * An unregistered phone is refused first. Then a resent code replaces the first one, the new
	 * password logs in and the old one, 654321, no longer does.
	 */
	@Test
	public void passwordResetReplacesOldPassword() {
		LoginActivity login = toLogin(launch());
		tap(login, R.id.tv_forgetPasswd);
		ForgetPasswdActivity forget = next(login, ForgetPasswdActivity.class);
		type(forget, R.id.et_forgetpasswd_phone, "13900000099");
		tap(forget, R.id.bt_forgetpasswd_next);
		assertEquals("手机未注册。请先注册。", toast());
		type(forget, R.id.et_forgetpasswd_phone, "13800000003");
		tap(forget, R.id.bt_forgetpasswd_next);
		assertEquals("已经向您手机发送验证码，请查看", toast());
		ForgetPasswdCommitActivity commit = next(forget, ForgetPasswdCommitActivity.class);

		// a resent code replaces the first one
		tap(commit, R.id.bt_forgetPasswd_sendVerifyCode);
		// Resending disables the button at once.
		assertFalse(commit.findViewById(R.id.bt_forgetPasswd_sendVerifyCode).isEnabled());
		type(commit, R.id.et_verify_code, server.lastSmsCode("13800000003"));
		type(commit, R.id.et_passwd_first, "newpw1");
		type(commit, R.id.et_passwd_second, "newpw1");
		tap(commit, R.id.bt_forgetPasswd_commit);
		assertEquals("修改成功", toast());

		LoginActivity again = next(commit, LoginActivity.class);
		type(again, R.id.et_login_phone, "13800000003");
		// The old password is now refused.
		type(again, R.id.et_login_passwd, "654321");
		tap(again, R.id.bt_login_commit);
		assertEquals("发生错误", toast());
		assertEquals("13800000003,亲，你好！", text(logIn(again, "13800000003", "newpw1"), R.id.tv_user_phone));
	}

	/**
	 * After both refusals the original password still logs in, so a refused reset leaves the
	 * account as it was.
	 */
	@Test
	public void passwordResetRefusesMismatchAndWrongCode() {
		LoginActivity login = toLogin(launch());
		tap(login, R.id.tv_forgetPasswd);
		ForgetPasswdActivity forget = next(login, ForgetPasswdActivity.class);
		type(forget, R.id.et_forgetpasswd_phone, "13800000003");
		tap(forget, R.id.bt_forgetpasswd_next);
		ForgetPasswdCommitActivity commit = next(forget, ForgetPasswdCommitActivity.class);
		refusedCommit(commit, R.id.bt_forgetPasswd_commit, "13800000003");
		// A fresh MainActivity is launched because the commit screen did not move on.
		assertEquals("13800000003,亲，你好！", text(logIn(toLogin(launch()), "13800000003", "654321"), R.id.tv_user_phone));
	}

	/**
	 * Checks the texts the server's data gives for 13800000001, then logs out.
	 */
	@Test
	public void personalCenterShowsAccountAndLogsOut() {
		MainActivity main = launch();
		logIn(toLogin(main), "13800000001", "123456");
		tap(main, R.id.title_me);
		// While logged in, tapping the me tab stays in MainActivity and opens no login screen.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("13800000001,亲，你好！", text(main, R.id.tv_user_phone));
		assertEquals("注册时间：2015-05-20 09:30:00", text(main, R.id.tv_user_starttime));
		// Each ids[i] must show shown[i], so the two arrays must keep the same length and order.
		int[] ids = { R.id.tv_money_sum, R.id.tv_money_return, R.id.tv_money_reg, R.id.tv_money_invite,
				R.id.tv_money_use, R.id.tv_money_fetch, R.id.tv_money_get, R.id.tv_money_wait };
		String[] shown = { "250元", "190元", "20元", "40元", "180元", "20元", "50元", "0元" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(main, ids[i]));
		}

		tap(main, R.id.rl_out);
		assertEquals("成功退出", toast());
		// Logging out empties userInfo, finishes MainActivity and starts the login screen.
		assertTrue(prefs().getAll().isEmpty());
		assertTrue(main.isFinishing());
		next(main, LoginActivity.class);
	}

	/**
	 * Rewrites the stored session to test the tab's gate. A cache time 169 hours old is expired
	 * and 167 hours old is not, so the limit lies between the two. An empty token is refused even
	 * when the time is fresh.
	 */
	@Test
	public void personalCenterTabNeedsFreshLoginWithToken() {
		MainActivity main = launch();
		LoginActivity login = toLogin(main); // never logged in
		logIn(login, "13800000001", "123456");
		SharedPreferences sp = prefs();
		String token = sp.getString("token", "");

		sp.edit().putLong("userInfoCacheTime", hoursAgo(169)).commit();
		tap(main, R.id.title_me);
		assertEquals("用户登入已过期,请重新登入", toast());
		// assertOpened consumes the started intent, so the next check sees only the following
		// start.
		assertOpened(main, LoginActivity.class);
		sp.edit().putLong("userInfoCacheTime", hoursAgo(0)).putString("token", "").commit();
		tap(main, R.id.title_me);
		assertEquals("请先登入", toast());
		assertOpened(main, LoginActivity.class);
		// No personal-center view exists after a refusal.
		assertNull(main.findViewById(R.id.tv_user_phone));

		sp.edit().putLong("userInfoCacheTime", hoursAgo(167)).putString("token", token).commit();
		tap(main, R.id.title_me);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(main.findViewById(R.id.tv_user_phone).isShown());
		assertEquals("13800000001,亲，你好！", text(main, R.id.tv_user_phone));
		// Opening the tab with a valid session moves userInfoCacheTime forward to about now.
		assertTrue(sp.getLong("userInfoCacheTime", 0) > hoursAgo(1));
	}

	/**
	 * Changes 654321 to abcdef, then tries abcdef to ghijkl while offline. The login at the end
	 * shows that abcdef, not ghijkl, is the password.
	 */
	@Test
	public void safeCenterChangesPassword() {
		MainActivity me = logIn(toLogin(launch()), "13800000003", "654321");
		tap(me, R.id.rl_safe);
		SafeCenterActivity safe = next(me, SafeCenterActivity.class);
		type(safe, R.id.et_passwd_old, "654321");
		type(safe, R.id.et_passwd_new, "abcdef");
		type(safe, R.id.et_passwd_again, "abcdef");
		tap(safe, R.id.bt_passwd_update);
		assertEquals("修改成功", toast());
		// A successful change clears the old-password field.
		assertEquals("", text(safe, R.id.et_passwd_old));
		// a change with no connection is not reported as done
		offline();
		type(safe, R.id.et_passwd_old, "abcdef");
		type(safe, R.id.et_passwd_new, "ghijkl");
		type(safe, R.id.et_passwd_again, "ghijkl");
		tap(safe, R.id.bt_passwd_update);
		assertEquals("注册提交发生异常，请联系客服。", toast());
		online();
		// Logs out from the MainActivity underneath the safe center.
		tap(me, R.id.rl_out);
		LoginActivity login = next(me, LoginActivity.class);
		type(login, R.id.et_login_phone, "13800000003");
		type(login, R.id.et_login_passwd, "654321");
		tap(login, R.id.bt_login_commit);
		// 654321 was replaced and is refused.
		assertEquals("发生错误", toast());
		assertEquals("13800000003,亲，你好！", text(logIn(login, "13800000003", "abcdef"), R.id.tv_user_phone));
	}

	/**
	 * Each round taps with one more field filled: round 0 has all fields empty, round 1 the old
	 * password, round 2 the new one, and round 3 a second entry, abcdeg, that differs. That is why
	 * toasts has one more entry than fields.
	 */
	@Test
	public void safeCenterPasswordChangeRefusals() {
		SafeCenterActivity safe = toSafeCenter("13800000003", "654321");
		String[] toasts = { "原密码不能为空", "新密码不能为空", "新密码第二次输入不能为空", "新密码两次输入不同" };
		int[] fields = { R.id.et_passwd_old, R.id.et_passwd_new, R.id.et_passwd_again };
		String[] typed = { "654321", "abcdef", "abcdeg" };
		for (int i = 0; i < toasts.length; i++) {
			tap(safe, R.id.bt_passwd_update);
			assertEquals(toasts[i], toast());
			if (i < fields.length) {
				type(safe, fields[i], typed[i]);
			}
		}
		// A wrong old password with matching new ones is refused, and the new-password field is
		// then cleared.
		type(safe, R.id.et_passwd_old, "000000");
		type(safe, R.id.et_passwd_again, "abcdef");
		tap(safe, R.id.bt_passwd_update);
		assertEquals("原密码错误", toast());
		assertEquals("", text(safe, R.id.et_passwd_new));
	}

	/**
	 * The first bind shows the empty-state label, and binding turns the button into 修改邮箱. A second
	 * address replaces the first, and an offline change is refused.
	 */
	@Test
	public void safeCenterBindsAndChangesEmail() {
		SafeCenterActivity safe = toSafeCenter("13800000003", "654321");
		tap(safe, R.id.rl_bind_email);
		assertEquals("请输入您要绑定的邮箱：", text(safe, R.id.tv_email_account));
		tap(safe, R.id.bt_bind_email);
		assertEquals("邮箱不能为空", toast());
		type(safe, R.id.et_email_account, "wangwu@mail.example");
		tap(safe, R.id.bt_bind_email);
		assertEquals("绑定成功", toast());
		assertEquals("修改邮箱", text(safe, R.id.bt_bind_email));
		type(safe, R.id.et_email_account, "ww@mail.example");
		tap(safe, R.id.bt_bind_email);
		assertEquals("绑定成功", toast());
		offline();
		type(safe, R.id.et_email_account, "w5@mail.example");
		tap(safe, R.id.bt_bind_email);
		assertEquals("绑定提交发生异常，请联系客服。", toast());
		online();

		// A new SafeCenterActivity loads the binding again; it shows the second address, so the
		// offline change was not stored.
		SafeCenterActivity reopened = Robolectric.buildActivity(SafeCenterActivity.class).setup().get();
		tap(reopened, R.id.rl_bind_email);
		assertEquals("您绑定的邮箱：", text(reopened, R.id.tv_email_account));
		assertEquals("ww@mail.example", text(reopened, R.id.et_email_account));
		assertEquals("修改邮箱", text(reopened, R.id.bt_bind_email));
	}

	// --- the user's steps ---

	private static LoginActivity toLogin(MainActivity main) {
		// Needs a MainActivity with no valid session; otherwise the tab opens no login screen.
		tap(main, R.id.title_me);
		return next(main, LoginActivity.class);
	}

	private static MainActivity logIn(LoginActivity login, String phone, String password) {
		type(login, R.id.et_login_phone, phone);
		type(login, R.id.et_login_passwd, password);
		tap(login, R.id.bt_login_commit);
		// A failed login starts no MainActivity, so the test fails inside next.
		return next(login, MainActivity.class);
	}

	private static RegActivity toReg() {
		LoginActivity login = toLogin(launch());
		tap(login, R.id.tv_reg);
		return next(login, RegActivity.class);
	}

	private RegCommitActivity regNext(RegActivity reg, String phone) {
		type(reg, R.id.et_reg_phone, phone);
		type(reg, R.id.et_reg_image_verify, server.lastPictureCode());
		// A cleared box would be refused before the next screen opens.
		assertTrue(((CheckBox) reg.findViewById(R.id.cb_protocol)).isChecked());
		tap(reg, R.id.bt_reg_next);
		return next(reg, RegCommitActivity.class);
	}

	/** Mismatched passwords, then a wrong SMS code, are refused on a commit screen. */
	private void refusedCommit(Activity commit, int button, String phone) {
		// The code is read once, before either attempt.
		String code = server.lastSmsCode(phone);
		type(commit, R.id.et_verify_code, code);
		type(commit, R.id.et_passwd_first, "abc123");
		type(commit, R.id.et_passwd_second, "abc124");
		tap(commit, button);
		assertEquals("两次密码不同", toast());
		// Appending 0 makes the code wrong but keeps the field filled; the passwords now match, so
		// only the code differs.
		type(commit, R.id.et_verify_code, code + "0");
		type(commit, R.id.et_passwd_second, "abc123");
		tap(commit, button);
		assertEquals("注册提交发生异常，请联系客服。", toast());
		assertNull(shadowOf(commit).getNextStartedActivity());
	}

	private SafeCenterActivity toSafeCenter(String phone, String password) {
		MainActivity me = logIn(toLogin(launch()), phone, password);
		tap(me, R.id.rl_safe);
		return next(me, SafeCenterActivity.class);
	}

	// --- helpers ---

	private static void tap(Activity activity, int id) {
		// Searches the whole window through the decor view, and click idles the main looper so
		// posted results land before the checks.
		click(activity.getWindow().getDecorView(), id);
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static SharedPreferences prefs() {
		// userInfo is the preferences file that holds the login session.
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	private static long hoursAgo(int hours) {
		// The long literal keeps the product in long, so it would not overflow past 596 hours; 169
		// hours gives 608,400,000 ms.
		return System.currentTimeMillis() - hours * 3600_000L;
	}

	private static void assertOpened(Activity from, Class<?> type) {
		// Checks the intent without opening the screen, and removes it from the started-activity
		// queue.
		assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	/** Runs the countdown service for the start the screen asked for last, as Android would: one service, started again. */
	private void startTimer() {
		Intent intent = null;
		// Drains every started service intent and keeps the last one, so earlier starts from the
		// same screen are skipped.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			intent = i;
		}
		// Fails if no service was started or if the last one is a different service.
		assertEquals(RegisterCodeTimerService.class.getName(), intent.getComponent().getClassName());
		if (timer == null) {
			timer = Robolectric.buildService(RegisterCodeTimerService.class, intent).create();
		}
		// Delivers the intent to onStartCommand with start id 1; idle then runs whatever the
		// service posted.
		timer.withIntent(intent).startCommand(0, 1);
		idle();
	}

	private static void idleFor(int seconds) {
		// Advances the paused main looper's clock and runs each delayed message due in that span,
		// so countdown seconds pass without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
