/*
 * Shows a progress dialog, loads the user's profile and balances, and fills the person and money
 * views with them. doInBackground reads a cached reply from the "json" table keyed by the URL in
 * params[0]. On a miss with network available, it fetches the URL with getDataFromHttp, stores the
 * raw reply and parses it. onPostExecute writes each amount with a "元" suffix and always dismisses
 * the dialog, whether or not data arrived.
 */
package com.quaderen.zhidetdemo03.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.quaderen.zhidetdemo03.bean.User;
import com.quaderen.zhidetdemo03.fragment.MeFragment;
import com.quaderen.zhidetdemo03.utils.DBManager;
import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.MyStatic;
import com.quaderen.zhidetdemo03.utils.PaserUtils;

import java.util.Map;

/**
 * 用户中心的异步加载器
 */

public class UserCenterAsync extends AsyncTask<String,Void,Map<String,Object>>{
	private Context context;
	//指的是个人信息、各种金额
    private MeFragment.PersonView personView;
    private MeFragment.MoneyView moneyView;
    private String token;
    private ProgressDialog pd;
    
    public UserCenterAsync(Context context, MeFragment.PersonView personView,
			MeFragment.MoneyView moneyView, String token) {
		this.context = context;
		this.personView = personView;
		this.moneyView = moneyView;
		this.token = token;
	}
    
    /**
     * onPreExecute runs on the UI thread before doInBackground, so the dialog is already showing
     * before any cache or network work starts.
     */
    protected void onPreExecute() {
		pd = new ProgressDialog(context);
		pd.setTitle("Loading...");
		pd.show();
	}
    
	@Override
	protected Map<String, Object> doInBackground(String... params) {
		Map<String, Object> map = null;
		//有缓存就直接解析
		Cursor cursor = DBManager.rawQuery(MyStatic.db, "select * from json where _id='"
				+ params[0].replace("'", "''") + "'", null);
		// Only exactly one row counts as a hit; otherwise the cursor is closed and the network is
		// tried.
		if (cursor.getCount()==1) {
			byte[] buff = DBManager.CursorToByte(cursor);
			map = PaserUtils.parserUserInfoJson(buff);
			cursor.close();
		}else {
			cursor.close();
			//没缓存看有没有网络
			if(HttpUtils.isHaveInternet(context)){
				// This path stores every fetched reply with no result-code check, so whatever the
				// first fetch returned is what later loads read from the table.
				byte[] buff = HttpUtils.getDataFromHttp(params[0]);
				//没有缓存并将缓存保存起来
				String sql = "insert into json values('"+params[0].replace("'", "''")+"','"+new String(buff,0,buff.length).replace("'", "''")+"')";
				DBManager.execSQL(MyStatic.db, sql);
				map = PaserUtils.parserUserInfoJson(buff);
			}
		}
		return map;
	}
	
	@Override
	protected void onPostExecute(Map<String, Object> result) {
	   // With no data, the views keep their previous text, but the dialog below is still
	   // dismissed.
	   if(result != null && result.size() != 0){
			User user = (User) result.get("user");	
			
			//个人基本信息
			personView.tv_user_phone.setText(user.getPhone() + ",亲，你好！");
			personView.tv_user_starttime.setText("注册时间："+ user.getCreattime());
			
			//金额信息
			
			moneyView.tv_money_sum.setText(user.getSummoney() +"元");
			moneyView.tv_money_return.setText(user.getReturnmoney() +"元");
			moneyView.tv_money_reg.setText(user.getRegistermoney() +"元");
			moneyView.tv_money_invite.setText(user.getInvestmoney() +"元");
			moneyView.tv_money_use.setText(user.getUsablemoney() +"元");
			moneyView.tv_money_fetch.setText(user.getColdmoney() +"元");
			moneyView.tv_money_get.setText(user.getFetchmoney() +"元");
			moneyView.tv_money_wait.setText(user.getWaitactivemoney() +"元");
			
		}
		// This call sits outside the if, so the dialog closes even when the result is null or
		// empty.
		pd.dismiss();
	}
}
