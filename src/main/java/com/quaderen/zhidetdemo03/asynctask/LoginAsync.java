/*
 * Reads the phone and password from the two fields and posts them with a returnUrl to the login
 * URL, then picks the next screen from the returnUrl in the reply. execute needs the login URL at
 * params[0] and the return URL at params[1]. On resultCode "0", it saves the token, a login
 * timestamp and a logged-in flag to the "userInfo" preferences and starts the chosen activity with
 * the token attached. Any other code shows an error toast and starts nothing.
 */
package com.quaderen.zhidetdemo03.asynctask;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.quaderen.zhidetdemo03.activity.DetailActivity;
import com.quaderen.zhidetdemo03.activity.MainActivity;
import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.PaserUtils;
import com.quaderen.zhidetdemo03.utils.PathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登入异步加载
 */
public class LoginAsync extends AsyncTask<String,Integer,Map<String,String>> {

	private Context context = null;
	private String tag = "LoginAsync";
	private EditText et_login_phone,et_login_passwd;
	private SharedPreferences sp = null;
	private String token = null;

	public LoginAsync(Context context, EditText et_login_phone,
			EditText et_login_passwd) {
		this.context = context;
		this.et_login_phone = et_login_phone;
		this.et_login_passwd = et_login_passwd;
	}

	@Override
	protected Map<String, String> doInBackground(String... params) {
		Map<String,String> map = null;
		// The field text is read here on the background thread, so it is whatever the fields held
		// when the task began running.
		String phone = et_login_phone.getText().toString();
		String password = et_login_passwd.getText().toString();
		List<String> listkey = new ArrayList<String>();
		listkey.add("phone");
		listkey.add("password");
		listkey.add("returnUrl");
		Map<String, String> mapData = new HashMap<String, String>();
		mapData.put("phone", phone);
		mapData.put("password", password);
		mapData.put("returnUrl", params[1]);
		// The request data is built before the network check. When offline, nothing is sent and
		// null is returned, so onPostExecute does nothing.
		if (HttpUtils.isHaveInternet(context)) {
			//buff获取
			byte[] buff = HttpUtils.getDataByHttpPost(params[0], mapData, listkey);
			map = PaserUtils.parserLoginJson(buff);
		}
		return map;
	}
	
	protected void onPostExecute(Map<String, String> result) {
		if(result != null && result.size() != 0){
			String resultCode = result.get("resultCode");
			Log.i(tag,resultCode);
			String returnUrl = result.get("returnUrl");
			Log.i(tag,returnUrl);
			String token = result.get("token");
			Intent intent = null;
			//根据接收的字符串进行分类
			if (returnUrl.contains(PathUtils.companySingle)) {
				intent = new Intent(context,DetailActivity.class);
				intent.putExtra("url", returnUrl);
			}else if (returnUrl.equals("/")) {
				intent = new Intent(context,MainActivity.class);
				//默认选中我的投资
				intent.putExtra("flagment", "3");
			}else {
				Toast.makeText(context, "跳转异常", Toast.LENGTH_SHORT).show();
			}
			// The target screen is chosen first, but it only starts once the code is "0" and the
			// preferences are saved.
			if (resultCode.equals("0")) {
				sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor e = sp.edit();
				//登入时间设置,用于判断过期时间
				long userInfoCacheTime = System.currentTimeMillis();
				e.putLong("userInfoCacheTime", userInfoCacheTime);
				e.putString("token", token);
				//标记为已登入
				e.putBoolean("userLoginStatus", true);
				// commit writes synchronously, so the token is saved before the next activity
				// starts and reads "userInfo".
				e.commit();
				Toast.makeText(context, "登入成功", Toast.LENGTH_SHORT).show();
				// If the returnUrl matched neither route, the login is still saved and reported,
				// but no screen is opened.
				if (intent != null) {
					intent.putExtra("token", token);
					context.startActivity(intent);
				}
			}else{
				Toast.makeText(context, "发生错误", Toast.LENGTH_SHORT).show();
			}
	    }
	}
}
