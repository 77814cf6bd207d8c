/*
 * Opens every activity the manifest declares, and every tab pane of the host screens, under
 * Robolectric after signing a seeded user in through AppTestSupport, and asserts that views
 * appear. Each pane is reached through its host's changePage, called with the view a tap would
 * pass. idle then lets queued work run before the test checks visibility or which fragment the
 * host added first.
 */
package com.quaderen.zhidetdemo03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.quaderen.zhidetdemo03.activity.FetchMoneyActivity;
import com.quaderen.zhidetdemo03.activity.InviteActivity;
import com.quaderen.zhidetdemo03.activity.MainActivity;
import com.quaderen.zhidetdemo03.activity.SafeCenterActivity;
import com.quaderen.zhidetdemo03.utils.PathUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Every screen of the manifest, and every pane of each host, opens with its views. */
public class ScreensTest extends AppTestSupport {

	@Test
	public void everyActivityOfTheManifestOpens() throws Exception {
		signIn("13800000001", "123456");
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.quaderen.zhidetdemo03", PackageManager.GET_ACTIVITIES).activities;
		// The count pins the manifest at 21 activities, so adding or removing one fails here until
		// the number is updated.
		assertEquals(21, activities.length);
		for (ActivityInfo info : activities) {
			// Every activity gets the same intent with all five extras, so a screen that reads
			// url, title, activity, mobile or verification finds a value.
			Intent intent = new Intent().setClassName("com.quaderen.zhidetdemo03", info.name)
					.putExtra("url", PathUtils.companySingle + "1").putExtra("title", "稳盈贷")
					.putExtra("activity", "wyd").putExtra("mobile", "13800000001").putExtra("verification", "AB12");
			Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
					.setup().get();
			idle();
			// A content frame with at least one child shows that the screen's layout was set.
			assertTrue(info.name, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
		}
	}

	@Test
	public void everyPaneOfEachHostOpens() {
		MainActivity main = signIn("13800000001", "123456");
		// Each pair holds the tab view passed to changePage and a view that must be shown once
		// that pane is up.
		int[][] tabs = { { R.id.title_platform, R.id.gv_company_list }, { R.id.title_custom_server, R.id.gv_custom_server_list },
				{ R.id.title_more, R.id.title_intro }, { R.id.title_me, R.id.tv_user_phone } };
		for (int[] tab : tabs) {
			main.changePage(main.findViewById(tab[0]));
			idle();
			assertShown(main, tab[1]);
		}

		// the Alipay pane for a bound Alipay account, then the records tab
		FetchMoneyActivity fetch = Robolectric.buildActivity(FetchMoneyActivity.class).setup().get();
		fetch.changePage(fetch.findViewById(R.id.rl_fetch_list));
		idle();
		assertShown(fetch, R.id.gv_fetchmoney_list);
		SafeCenterActivity safe = Robolectric.buildActivity(SafeCenterActivity.class).setup().get();
		safe.changePage(safe.findViewById(R.id.rl_bind_email));
		idle();
		safe.changePage(safe.findViewById(R.id.rl_modify_passwd));
		idle();
		InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
		invite.changePage(invite.findViewById(R.id.rl_invite_list));
		idle();
		assertShown(invite, R.id.gv_invite_list);
		// The sum counts the fragments the three hosts hold after the switches above, so a host
		// that adds or drops a pane changes it.
		assertEquals(6, fragmentCount(fetch) + fragmentCount(safe) + fragmentCount(invite));

		// the bank pane and the bind pane for the other kinds of user
		signIn("13800000003", "654321");
		// Each later sign-in is followed by a fresh FetchMoneyActivity, and the simple class name
		// of its first fragment tells which pane it picked for that user.
		assertEquals("FetchMoneyBankFragment", firstFragment(Robolectric.buildActivity(FetchMoneyActivity.class).setup().get()));
		signIn("13800000002", "123456");
		assertEquals("FetchMoneyBindFragment", firstFragment(Robolectric.buildActivity(FetchMoneyActivity.class).setup().get()));
	}

	private static void assertShown(Activity activity, int... ids) {
		for (int id : ids) {
			// The resource entry name becomes the failure message. isShown also fails if any
			// ancestor is hidden.
			assertTrue(activity.getResources().getResourceEntryName(id), activity.findViewById(id).isShown());
		}
	}

	private static int fragmentCount(Activity activity) {
		return activity.getFragmentManager().getFragments().size();
	}

	private static String firstFragment(Activity activity) {
		// get(0) throws when the host added no fragment, so an empty host fails with an exception
		// rather than a name mismatch.
		Fragment first = activity.getFragmentManager().getFragments().get(0);
		return first.getClass().getSimpleName();
	}
}
