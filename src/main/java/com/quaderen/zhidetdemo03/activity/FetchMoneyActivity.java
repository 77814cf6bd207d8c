/*
 * Runs the withdrawal screen. One container shows either the pane for the user's bound payout
 * account or a bind pane, and a second tab swaps in a list pane. onCreate reads the saved token,
 * asks the server once whether an account is bound, and keeps the answer in flagmentNum.
 * changePage reuses that value whenever the first tab is picked again. Both methods work through
 * the shared transaction field, and hideAllFrag only queues hides on whatever transaction that
 * field holds, so it must follow a fresh beginTransaction.
 */
package com.quaderen.zhidetdemo03.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.fragment.FetchMoneyAlipayFragment;
import com.quaderen.zhidetdemo03.fragment.FetchMoneyBankFragment;
import com.quaderen.zhidetdemo03.fragment.FetchMoneyBindFragment;
import com.quaderen.zhidetdemo03.fragment.FetchMoneyListFragment;
import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.PaserUtils;
import com.quaderen.zhidetdemo03.utils.PathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchMoneyActivity extends Activity {
	private RelativeLayout rl_fetch_commit;
	private RelativeLayout rl_fetch_list;
	private ImageView iv_back;
	private FetchMoneyBindFragment fetchMoneyBindFragment;
	private FetchMoneyAlipayFragment fetchMoneyAlipayFragment;
	private FetchMoneyBankFragment fetchMoneyBankFragment;
	private FetchMoneyListFragment fetchMoneyListFragment;
	/**
	 * Shared by onCreate, hideAllFrag and changePage; each round of pane changes first replaces it
	 * with a new transaction from manager.
	 */
	private FragmentTransaction transaction;
	private FragmentManager manager;
	private TextView tv_fetch_commit;
	private TextView tv_fetch_list;
	
	/**
	 * Which pane the first tab shows: "1" for FetchMoneyAlipayFragment, "2" for
	 * FetchMoneyBankFragment, "0" for FetchMoneyBindFragment. Set once in onCreate and only read
	 * afterwards.
	 */
	private String flagmentNum = null;
	
	SharedPreferences sp = null;
	
	/**
	 * Parsed bind-check reply; it stays null when there is no token or no connection, which leads
	 * to the bind pane.
	 */
	private Map<String, Object> mapFetchJudgeResult = null;
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		// The panes are built anew below, so none is restored over them.
		super.onCreate(null);
		setContentView(R.layout.activity_fetchmoney);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FetchMoneyActivity.this.finish();
			}
		});

		rl_fetch_commit = (RelativeLayout) findViewById(R.id.rl_fetch_commit);
		rl_fetch_list = (RelativeLayout) findViewById(R.id.rl_fetch_list);
		tv_fetch_commit = (TextView) findViewById(R.id.tv_fetch_commit);
		tv_fetch_list = (TextView) findViewById(R.id.tv_fetch_list);

		manager = getFragmentManager();
		transaction = manager.beginTransaction();
		
		
		//判断用户是否绑定
		sp=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// With the empty default, a missing token is handled the same as an empty one, as a user
		// who is not logged in.
		String token = sp.getString("token", "");
		
    	if(token != null && !token.equals("")){
    		// This thread policy only logs, so the blocking HTTP post below runs on the main
    		// thread instead of being stopped with an exception.
    		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
    		.detectDiskReads()  
    		.detectDiskWrites()  
    		.detectNetwork()   // or .detectAll() for all detectable problems  
    		.penaltyLog()  
    		.build();  
    		StrictMode.setThreadPolicy(policy);  
    		  
    		// Because of penaltyDeath, a leaked SQLite object or an unclosed Closeable is logged
    		// and then ends the process.
    		StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder()  
    		.detectLeakedSqlLiteObjects() //探测SQLite数据库操作  
    		.detectLeakedClosableObjects() //探测未关闭的Closable  
    		.penaltyLog() //打印logcat  
    		.penaltyDeath()  
    		.build();  
    		StrictMode.setVmPolicy(vmpolicy);
    		
			// listkey carries the same key name as mapData; both are handed to
			// HttpUtils.getDataByHttpPost.
			List<String> listkey=new ArrayList<String>();
			listkey.add("token");
			
			Map<String, String> mapData = new HashMap<String, String>();
			mapData.put("token", token);
					
			// Without a connection no request is made, mapFetchJudgeResult stays null and the bind
			// pane is chosen.
			if(HttpUtils.isHaveInternet(getApplicationContext())){
				byte[] buff = HttpUtils.getDataByHttpPost(PathUtils.fetchJudgeURL, mapData, listkey);
				mapFetchJudgeResult = PaserUtils.parserFetchJudgeJson(buff);
			}

    	}else{
    		// The login screen opens, but this activity carries on and, with no bind result,
    		// queues the bind pane behind it.
    		Intent intent = new Intent(FetchMoneyActivity.this,LoginActivity.class);
    		startActivity(intent);
    	}

		//先判断是否绑定，如果绑定了，就直接跳转到提现界面
		if(mapFetchJudgeResult != null && mapFetchJudgeResult.get("hasBinded").equals("1")){
			// For example, a reply with hasBinded "2" sets flagmentNum to "2" and adds
			// FetchMoneyBankFragment; any value other than "1" or "2", or no reply, gives "0".
			flagmentNum = "1";
		}else if(mapFetchJudgeResult != null && mapFetchJudgeResult.get("hasBinded").equals("2")){
			flagmentNum = "2";
		}else{
			flagmentNum = "0";
		}
		
		// In a fresh onCreate all pane fields are still null, so the add branch is the one taken
		// here.
		if(flagmentNum.equals("1")){
			//显示已绑定支付宝
			if (fetchMoneyAlipayFragment == null) {
				fetchMoneyAlipayFragment = new FetchMoneyAlipayFragment();
				transaction.add(R.id.layoutfragment, fetchMoneyAlipayFragment);
			} else {
				transaction.show(fetchMoneyAlipayFragment);
			}
		}else if(flagmentNum.equals("2")){
			//显示已绑定银行卡
			if (fetchMoneyBankFragment == null) {
				fetchMoneyBankFragment = new FetchMoneyBankFragment();
				transaction.add(R.id.layoutfragment, fetchMoneyBankFragment);
			} else {
				transaction.show(fetchMoneyBankFragment);
			}
		}else{
			//显示绑定界面
			if (fetchMoneyBindFragment == null) {
				fetchMoneyBindFragment = new FetchMoneyBindFragment();
				transaction.add(R.id.layoutfragment, fetchMoneyBindFragment);
			} else {
				transaction.show(fetchMoneyBindFragment);
			}
		}

		// The first tab starts highlighted and the list tab plain, matching the pane just queued.
		tv_fetch_commit.setTextColor(Color.parseColor("#00bc3e"));
		tv_fetch_commit.setBackgroundResource(R.drawable.tv_border_bottom_green);
		tv_fetch_list.setTextColor(Color.parseColor("#000000"));
		tv_fetch_list.setBackgroundResource(R.drawable.tv_border_bottom_gray);

		// None of the queued adds shows until this commit runs.
		transaction.commit();

	}
	// 隐藏交易中所有的fragment
	private void hideAllFrag() {
		if (fetchMoneyBindFragment != null) {
			transaction.hide(fetchMoneyBindFragment);
		}
		if (fetchMoneyAlipayFragment != null) {
			transaction.hide(fetchMoneyAlipayFragment);
		}
		if (fetchMoneyBankFragment != null) {
			transaction.hide(fetchMoneyBankFragment);
		}
		if (fetchMoneyListFragment != null) {
			transaction.hide(fetchMoneyListFragment);
		}
		
	}
	/**
	 * Handles a tab click by the clicked view's id: it hides every pane, shows or creates the one
	 * for that tab, swaps the tab highlight and commits. Any other id leaves all panes hidden.
	 */
	public void changePage(View view) {
		// A new transaction is needed because the previous one is already committed, and
		// hideAllFrag queues onto this field.
		transaction = manager.beginTransaction();
		hideAllFrag();

		switch (view.getId()) {
		case R.id.rl_fetch_commit:
			// Uses the flagmentNum found in onCreate; the bind check is not repeated on tab
			// switches.
			if(flagmentNum.equals("1")){
				if (fetchMoneyAlipayFragment == null) {
					fetchMoneyAlipayFragment = new FetchMoneyAlipayFragment();
					transaction.add(R.id.layoutfragment, fetchMoneyAlipayFragment);
				} else {
					transaction.show(fetchMoneyAlipayFragment);
				}
			}else if(flagmentNum.equals("2")){
				if (fetchMoneyBankFragment == null) {
					fetchMoneyBankFragment = new FetchMoneyBankFragment();
					transaction.add(R.id.layoutfragment, fetchMoneyBankFragment);
				} else {
					transaction.show(fetchMoneyBankFragment);
				}
			}else{
				if (fetchMoneyBindFragment == null) {
					fetchMoneyBindFragment = new FetchMoneyBindFragment();
					transaction.add(R.id.layoutfragment, fetchMoneyBindFragment);
				} else {
					transaction.show(fetchMoneyBindFragment);
				}
			}
			tv_fetch_commit.setTextColor(Color.parseColor("#00bc3e"));
			tv_fetch_commit
					.setBackgroundResource(R.drawable.tv_border_bottom_green);
			tv_fetch_list.setTextColor(Color.parseColor("#000000"));
			tv_fetch_list
					.setBackgroundResource(R.drawable.tv_border_bottom_gray);
			break;
		case R.id.rl_fetch_list:
			// The list pane is created only on the first visit to this tab, then only shown and
			// hidden.
			if (fetchMoneyListFragment == null) {
				fetchMoneyListFragment = new FetchMoneyListFragment();
				transaction.add(R.id.layoutfragment, fetchMoneyListFragment);
			} else {
				transaction.show(fetchMoneyListFragment);
			}

			tv_fetch_list.setTextColor(Color.parseColor("#00bc3e"));
			tv_fetch_list.setBackgroundResource(R.drawable.tv_border_bottom_green);
			tv_fetch_commit.setTextColor(Color.parseColor("#000000"));
			tv_fetch_commit
					.setBackgroundResource(R.drawable.tv_border_bottom_gray);
			break;
		}

		transaction.commit();
	}

}
