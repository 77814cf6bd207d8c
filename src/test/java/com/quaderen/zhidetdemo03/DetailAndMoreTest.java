/*
 * Robolectric tests that drive the company detail screen and the "more" tab through their real
 * views, using helpers inherited from AppTestSupport and the seeded fake server it exposes as
 * server. Most tests start from a MainActivity, tap a grid row to reach a DetailActivity, and then
 * tap through to the login, countdown, app or web screens. Each following screen is read through
 * the intent the previous activity started, so a test moves forward one started activity at a
 * time. Grid position p maps to the company whose detail url ends in p + 1. Some tests work signed
 * out, and others sign in first with a seeded phone and password.
 */
package com.quaderen.zhidetdemo03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;

import com.quaderen.zhidetdemo03.activity.*;
import com.quaderen.zhidetdemo03.utils.PathUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DetailAndMoreTest extends AppTestSupport {

	/** Clicks the grid row of the company at {@code position} (seed order) and opens its detail page. */
	private static DetailActivity open(MainActivity main, int position) {
		GridView grid = (GridView) main.findViewById(R.id.gv_company_list);
		// The position is passed both as the position and as the row id, so the click handler sees
		// the same number whichever one it reads.
		grid.performItemClick(grid.getChildAt(position), position, position);
		return next(main, DetailActivity.class);
	}

	/**
	 * Taps a section header twice and checks that the body flips and then returns to its first
	 * state. Because the expected value is derived from the starting visibility, the check holds
	 * whether the section starts open or closed.
	 */
	private static void assertFolds(Activity a, int header, int content) {
		View body = a.findViewById(content);
		int shown = body.getVisibility();
		click(a.getWindow().getDecorView(), header);
		assertEquals(shown == View.VISIBLE ? View.GONE : View.VISIBLE, body.getVisibility());
		click(a.getWindow().getDecorView(), header);
		assertEquals(shown, body.getVisibility());
	}

	/**
	 * Counts how many of the given views are VISIBLE. For example, a company with three prize
	 * tiers shows 3 of the 4 tier rows.
	 */
	private static int shown(Activity a, int... rows) {
		int n = 0;
		for (int row : rows) {
			n += a.findViewById(row).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return n;
	}

	@Test
	public void detailPageShowsTheCompanyAndGuidesASignedOutUser() {
		MainActivity main = launch();
		// Position 1 is the second seeded company, whose detail url ends in "2".
		DetailActivity d = open(main, 1);
		View v = d.getWindow().getDecorView();
		assertEquals("金桥理财", text(v, R.id.tv_company_title));
		ImageView logo = (ImageView) d.findViewById(R.id.iv_company_logo_littler);
		assertEquals(96, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
		assertEquals("8~10%", text(v, R.id.tv_company_year_income));
		assertEquals("30~90天", text(v, R.id.tv_company_invest_days));
		assertEquals("6人", text(v, R.id.tv_company_invest_people_sum)); // the seed's investments in it
		assertEquals("125,000元", text(v, R.id.tv_company_invest_money_sum));
		assertEquals("金桥理财", text(v, R.id.tv_company_title_bottom));
		assertEquals("有6人投资", text(v, R.id.tv_company_invest_personnum_bottom));
		ImageView bottomLogo = (ImageView) d.findViewById(R.id.iv_company_logo_littler_bottom);
		assertEquals(96, ((BitmapDrawable) bottomLogo.getDrawable()).getBitmap().getWidth());
		assertEquals("(以下四选一，仅限首投返利，括号中为投资周期)", text(v, R.id.tv_zhidet_return_choice));
		assertEquals("500元", text(v, R.id.tv_company_invest_money_one));
		assertEquals("10", text(v, R.id.tv_company_return_money_one));
		assertEquals("120", text(v, R.id.tv_company_return_money_four));
		assertEquals("注册成为【金桥理财】会员", text(v, R.id.tv_company_step_first));
		assertEquals("首投500元起返利，投资周期不少于30天。", text(v, R.id.tv_company_rule_02));
		assertEquals("平台名称:金桥理财", text(v, R.id.tv_company_title_in));
		assertEquals("成立时间:2012-11-02", text(v, R.id.tv_company_creattime));
		assertEquals("注册资金:1亿元", text(v, R.id.tv_company_bound));
		assertEquals("平台背景:国资背景", text(v, R.id.tv_company_bg));
		assertEquals("平台简介:金桥理财由地方国资控股，专注供应链金融。", text(v, R.id.tv_company_info_content));
		ViewGroup tags = (ViewGroup) d.findViewById(R.id.gl_company_tags);
		assertEquals(3, tags.getChildCount());
		assertEquals("国资背景", ((TextView) tags.getChildAt(1)).getText().toString());
		String invests = text(v, R.id.tv_company_person_invest);
		// The investor lines are joined by runs of eight spaces, so splitting the trimmed text on
		// exactly eight spaces counts the lines shown.
		assertEquals(5, invests.trim().split(" {8}").length); // of six
		assertTrue(invests, invests.startsWith("138****0001：投资20000元，获得返利120元"));

		assertFolds(d, R.id.rl_company_step_first, R.id.ll_company_step_first_content);
		assertFolds(d, R.id.rl_company_step_two, R.id.ll_company_step_two_content);
		assertFolds(d, R.id.rl_company_step_three, R.id.ll_company_step_three_content);
		assertFolds(d, R.id.rl_company_info_first, R.id.rl_company_info_content);

		// The account checks run in order: empty, then malformed, then signed out. Each later
		// check is reached only by typing a value that passes the earlier ones.
		click(v, R.id.tv_company_rel_commit);
		assertEquals("账户不能为空", toast());
		type(d, R.id.et_company_commit_content, "1380000");
		click(v, R.id.tv_company_rel_commit);
		assertEquals("账户手机号码错误", toast());
		// A malformed phone number also clears the input field, so the next attempt starts from
		// empty.
		assertEquals("", text(v, R.id.et_company_commit_content));
		type(d, R.id.et_company_commit_content, "13800000001");
		click(v, R.id.tv_company_rel_commit);
		assertEquals("用户未登入，请先登入", toast());
		// A signed-out submit with a valid number ends on the login screen rather than on the
		// server.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(d).getNextStartedActivity().getComponent().getClassName());

		View panel = d.findViewById(R.id.ll_customer_service);
		click(v, R.id.bt_bottom_custom_server);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("隐藏客服", text(v, R.id.bt_bottom_custom_server));
		assertEquals("小美", text(v, R.id.tv_customer_service_first_name));
		assertEquals("小李", text(v, R.id.tv_customer_service_fourth_name));
		click(v, R.id.bt_bottom_custom_server);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals("咨询客服", text(v, R.id.bt_bottom_custom_server));

		click(v, R.id.bt_bottom_commit);
		assertEquals("未登入", toast());
		Intent login = shadowOf(d).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login intent carries this detail page's url as returnUrl. Position 1 gives
		// companySingle + "2", which lets login come back here.
		assertEquals(PathUtils.companySingle + "2", login.getStringExtra("returnUrl"));

		click(v, R.id.tv_company_warning);
		next(d, WarnActivity.class);
		click(v, R.id.tv_company_disclaimer);
		next(d, DisclaimerActivity.class);
		click(v, R.id.tv_company_reminder);
		// With no chat app package installed, the reminder link shows a toast instead of starting
		// an activity.
		assertEquals("该设备未安装QQ", toast());
	}

	@Test
	public void anEarlierMainScreenOpensCompaniesAfterALaterOneFinishes() {
		// A first main screen is set up and then paused and stopped, as when another screen covers
		// it.
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		first.pause().stop();
		signIn("13800000001", "123456").finish(); // the MainActivity a sign-in opens, left by Back
		// After the later main screen finishes, the first one is restarted. Its grid must still
		// open company detail pages.
		first.restart().resume();
		idle();
		assertEquals("金桥理财", text(open(first.get(), 1).getWindow().getDecorView(), R.id.tv_company_title));
	}

	@Test
	public void prizeTiersShowOneRowPerTier() {
		MainActivity main = launch();
		int[] rows = { R.id.rl_company_invest_money_one, R.id.rl_company_invest_money_two,
				R.id.rl_company_invest_money_three, R.id.rl_company_invest_money_four };
		// the seed's first four companies have prize plans of 6, 8, 4 and 2 entries
		int[] tiers = { 3, 4, 2, 1 };
		String[] top = { "5000元以上", "20000元以上", "5000元以上", "2000元以上" };
		for (int i = 0; i < tiers.length; i++) {
			DetailActivity d = open(main, i);
			assertEquals(tiers[i], shown(d, rows));
			// The top tier's label is read from the last visible tier row, indexed by count minus
			// one. For company 0, with 3 tiers, that is tv_company_invest_money_three.
			assertEquals(top[i], text(d.getWindow().getDecorView(),
					new int[] { R.id.tv_company_invest_money_one, R.id.tv_company_invest_money_two,
							R.id.tv_company_invest_money_three, R.id.tv_company_invest_money_four }[tiers[i] - 1]));
		}
	}

	@Test
	public void signedInUserGoesThroughTheCountdownToTheCompanySite() {
		MainActivity main = signIn("13800000001", "123456");
		// Switches MainActivity back to the platform tab, which the sign-in may have left on
		// another tab, so the company grid can be tapped.
		click(main.getWindow().getDecorView(), R.id.title_platform);
		DetailActivity d = open(main, 0);
		click(d.getWindow().getDecorView(), R.id.bt_bottom_commit);
		PlatformH5Activity h5 = next(d, PlatformH5Activity.class);
		assertEquals("正带您去【稳盈贷】投资", text(h5.getWindow().getDecorView(), R.id.layout_title));
		Intent site = null;
		// the countdown thread posts its ticks to the main looper; wait for it, at most 5 s
		for (long end = System.currentTimeMillis() + 5000; site == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			site = shadowOf(h5).getNextStartedActivity();
		}
		assertEquals("请稍等，将在0 秒后带您去【稳盈贷】投资拿返利", text(h5.getWindow().getDecorView(), R.id.tv_title_time));
		assertTrue(h5.isFinishing());
		// Robolectric only records the started intent, so the web screen is built by hand from it
		// to check the title and the url it loads.
		PlatformActivity web = Robolectric.buildActivity(PlatformActivity.class, site).setup().get();
		assertEquals("稳盈贷", text(web.getWindow().getDecorView(), R.id.layout_title));
		assertEquals("http://m.wyd.example",
				shadowOf((WebView) web.findViewById(R.id.wv_platform)).getLastLoadedUrl());
	}

	@Test
	public void skippingTheCountdownOpensTheCompanySiteOnce() {
		MainActivity main = signIn("13800000001", "123456");
		click(main.getWindow().getDecorView(), R.id.title_platform);
		DetailActivity d = open(main, 0);
		click(d.getWindow().getDecorView(), R.id.bt_bottom_commit);
		// Only create() is run, so the skip tap comes before the countdown has shown any tick.
		PlatformH5Activity h5 = Robolectric.buildActivity(PlatformH5Activity.class,
				shadowOf(d).getNextStartedActivity()).create().get();
		h5.findViewById(R.id.bt_bottom_skip).performClick(); // before the countdown's ticks are handled
		assertEquals(PlatformActivity.class.getName(), shadowOf(h5).getNextStartedActivity().getComponent().getClassName());
		// the countdown still ticks to its end, at most 6 s
		for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end
				&& !text(h5.getWindow().getDecorView(), R.id.tv_title_time).contains("在0 秒");) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		assertTrue(text(h5.getWindow().getDecorView(), R.id.tv_title_time).contains("在0 秒"));
		// After the countdown runs out, no second web screen is started, because the skip already
		// opened one.
		assertNull(shadowOf(h5).getNextStartedActivity());
	}

	@Test
	public void aDetailPageOpenedOfflineWithNothingCachedStaysEmpty() {
		// The network is switched off before launch, so the app has no company data cached when
		// the detail page opens.
		offline();
		launch();
		// The detail page is built straight from an intent with the url extra, so it does not
		// depend on the grid.
		DetailActivity d = Robolectric.buildActivity(DetailActivity.class,
				new Intent().putExtra("url", PathUtils.companySingle + "2")).setup().get();
		idle();
		assertEquals("", text(d.getWindow().getDecorView(), R.id.tv_company_title));
	}

	@Test
	public void aPlatformWithAnAppAndApiGetsTheAppPageAndTheApiStep() {
		MainActivity main = signIn("13800000001", "123456");
		click(main.getWindow().getDecorView(), R.id.title_platform);
		DetailActivity d = open(main, 3);
		// This company's third step opens the API variant of the step content,
		// ll_company_step_three_content_api, instead of the usual one.
		assertFolds(d, R.id.rl_company_step_three, R.id.ll_company_step_three_content_api);
		click(d.getWindow().getDecorView(), R.id.bt_bottom_commit);
		// For this company the commit button leads to the app page rather than to the countdown
		// page.
		PlatformAppActivity app = next(d, PlatformAppActivity.class);
		View v = app.getWindow().getDecorView();
		assertEquals("下载安心投APP注册，首投2000元以上返利30元。", text(v, R.id.tv_company_activity));
		assertEquals("正带您去【安心投】投资", text(v, R.id.layout_title));
		click(v, R.id.bt_bottom_skip);
		PlatformActivity web = next(app, PlatformActivity.class);
		assertEquals("http://m.axt.example",
				shadowOf((WebView) web.findViewById(R.id.wv_platform)).getLastLoadedUrl());
		// Skipping from the app page opens the web screen and finishes the app page.
		assertTrue(app.isFinishing());
	}

	@Test
	public void submittedAccountIsStoredForTheSignedInUser() {
		MainActivity main = signIn("13800000001", "123456");
		click(main.getWindow().getDecorView(), R.id.title_platform);
		DetailActivity d = open(main, 1);
		type(d, R.id.et_company_commit_content, "13800000001");
		click(d.getWindow().getDecorView(), R.id.tv_company_rel_commit);
		assertEquals("提交成功", toast());
		assertEquals("13800000001", server.companyAccount("13800000001", "2"));

		// Replacing the stored token with an invalid value makes the next submit fail on the
		// server side. Position 0 (company "1") then stores no account.
		main.getSharedPreferences("userInfo", 0).edit().putString("token", "expired").commit();
		d = open(main, 0);
		type(d, R.id.et_company_commit_content, "13800000001");
		click(d.getWindow().getDecorView(), R.id.tv_company_rel_commit);
		assertEquals("提交失败，请联系客服", toast());
		assertNull(server.companyAccount("13800000001", "1"));
	}

	@Test
	public void signingInFromADetailPageReturnsToIt() {
		DetailActivity d = open(launch(), 1);
		click(d.getWindow().getDecorView(), R.id.bt_bottom_commit);
		LoginActivity login = next(d, LoginActivity.class);
		type(login, R.id.et_login_phone, "13800000001");
		type(login, R.id.et_login_passwd, "123456");
		click(login.getWindow().getDecorView(), R.id.bt_login_commit);
		assertEquals("登入成功", toast());
		// After signing in, login reopens the detail page from returnUrl, which is the same url
		// the page was first opened with.
		DetailActivity back = next(login, DetailActivity.class);
		assertEquals(PathUtils.companySingle + "2", back.getIntent().getStringExtra("url"));
		assertEquals("金桥理财", text(back.getWindow().getDecorView(), R.id.tv_company_title));
	}

	@Test
	public void moreTabOpensItsPagesAndRows() {
		MainActivity main = launch();
		View v = main.getWindow().getDecorView();
		click(v, R.id.title_more);
		// The pages array and the rows array are paired by index, so row i must open pages[i].
		Class<?>[] pages = { IntroActivity.class, JoinActivity.class, NoticeActivity.class, LinkActivity.class };
		int[] rows = { R.id.title_intro, R.id.title_join, R.id.title_notic, R.id.title_link };
		for (int i = 0; i < rows.length; i++) {
			click(v, rows[i]);
			@SuppressWarnings("unchecked")
			Activity page = next(main, (Class<Activity>) pages[i]);
			if (page instanceof JoinActivity) {
				String join = text(page.getWindow().getDecorView(), R.id.tv_more_intro_content);
				// The join text must start with its heading and contain no "<", so any markup is
				// removed before it is shown.
				assertTrue(join, join.startsWith("客服专员") && !join.contains("<"));
			}
			click(page.getWindow().getDecorView(), R.id.iv_back);
			assertTrue(page.isFinishing());
		}
		click(v, R.id.title_suggest);
		assertEquals("app版未开放，敬请期待", toast());
		click(v, R.id.title_version);
		// Tapping the version row starts no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
