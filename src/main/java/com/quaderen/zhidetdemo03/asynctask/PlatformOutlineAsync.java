/*
 * Loads the platform's total amount and person count for the home page, then sets up the
 * register/login labels and the title bar. doInBackground first looks for a cached reply in the
 * "json" table keyed by the URL in params[0]. On a miss, it posts to that URL, parses the reply
 * and caches the raw bytes only when resultCode is "0". onPostExecute fills the two totals and
 * wires both labels to their activities. It shows the register label only on the first run
 * (tracked in "packageInfo") and picks the title view by whether "userInfo" holds a non-empty
 * token.
 */
package com.quaderen.zhidetdemo03.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.quaderen.zhidetdemo03.activity.LoginActivity;
import com.quaderen.zhidetdemo03.activity.RegActivity;
import com.quaderen.zhidetdemo03.fragment.PlatformFragment;
import com.quaderen.zhidetdemo03.utils.DBManager;
import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.MyStatic;
import com.quaderen.zhidetdemo03.utils.PaserUtils;
import com.quaderen.zhidetdemo03.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 平台人数和金额的异步加载，主页加载
 * 同时，也加载标题和的注册和登入的显示
 */
//输出类型：Map类型
public class PlatformOutlineAsync extends AsyncTask<String,Void,Map<String,Object>> {
	private Context context;
	private PlatformFragment.IndexPlatformOutline indexPlatformOutline;
	private ProgressDialog pd;
	private Map<String, Bitmap> map = new HashMap<String, Bitmap>();
	
	SharedPreferences spOnPackageInfo = null;
	SharedPreferences spOnUserInfo = null;
	private Map<String, Object> mapUserResult = null;
	
	public PlatformOutlineAsync(Context context, PlatformFragment.IndexPlatformOutline indexPlatformOutline) {
		this.context = context;
		this.indexPlatformOutline = indexPlatformOutline;
	}

	@Override
	protected Map<String, Object> doInBackground(String... params) {
		Map<String, Object> map = null;
		//有缓存就直接解析
		Cursor cursor = DBManager.rawQuery(MyStatic.db, "select * from json where _id='"
				+ params[0].replace("'", "''") + "'", null);
		// Only exactly one matching row counts as a cache hit; any other count falls through to
		// the network path.
		if (cursor.getCount()==1) {
			byte[] buff = DBManager.CursorToByte(cursor);
			map = PaserUtils.parserSumPeopleAndMoneyJson(buff);
			cursor.close();
		}else {
			cursor.close();
			//没缓存看有没有网络
			if(HttpUtils.isHaveInternet(context)){
				// The key list and data map are both empty, so the request carries no form fields.
				List<String> listkey = new ArrayList<String>();
				Map<String, String> mapData = new HashMap<String, String>();
				byte[] buff = HttpUtils.getDataByHttpPost(params[0], mapData, listkey);
				map = PaserUtils.parserSumPeopleAndMoneyJson(buff);
				//没有缓存并将缓存保存起来，失败的回复不缓存
				String sql = "insert into json values('"+params[0].replace("'", "''")+"','"+new String(buff,0,buff.length).replace("'", "''")+"')";
				// Only successful replies are stored, so a failed reply is fetched again next
				// time, while a stored success is served from the table on every later call.
				if ("0".equals(map.get("resultCode"))) DBManager.execSQL(MyStatic.db, sql);
			}
		}
		return map;
	}
	
	@Override
	protected void onPostExecute(Map<String, Object> result) {
	   if(result != null && result.size() != 0){
			String resultCode = (String) result.get("resultCode");
    		if(resultCode.equals("0")){
    			String summoney = (String)result.get("summoney");
    			String returncount = (String)result.get("returncount");
    			//格式化下，加个逗号
    			summoney = StringUtils.numAddComma(summoney);
    			returncount = StringUtils.numAddComma(returncount);
    			indexPlatformOutline.tv_sum_prize.setText(summoney);
    			indexPlatformOutline.tv_sum_person.setText(returncount);
		    }else {
		    	// Even when the totals fail, the label and title setup below still runs.
		    	Toast.makeText(context, "获取平台投资人数，金额错误。", Toast.LENGTH_SHORT).show();
			}
    		
    		// 注册和登录，都是先有的，只要不登入
    		indexPlatformOutline.tv_index_reg
    				.setOnClickListener(new View.OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						Intent intent = new Intent(context, RegActivity.class);
    						context.startActivity(intent);
    					}
    				});
    		indexPlatformOutline.tv_index_login
    				.setOnClickListener(new View.OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						Intent intent = new Intent(context,LoginActivity.class);
    						context.startActivity(intent);
    					}
    				});
    		
    		//判定是否首次使用APP
    		spOnPackageInfo = context.getSharedPreferences("packageInfo", Context.MODE_PRIVATE);
    		// The default is true, so a device with no stored flag counts as a first visit.
    		boolean user_first_index = spOnPackageInfo.getBoolean("user_first_index", true);
    		if (user_first_index) {
    			indexPlatformOutline.tv_index_reg.setVisibility(View.VISIBLE);
    			indexPlatformOutline.tv_index_login.setVisibility(View.GONE);
    			//第一次进入，存入本次进入记录
    			spOnPackageInfo.edit().putBoolean("user_first_index", false).commit();
			}else {
				indexPlatformOutline.tv_index_reg.setVisibility(View.GONE);
				indexPlatformOutline.tv_index_login.setVisibility(View.VISIBLE);
			}
    		
    		//判断用户是否已登入
    		spOnUserInfo = context.getSharedPreferences("userInfo",
					Context.MODE_PRIVATE);
    		//有token说明已经登入
    		String token = spOnUserInfo.getString("token", "");
    		// A missing token reads as the default "", so both a missing and an empty token mean
    		// not logged in.
    		if ((token==null||token.equals(""))) {
    			indexPlatformOutline.index_title_no_login
    					.setVisibility(View.VISIBLE);
    			indexPlatformOutline.index_title_login
    					.setVisibility(View.GONE);
			}else {
				indexPlatformOutline.index_title_no_login
						.setVisibility(View.GONE);
				indexPlatformOutline.index_title_login
						.setVisibility(View.VISIBLE);
			}
	   }
	}

}
