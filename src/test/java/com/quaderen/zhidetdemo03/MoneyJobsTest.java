/*
 * Robolectric tests for the personal-center money screens: the return plan list, withdrawal panes
 * with alipy and bank bindings, withdrawal records and invites. Each test signs in with a seeded
 * account and reaches a screen by tapping a personal-center row. It then fills forms and reads the
 * resulting toasts and the seeded server's records. Sending a verification code needs
 * RegisterCodeTimerService to be started by hand and the main looper to be idled. The code itself
 * is then read back from the server's last SMS. The seeded users start with different bindings and
 * balances: user 0001 has an alipy account, 0003 has a bank card, and 0002 has neither.
 */
package com.quaderen.zhidetdemo03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaderen.zhidetdemo03.activity.FetchMoneyActivity;
import com.quaderen.zhidetdemo03.activity.InviteActivity;
import com.quaderen.zhidetdemo03.activity.LoginActivity;
import com.quaderen.zhidetdemo03.activity.MainActivity;
import com.quaderen.zhidetdemo03.activity.ReturnMoneyActivity;
import com.quaderen.zhidetdemo03.fragment.FetchMoneyAlipayFragment;
import com.quaderen.zhidetdemo03.fragment.FetchMoneyBankFragment;
import com.quaderen.zhidetdemo03.service.RegisterCodeTimerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The personal center's money jobs: return plan, withdrawals with their bindings, and invites. */
public class MoneyJobsTest extends AppTestSupport {
	/**
	 * The fields are in the order withdraw reads them: verification code, amount, submit button.
	 */
	private static final int[] ALIPAY = { R.id.et_alipy_verifycode, R.id.et_alipy_fetch_money, R.id.bt_alipy_commit };
	private static final int[] BANK = { R.id.et_bank_verifycode, R.id.et_bank_fetch_money, R.id.bt_bank_commit };

