/*
 * First step of a password reset. It checks that the entered phone number is non-empty and passes
 * MatchRegUtils.isMobileNO, then posts it to the short-message endpoint with action "2" and empty
 * token and validateCode. The parsed resultCode decides the outcome. "3" means the number is not
 * registered, and "0" means a code was sent, so ForgetPasswdCommitActivity opens with the number
 * in the "mobile" extra. Anything else, or no reply, shows a general send error. The request runs
 * synchronously inside the click handler.
 */
package com.quaderen.zhidetdemo03.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.MatchRegUtils;
import com.quaderen.zhidetdemo03.utils.PaserUtils;
import com.quaderen.zhidetdemo03.utils.PathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForgetPasswdActivity extends Activity {
	private ImageView iv_back;
	private EditText et_forgetpasswd_phone;
	private Button bt_forgetpasswd_next;
	private TextView tv_login;

	/**
	 * Parsed reply of the most recent send request, kept in a field across clicks.
	 */
	private Map<String, String> map = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpasswd);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_login = (TextView) findViewById(R.id.tv_login);
		bt_forgetpasswd_next = (Button) findViewById(R.id.bt_forgetpasswd_next);
		et_forgetpasswd_phone = (EditText) findViewById(R.id.et_forgetpasswd_phone);
		 
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ForgetPasswdActivity.this.finish();
			}
		});
		
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the login screen on top; this activity is not finished.
				Intent intent = new Intent(ForgetPasswdActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		};
		tv_login.setOnClickListener(onClickListener);
		
		// This thread policy only logs, so the blocking post in the click handler runs on the main
		// thread instead of being stopped with an exception.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.detectDiskReads()  
		.detectDiskWrites()  
		.detectNetwork()   // or .detectAll() for all detectable problems  
		.penaltyLog()  
		.build();  
		StrictMode.setThreadPolicy(policy);  
		
		// With penaltyDeath, a leaked SQLite object or an unclosed Closeable ends the process
		// after it is logged.
		StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder()  
		.detectLeakedSqlLiteObjects() //探测SQLite数据库操作  
		.detectLeakedClosableObjects() //探测未关闭的Closable  
		.penaltyLog() //打印logcat  
		.penaltyDeath()  
		.build();  
		StrictMode.setVmPolicy(vmpolicy);
		
		bt_forgetpasswd_next.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String mobile = et_forgetpasswd_phone.getText().toString();
				
				// Empty input stops here with its own toast, before any format check or request.
				if(mobile!=null&&!mobile.equals("")){					
					if (!MatchRegUtils.isMobileNO(mobile)) {
						Toast.makeText(getApplicationContext(), "正确填写手机号", Toast.LENGTH_SHORT).show();	
					}else if(MatchRegUtils.isMobileNO(mobile)){
						// The same four names go into listkey and mapData, with empty strings for
						// token and validateCode.
						List<String> listkey=new ArrayList<String>();
						listkey.add("mobile");
						listkey.add("token");
						listkey.add("action");
						listkey.add("validateCode");
						
						Map<String, String> mapData = new HashMap<String, String>();
						mapData.put("mobile", mobile);
						mapData.put("token", "");
						mapData.put("action", "2");
						mapData.put("validateCode", "");
						
						// map is a field, so it is cleared first: with no connection no result of an
						// earlier click stands for this one.
						map = null;
						// With no connection no request is sent, and the generic send-error toast
						// follows.
						if(HttpUtils.isHaveInternet(getApplicationContext())){
							byte[] buff = HttpUtils.getDataByHttpPost(PathUtils.sendShortMsg, mapData, listkey);
							map = PaserUtils.parserShortMsgJson(buff);
						}
						
						// resultCode "3" is the only reply that tells the user to register first.
						if(map != null && map.get("resultCode").equals("3")){
							Toast.makeText(getApplicationContext(),"手机未注册。请先注册。",
									Toast.LENGTH_SHORT).show();	
						}else if(map != null && map.get("resultCode").equals("0")){
                            
                    		Toast.makeText(getApplicationContext(),"已经向您手机发送验证码，请查看",Toast.LENGTH_SHORT).show();
                    		// The number travels as the "mobile" extra; the next screen reads it
                    		// under that key for both the resend and the reset request.
                    		Intent intent = new Intent(ForgetPasswdActivity.this,ForgetPasswdCommitActivity.class);
                    		intent.putExtra("mobile", mobile);
                    		startActivity(intent);
                    		
                        }else{
						    Toast.makeText(getApplicationContext(),"发送短信时，系统错误，请联系客服。",
							Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(getApplicationContext(),"系统错误，请联系客服。",
								Toast.LENGTH_SHORT).show();	
					}
				}else{
					Toast.makeText(getApplicationContext(),"手机号码输入为空",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
