/*
 * Hosts four bottom tabs as fragments in one container. It swaps them with hide and show calls in
 * a shared transaction field and sets the four tab icons to mark which tab is selected. onCreate
 * opens the shared database in MyStatic.db, then shows MeFragment when the launching intent's
 * "flagment" extra is "3" and PlatformFragment otherwise. changePage handles tab clicks. For the
 * "me" tab it first checks the login flag, the cache age and the token kept in the "userInfo"
 * preferences, and if any check fails it shows the platform tab and opens LoginActivity. finish
 * closes the shared connection, and onRestart reopens it.
 */
package com.quaderen.zhidetdemo03.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.fragment.CustomServerFragment;
import com.quaderen.zhidetdemo03.fragment.MeFragment;
import com.quaderen.zhidetdemo03.fragment.MoreFragment;
import com.quaderen.zhidetdemo03.fragment.PlatformFragment;
import com.quaderen.zhidetdemo03.utils.DBManager;
import com.quaderen.zhidetdemo03.utils.MyStatic;
import com.umeng.update.UmengUpdateAgent;

/**
 * app起始加载的主界面
 */
public class MainActivity extends Activity implements View.OnClickListener {

	// 四个Fragment
	private PlatformFragment platformFragment;// 平台列表页
	private CustomServerFragment customServerFragment;// 客户服务列表列表页
	private MeFragment meFragment;// 个人中心列表页
	private MoreFragment moreFragment;// 更多页面列表页

	// 四个图标
	private ImageView title_platform_iv;// 平台列表首页图标
	private ImageView title_custom_server_iv;// 客户服务列表首页图标
	private ImageView title_me_iv;// 个人中心列表首页图标
	private ImageView title_more_iv;// 更多页面列表首页图标

	private FragmentManager manager;
	private FragmentTransaction transaction;

	private SharedPreferences sp=null;
	/**
	 * The value is in hours. changePage multiplies it by 60*60*1000 to compare it with a gap in
	 * milliseconds, so 168 gives 604,800,000 ms, or seven days, which still fits in an int.
	 */
	private static int CACHE_AGEING_TIME = 168;// 登录缓存的时效168小时


	@SuppressLint("SetJavaScriptEnabled")@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		//UmengUpdate公开版本统一接口		
		UmengUpdateAgent.update(this);
		
		//Screen控制为固定竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


		// 获取视图布局
		title_platform_iv = (ImageView) findViewById(R.id.title_platform_iv);
		title_custom_server_iv = (ImageView) findViewById(R.id.title_custom_server_iv);
		title_me_iv = (ImageView) findViewById(R.id.title_me_iv);
		title_more_iv = (ImageView) findViewById(R.id.title_more_iv);
		// 打开数据库连接
		openDatabase();

		// Selects the platform icon by default. The "3" branch below resets all four icons.
		title_platform_iv.setImageResource(R.drawable.nav_platform_hover2x);