	/** Signs in and taps one of the personal center's rows. */
	private static <T extends Activity> T open(String phone, String password, int row, Class<T> type) {
		MainActivity main = signIn(phone, password);
		click(main.getWindow().getDecorView(), row);
		return next(main, type);
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static View row(Activity a, int grid, int position) {
		GridView g = (GridView) a.findViewById(grid);
		// Asks the adapter for a fresh row with no recycled view, so rows that have not been laid
		// out can still be checked.
		return g.getAdapter().getView(position, null, g);
	}

	/** Taps a send-code link, runs the countdown service as Android would, reads the SMS. */
	private String sendCode(Activity a, int link, String phone) {
		click(root(a), link);
		assertEquals("已经向您手机发送验证码，请查看", toast());
		Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Robolectric records started services without running them. The service is therefore
		// created and given one start command here, so that its countdown runs.
		Robolectric.buildService(RegisterCodeTimerService.class, timer).create().startCommand(0, 1);
		idle();
		return server.lastSmsCode(phone);
	}

	private static String withdraw(Activity a, int[] form, String code, String money) {
		type(a, form[0], code);
		type(a, form[1], money);
		click(root(a), form[2]);
		// Returns the toast that the submit produced, so each refusal can be checked against its
		// message.
		return toast();
	}

	/** The pane's refusals in the order it checks them, then a withdrawal of 10 yuan. */
	private void refusalsThenWithdraw(Activity a, int[] form, int link, String phone, int usable, int label) {
		assertEquals(usable + "元", text(root(a), label));
		assertEquals("验证码不能为空", withdraw(a, form, "", "50"));
		String code = sendCode(a, link, phone);
		assertEquals("提取金额为空", withdraw(a, form, code, ""));
		assertEquals("提取金额未大于10元", withdraw(a, form, code, "9"));
		assertEquals("提取金额大于可用金额", withdraw(a, form, code, String.valueOf(usable + 1)));
		assertEquals("提现成功", withdraw(a, form, code, "10"));
		assertEquals((usable - 10) + "元", text(root(a), label));
	}

	/** The pane opens offline with empty fields; its send link then reports failure, also after a sent code. */
	private void paneWithoutConnection(String phone, String password, Fragment pane, int account, int link) {
		signIn(phone, password);
		// A bare Activity hosts the pane, so only the fragment's own loading is tested.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The connection is switched off before the fragment is added, so its account lookup fails
		// and the account field stays empty.
		offline();
		host.getFragmentManager().beginTransaction().add(android.R.id.content, pane).commitNow();
		assertEquals("", text(root(host), account));
		click(root(host), link);
		assertEquals("发送短信，发生异常，请联系客服。", toast());
		online();
		sendCode(host, link, phone);
		// Idling past the 60-second resend countdown makes the link tappable again, so the offline
		// failure after a successful send can be checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		offline();
		click(root(host), link);
		assertEquals("发送短信，发生异常，请联系客服。", toast());
		online();
	}

	@Test
	public void withdrawalPanesWithoutConnection() {
		paneWithoutConnection("13800000001", "123456", new FetchMoneyAlipayFragment(), R.id.et_alipy_account, R.id.tv_alipy_verifycode_send);
		paneWithoutConnection("13800000003", "654321", new FetchMoneyBankFragment(), R.id.et_bank_num, R.id.tv_bank_verifycode_send);
	}

	@Test
	public void recreatedPersonalCenterScreensKeepOnePane() {
		MainActivity main = signIn("13800000001", "123456");
		// Each of these rows opens a screen that hosts a fragment in layoutfragment.
		for (int row : new int[] { R.id.rl_fetch, R.id.rl_invite, R.id.rl_safe }) {
			click(root(main), row);
			Intent intent = shadowOf(main).getNextStartedActivity();
			ActivityController<Activity> c = Robolectric.buildActivity(screen(intent), intent).setup();
			idle();
			// Recreation must not add a second copy of the fragment, so the container keeps
			// exactly one child.
			c.recreate();
			idle();
			assertEquals(intent.getComponent().getClassName(), 1,
					((ViewGroup) c.get().findViewById(R.id.layoutfragment)).getChildCount());
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> screen(Intent intent) {
		try {
			return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void returnPlanListsTheUsersInvestments() {
		ReturnMoneyActivity plan = open("13800000001", "123456", R.id.rl_return, ReturnMoneyActivity.class);
		// User 0001 has three investments in the seed.
		assertEquals(3, ((GridView) plan.findViewById(R.id.gv_returnmoney_list)).getAdapter().getCount());
		View first = row(plan, R.id.gv_returnmoney_list, 0);
		assertEquals("稳盈贷第2期", text(first, R.id.tv_company_title));
		assertEquals("13800000001", text(first, R.id.tv_invest_account));
		assertEquals("1000元", text(first, R.id.tv_invest_money));
		assertEquals("20元", text(first, R.id.tv_return_money));
		assertEquals("2015-05-21 10:00:00", text(first, R.id.tv_invest_time));
		assertEquals("金桥理财", text(row(plan, R.id.gv_returnmoney_list, 2), R.id.tv_company_title));
	}

	@Test
	public void bindPaneBindsAlipayWithSmsCode() {
		FetchMoneyActivity fetch = open("13800000002", "123456", R.id.rl_fetch, FetchMoneyActivity.class);
		View root = root(fetch);
		click(root, R.id.bt_bind_alipy);
		// The bind form checks account, then nickname, then code, each refused by its own toast.
		assertEquals("支付宝账户不能为空", toast());
		type(fetch, R.id.et_alipy_account, "lisi@pay.example");
		click(root, R.id.bt_bind_alipy);
		assertEquals("支付宝昵称不能为空", toast());
		type(fetch, R.id.et_alipy_name, "李四");
		click(root, R.id.bt_bind_alipy);
		assertEquals("支付宝绑定验证码不能为空", toast());

		String code = sendCode(fetch, R.id.tv_alipy_verifycode_send, "13800000002");
		TextView link = (TextView) fetch.findViewById(R.id.tv_alipy_verifycode_send);
		// While the 60-second countdown runs, the link is disabled and shows the seconds left.
		assertFalse(link.isClickable());
		assertEquals("60秒后重发", link.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(link.isClickable());
		assertEquals("获取验证码", link.getText().toString());

		// A wrong code is made by appending a digit to the sent one, and the server rejects the
		// bind.
		type(fetch, R.id.et_alipy_verifycode, code + "9");
		click(root, R.id.bt_bind_alipy);
		assertEquals("绑定提交发生异常，请联系客服。", toast());
		type(fetch, R.id.et_alipy_account, "lisi@pay.example");
		type(fetch, R.id.et_alipy_name, "李四");
		type(fetch, R.id.et_alipy_verifycode, code);
		click(root, R.id.bt_bind_alipy);
		assertEquals("绑定成功", toast());
		// A successful bind finishes this screen and opens a new FetchMoneyActivity that shows the
		// new binding and the 55 usable.
		assertTrue(fetch.isFinishing());
		FetchMoneyActivity bound = next(fetch, FetchMoneyActivity.class);
		assertEquals("lisi@pay.example", text(root(bound), R.id.et_alipy_account));
		assertEquals("55元", text(root(bound), R.id.tv_alipy_useablemoney));
	}

	@Test
	public void bindPaneBindsBankCard() {
		FetchMoneyActivity fetch = open("13800000002", "123456", R.id.rl_fetch, FetchMoneyActivity.class);
		View root = root(fetch);
		click(root, R.id.tv_bind_bank);
		assertEquals(View.VISIBLE, fetch.findViewById(R.id.ll_bind_bank).getVisibility());
		assertEquals(View.GONE, fetch.findViewById(R.id.ll_bind_alipy).getVisibility());
		click(root, R.id.bt_bind_bank);
		assertEquals("开户银行不能为空", toast());
		((Spinner) fetch.findViewById(R.id.spinner_bank_name)).setSelection(2);
		type(fetch, R.id.et_user_name, "李四");
		type(fetch, R.id.et_branch_name, "上海浦东支行");
		type(fetch, R.id.et_bank_num, "6227000000000000002");
		click(root, R.id.bt_bind_bank);
		assertEquals("验证码不能为空", toast());
		type(fetch, R.id.et_bank_verifycode, sendCode(fetch, R.id.tv_bank_verifycode_send, "13800000002"));
		click(root, R.id.bt_bind_bank);
		assertEquals("绑定成功", toast());

		FetchMoneyActivity bound = next(fetch, FetchMoneyActivity.class);
		assertEquals("6227000000000000002", text(root(bound), R.id.et_bank_num));
		assertEquals("李四", text(root(bound), R.id.et_user_name));
		assertEquals("建设银行", ((Spinner) bound.findViewById(R.id.spinner_bank_name)).getSelectedItem());
		assertEquals("55元", text(root(bound), R.id.tv_bank_useablemoney));
	}

	@Test
	public void alipayWithdrawalIsRecordedAndBindingChanges() {
		FetchMoneyActivity fetch = open("13800000001", "123456", R.id.rl_fetch, FetchMoneyActivity.class);
		View root = root(fetch);
		assertEquals("13800000001", text(root, R.id.et_alipy_account));
		assertEquals("张三", text(root, R.id.et_alipy_name));
		refusalsThenWithdraw(fetch, ALIPAY, R.id.tv_alipy_verifycode_send, "13800000001", 180, R.id.tv_alipy_useablemoney);
		// the pane's limit is now the money that is left
		assertEquals("提取金额大于可用金额", withdraw(fetch, ALIPAY, "1", "175"));

		click(root, R.id.rl_fetch_list);
		// The new withdrawal is listed first and has today's date, followed by the three seeded
		// records.
		assertEquals(4, ((GridView) fetch.findViewById(R.id.gv_fetchmoney_list)).getAdapter().getCount());
		View latest = row(fetch, R.id.gv_fetchmoney_list, 0);
		assertEquals("提现10元", text(latest, R.id.tv_fetch_money));
		assertEquals("审核中", text(latest, R.id.tv_fetch_status));
		assertTrue(text(latest, R.id.tv_fetch_time).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		assertEquals("提现失败", text(row(fetch, R.id.gv_fetchmoney_list, 2), R.id.tv_fetch_status));
		assertEquals("提现成功", text(row(fetch, R.id.gv_fetchmoney_list, 3), R.id.tv_fetch_status));

		click(root, R.id.rl_fetch_commit);
		click(root, R.id.tv_alipay_modify);
		assertEquals(View.VISIBLE, fetch.findViewById(R.id.ll_alipy_modify).getVisibility());
		assertEquals("13800000001", text(root, R.id.et_alipy_account_modify));
		type(fetch, R.id.et_alipy_account_modify, "zhangsan@pay.example");
		type(fetch, R.id.et_alipy_verifycode_modify, sendCode(fetch, R.id.tv_alipy_verifycode_send_modify, "13800000001"));
		click(root, R.id.bt_bind_alipy_modify);
		assertEquals("修改成功", toast());
		assertEquals("zhangsan@pay.example", text(root(next(fetch, FetchMoneyActivity.class)), R.id.et_alipy_account));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // measures text as a device does, so a long date can wrap
	public void withdrawalRecordsShowWholeInTheListsHeight() {
		FetchMoneyActivity fetch = open("13800000001", "123456", R.id.rl_fetch, FetchMoneyActivity.class);
		click(root(fetch), R.id.rl_fetch_list);
		GridView list = (GridView) fetch.findViewById(R.id.gv_fetchmoney_list);
		// Only three rows are laid out in the list's height.
		assertEquals(3, list.getChildCount());
		for (int i = 0; i < 3; i++) {
			View row = list.getChildAt(i);
			// Each row must end inside the list, and each of its text fields must fit on one uncut
			// line.
			assertTrue("row " + i + " ends below the list", row.getBottom() <= list.getHeight());
			for (int id : new int[] { R.id.tv_fetch_time, R.id.tv_fetch_money, R.id.tv_fetch_status }) {
				TextView tv = (TextView) row.findViewById(id);
				assertEquals(1, tv.getLineCount());
				assertTrue(tv.getText() + " is cut", tv.getLayout().getLineWidth(0) <= tv.getWidth());
			}
		}
	}

	@Test
	public void bankWithdrawalAndCardChange() {
		FetchMoneyActivity fetch = open("13800000003", "654321", R.id.rl_fetch, FetchMoneyActivity.class);
		View root = root(fetch);
		assertEquals("6222020000000000003", text(root, R.id.et_bank_num));
		assertEquals("王五", text(root, R.id.et_user_name));
		assertEquals("工商银行", ((Spinner) fetch.findViewById(R.id.spinner_bank_name)).getSelectedItem());
		// With usable = 20: 9 is refused as under 10, 21 as over 20, and 10 succeeds, leaving 10.
		refusalsThenWithdraw(fetch, BANK, R.id.tv_bank_verifycode_send, "13800000003", 20, R.id.tv_bank_useablemoney);

		click(root, R.id.tv_bank_bind_modify);
		// Opening the change form hides the confirm area and fills in the current branch.
		assertEquals(View.GONE, fetch.findViewById(R.id.ll_bank_comfirm).getVisibility());
		assertEquals("北京海淀支行", text(root, R.id.et_brank_name_modify));
		((Spinner) fetch.findViewById(R.id.spinner_bank_name)).setSelection(4);
		type(fetch, R.id.et_bank_num_modify, "6216000000000000003");
		type(fetch, R.id.et_bank_verifycode_modify, sendCode(fetch, R.id.tv_bank_verifycode_send_modify, "13800000003"));
		click(root, R.id.bt_bind_bank_modify);
		assertEquals("绑定成功", toast());
		FetchMoneyActivity changed = next(fetch, FetchMoneyActivity.class);
		assertEquals("6216000000000000003", text(root(changed), R.id.et_bank_num));
		assertEquals("中国银行", ((Spinner) changed.findViewById(R.id.spinner_bank_name)).getSelectedItem());
	}

	@Test
	public void invitesShowContentThenInvitedUsers() {
		InviteActivity invite = open("13800000001", "123456", R.id.rl_invite, InviteActivity.class);
		// The invite content fragment is the container's first child, and its first child's first
		// child holds the heading text.
		ViewGroup content = (ViewGroup) ((ViewGroup) invite.findViewById(R.id.layoutfragment)).getChildAt(0);
		assertEquals("邀请好友，一起拿返利", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
		click(root(invite), R.id.rl_invite_list);
		// Tapping the list row hides the content fragment and shows the invited users.
		assertEquals(View.GONE, content.getVisibility());
		assertEquals(2, ((GridView) invite.findViewById(R.id.gv_invite_list)).getAdapter().getCount());
		View first = row(invite, R.id.gv_invite_list, 0);
		assertEquals("13800000002", text(first, R.id.tv_friend_account));
		assertEquals("2015-05-28 15:00:00", text(first, R.id.tv_join_time));
		assertEquals("已投资", text(first, R.id.tv_judge_invest));
		View second = row(invite, R.id.gv_invite_list, 1);
		assertEquals("13800000003", text(second, R.id.tv_friend_account));
		assertEquals("未投资", text(second, R.id.tv_judge_invest));
	}

	@Test
	public void signedOutScreensOpenLogin() {
		for (Class<? extends Activity> c : java.util.Arrays.asList(ReturnMoneyActivity.class,
				FetchMoneyActivity.class, InviteActivity.class)) {
			// Each screen is built with no one signed in, and it sends the user to the login
			// screen.
			Activity a = Robolectric.buildActivity(c).setup().get();
			idle();
			assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
