/*
 * Robolectric tests for MainActivity's platform and customer-service tabs, run against the seeded
 * server. They check the summed totals, the company grid's rows and clicks, and how an ended
 * company's row looks and is reused by an active one. They also cover the register or login button
 * across launches and the customer-service entries. Rows are read by calling the adapter's getView
 * directly and idling the looper so that posted work can finish.
 */
package com.quaderen.zhidetdemo03;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quaderen.zhidetdemo03.activity.DetailActivity;
import com.quaderen.zhidetdemo03.activity.MainActivity;
import com.quaderen.zhidetdemo03.utils.PathUtils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The first two tabs of the app's start: platforms with their totals, and customer service. */
public class PlatformTabTest extends AppTestSupport {

	@Test
	public void platformTabShowsTotalsCompaniesAndCustomerServices() {
		MainActivity main = launch();
		View root = main.getWindow().getDecorView();
		assertEquals("1,225", text(root, R.id.tv_sum_prize));
		assertEquals("12", text(root, R.id.tv_sum_person));
		// first launch: the register button, and the signed-out title
		assertEquals(View.VISIBLE, root.findViewById(R.id.tv_index_reg).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.tv_index_login).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.index_title_no_login).getVisibility());

		GridView grid = (GridView) root.findViewById(R.id.gv_company_list);
		ListAdapter companies = grid.getAdapter();
		assertEquals(5, companies.getCount());
		View row = companies.getView(0, null, grid);
		// Idling lets the work posted while building the row finish before its fields are read.
		idle();
		assertEquals("稳盈贷", text(row, R.id.tv_company_title));
		assertEquals(R.drawable.ico_periods_2_2x,
				shadowOf(row.findViewById(R.id.iv_company_period).getBackground()).getCreatedFromResId());
		assertEquals("10-12%", text(row, R.id.tv_company_year_income));
		assertEquals("1天", text(row, R.id.tv_company_invest_period));
		assertEquals("100元", text(row, R.id.tv_company_invest_num_lower));
		assertEquals("5元", text(row, R.id.tv_company_zhidet_return));
		assertEquals("有3人投资", text(row, R.id.iv_company_invest_person_sum));
		// Position 4 is the seeded company that has ended.
		assertEquals("已结束", text(companies.getView(4, null, grid), R.id.iv_company_invest_road));

		grid.performItemClick(row, 0, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// Position 0 opens the detail url ending in "1".
		assertEquals(PathUtils.companySingle + "1", detail.getStringExtra("url"));

		assertEquals("小美", text(root, R.id.tv_customer_service_first_name));
		assertEquals("小李", text(root, R.id.tv_customer_service_fourth_name));
		click(root, R.id.rl_customer_service_first);
		assertEquals("该设备未安装QQ", toast());
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		// A package is registered under the name that the contact row checks for. After that, the
		// second row starts a chat intent for its own contact number instead of showing a toast.
		shadowOf(main.getPackageManager()).installPackage(qq);
		click(root, R.id.rl_customer_service_second);
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=100002",
				shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // draws bitmaps' pixels
	public void anEndedCompanyShowsItsLogoGreyAndItsRowComesBackActive() {
		MainActivity main = launch();
		GridView grid = (GridView) main.findViewById(R.id.gv_company_list);
		View ended = grid.getAdapter().getView(4, null, grid);
		idle();
		// The first getView starts loading the logo. Passing the same view back after idling lets
		// the row use the cached logo.
		ended = grid.getAdapter().getView(4, ended, grid); // its logo is cached now
		Bitmap logo = ((BitmapDrawable) ((ImageView) ended.findViewById(R.id.iv_company_logo_littler)).getDrawable()).getBitmap();
		int pixel = logo.getPixel(2, 2);
		assertEquals(255, Color.alpha(pixel));
		assertEquals(Color.red(pixel), Color.green(pixel));
		// An opaque pixel whose red, green and blue values are equal is grey, which is how the
		// ended company's logo is drawn.
		assertEquals(Color.green(pixel), Color.blue(pixel));

		// Reusing the ended row for an active company must restore the active text and colors.
		View active = grid.getAdapter().getView(0, ended, grid);
		TextView road = (TextView) active.findViewById(R.id.iv_company_invest_road);
		assertEquals("去投资", road.getText().toString());
		assertEquals(Color.parseColor("#00bc3e"), road.getCurrentTextColor());
		assertEquals(Color.parseColor("#e74c3c"),
				((TextView) active.findViewById(R.id.tv_company_year_income)).getCurrentTextColor());
	}

	@Test
	public void laterLaunchesOfferLoginAndSignedInTitle() {
		launch();
		// The second launch is no longer the first, so the login button replaces the register
		// button.
		View root = launch().getWindow().getDecorView();
		assertEquals(View.GONE, root.findViewById(R.id.tv_index_reg).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.tv_index_login).getVisibility());

		MainActivity main = signIn("13800000001", "123456");
		main.changePage(main.findViewById(R.id.title_platform));
		idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.index_title_login).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.index_title_no_login).getVisibility());
	}

	@Test
	public void customerServiceTabListsEveryCustomerService() {
		MainActivity main = launch();
		main.changePage(main.findViewById(R.id.title_custom_server));
		idle();
		GridView grid = (GridView) main.findViewById(R.id.gv_custom_server_list);
		// The tab lists all four seeded customer services.
		assertEquals(4, grid.getAdapter().getCount());
		View last = grid.getAdapter().getView(3, null, grid);
		assertEquals("小李", text(last, R.id.tv_custom_server_name));
		assertEquals("zhidet_kf4", text(last, R.id.tv_custom_server_weixin));
	}
}