		manager = getFragmentManager();
		// This transaction is begun before hideAllFrag runs, because that method adds its hide
		// calls to this field.
		transaction = manager.beginTransaction();
		// 加入是我的,跳转过来获得的选项参数是"3"
		if ("3".equals(getIntent().getStringExtra("flagment"))) {
			hideAllFrag();// 隐藏所有的界面
			if (meFragment == null) {
				meFragment = new MeFragment();
				transaction.add(R.id.layoutfragment, meFragment);
			} else {
				transaction.show(meFragment);
			}
			// 重置图标和内容颜色
			title_platform_iv
					.setImageResource(R.drawable.nav_platform_default2x);
			title_custom_server_iv
					.setImageResource(R.drawable.nav_customer_service_default2x);
			title_me_iv.setImageResource(R.drawable.nav_user_hover2x);
			title_more_iv.setImageResource(R.drawable.nav_more_default2x);

		} else {
			hideAllFrag();
			if (platformFragment == null) {
				platformFragment = new PlatformFragment();
				transaction.add(R.id.layoutfragment, platformFragment);
			} else {
				transaction.show(platformFragment);
			}
		}
		transaction.commit();

	}

	@Override
	public void onClick(View v) {

	}

	/** -隐藏所有的Fragment-. */
	private void hideAllFrag() {
		// Hides only the tabs already created. It relies on the caller having begun the
		// transaction field.
		if (platformFragment != null) {
			transaction.hide(platformFragment);
		}
		if (customServerFragment != null) {
			transaction.hide(customServerFragment);
		}
		if (meFragment != null) {
			transaction.hide(meFragment);
		}
		if (moreFragment != null) {
			transaction.hide(moreFragment);
		}
	}

	/** -切换fragment-. */
	public void changePage(View view) {
		// Begins a fresh transaction on every click, because hideAllFrag and showPlatformFragMent
		// both write into this field and the commit at the end consumes it.
		transaction = manager.beginTransaction();
		hideAllFrag();
		switch (view.getId()) {
		case R.id.title_platform:
			if (platformFragment == null) {
				platformFragment = new PlatformFragment();
				transaction.add(R.id.layoutfragment, platformFragment);
			} else {
				transaction.show(platformFragment);
			}

			// 重置图标和内容颜色
			title_platform_iv
					.setImageResource(R.drawable.nav_platform_hover2x);
			title_custom_server_iv
					.setImageResource(R.drawable.nav_customer_service_default2x);
			title_me_iv.setImageResource(R.drawable.nav_user_default2x);
			title_more_iv.setImageResource(R.drawable.nav_more_default2x);

			break;
		case R.id.title_custom_server:
			if (customServerFragment == null) {
				customServerFragment = new CustomServerFragment();
				transaction.add(R.id.layoutfragment, customServerFragment);
			} else {
				transaction.show(customServerFragment);
			}

			// 重置图标和内容颜色
			title_platform_iv
					.setImageResource(R.drawable.nav_platform_default2x);
			title_custom_server_iv
					.setImageResource(R.drawable.nav_customer_service_hover2x);
			title_me_iv.setImageResource(R.drawable.nav_user_default2x);
			title_more_iv.setImageResource(R.drawable.nav_more_default2x);

			break;
		case R.id.title_me:
			
				// The "userInfo" preferences hold the login flag, the token and the time of the
				// last cache refresh. The checks below run in order, so the first one that fails
				// decides the outcome.
				sp=getSharedPreferences("userInfo", MODE_PRIVATE);
			
				String token=sp.getString("token", "");
				long timenow=System.currentTimeMillis();
				long catchTime=sp.getLong("userInfoCacheTime", 0);
				//得到点击时用户是否登入状态
				boolean state=sp.getBoolean("userLoginStatus", false);
				// Example of the check order: a user who is logged in and has a token, but whose
				// cache was last refreshed eight days ago, has a gap above 604,800,000 ms. That
				// user gets the expiry branch, not the token branch.
				if(state==false){
					//提示：请先登入
					Intent intent= new Intent(this, LoginActivity.class);
					startActivity(intent);
					// hideAllFrag has already hidden every tab, so this call puts the platform tab
					// back and the container is not left blank behind LoginActivity.
					showPlatformFragMent();
				
				}else if((timenow-catchTime)>CACHE_AGEING_TIME*60*60*1000){
					showPlatformFragMent();
					Toast.makeText(this, "用户登入已过期,请重新登入", Toast.LENGTH_SHORT).show();
					Intent intent= new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
					else if (token == null || token.equals("")) {
							showPlatformFragMent();
							Toast.makeText(this, "请先登入", Toast.LENGTH_SHORT).show();
							Intent intent= new Intent(this, LoginActivity.class);
							startActivity(intent);
					
					} else {
								//更新缓存时间信息
								SharedPreferences.Editor e = sp.edit();
								// The time is refreshed on every successful visit, so the
								// seven-day window counts from the last time this tab was opened,
								// not from login.
								e.putLong("userInfoCacheTime", System.currentTimeMillis());
								e.commit();
						
								if (meFragment == null) {
									meFragment = new MeFragment();
									transaction.add(R.id.layoutfragment, meFragment);
								} else {
									transaction.show(meFragment);
								}
									// 重置图标和内容颜色
									title_platform_iv
											.setImageResource(R.drawable.nav_platform_default2x);
									title_custom_server_iv
											.setImageResource(R.drawable.nav_customer_service_default2x);
									title_me_iv.setImageResource(R.drawable.nav_user_hover2x);
									title_more_iv.setImageResource(R.drawable.nav_more_default2x);
									
						}
			break;
		case R.id.title_more:
			if (moreFragment == null) {
				moreFragment = new MoreFragment();
				transaction.add(R.id.layoutfragment, moreFragment);
			} else {
				transaction.show(moreFragment);
			}

			//重置图标和内容颜色
			title_platform_iv
					.setImageResource(R.drawable.nav_platform_default2x);
			title_custom_server_iv
					.setImageResource(R.drawable.nav_customer_service_default2x);
			title_me_iv.setImageResource(R.drawable.nav_user_default2x);
			title_more_iv.setImageResource(R.drawable.nav_more_hover2x);

			break;
		default:
			break;
		}

		transaction.commit();
	}
	
	/**
	 * 显示平台列表界面
	 */
	public void showPlatformFragMent(){
		// Neither begins nor commits a transaction, so it must be called while the caller's
		// transaction is open, as changePage does.
		if (platformFragment== null) {
			platformFragment = new PlatformFragment();
			transaction.add(R.id.layoutfragment,platformFragment);
		} else {
			transaction.show(platformFragment);
		}

		//重置图标和内容颜色
		title_platform_iv
				.setImageResource(R.drawable.nav_platform_hover2x);
		title_custom_server_iv
				.setImageResource(R.drawable.nav_customer_service_default2x);
		title_me_iv.setImageResource(R.drawable.nav_user_default2x);
		title_more_iv.setImageResource(R.drawable.nav_more_default2x);
		
	}
	/**
	 * A later MainActivity (the one the login opens) reuses the open connection, since a second
	 * one left unclosed is a leak that the screens' VmPolicy ends the app on.
	 */
	private void openDatabase() {
		// Checks isOpen as well as null because finish closes the connection but leaves the closed
		// object in MyStatic.db.
		if (MyStatic.db == null || !MyStatic.db.isOpen()) {
			MyStatic.db = DBManager.getHelper(getApplicationContext())
					.getWritableDatabase();
		}
	}

	/** 回到这个界面时：后开的 MainActivity 在 finish 中关了共用的数据库连接 */
	@Override
	protected void onRestart() {
		super.onRestart();
		openDatabase();
	}

	@Override
	public void finish() {
		// 关闭数据库连接
		if (MyStatic.db.isOpen()) {
			// The connection is shared through MyStatic, so closing it here closes it for every
			// other MainActivity. Those instances reopen it in onRestart.
			MyStatic.db.close();
		}
		super.finish();
	}

}
