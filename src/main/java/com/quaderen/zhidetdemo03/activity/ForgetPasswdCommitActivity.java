/*
 * Second step of a password reset: the user enters the texted code and the new password twice, and
 * the form is posted to the forgetPasswd endpoint with the phone number from the "mobile" extra. A
 * resend button posts the same short-message request as the first step. After a successful send
 * the button is disabled and RegisterCodeTimerService is started, and mCodeHandler updates the
 * button from the service's messages until END_RUNNING turns it back on. initView must run before
 * any such message arrives, because it assigns the button the handler writes to. A successful
 * reset opens the login screen.
 */
package com.quaderen.zhidetdemo03.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.service.RegisterCodeTimerService;
import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.PaserUtils;
import com.quaderen.zhidetdemo03.utils.PathUtils;
import com.quaderen.zhidetdemo03.utils.RegisterCodeTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForgetPasswdCommitActivity extends Activity {
	private TextView tv_login;
	private ImageView iv_back;
	private Button bt_forgetPasswd_sendVerifyCode;
	
	private EditText et_verify_code;
	private EditText et_passwd_first;
	private EditText et_passwd_second;
	private Button bt_forgetPasswd_commit;
	
	/**
	 * Intent for RegisterCodeTimerService, built once in initView and reused for every
	 * startService call.
	 */
	private Intent mIntent;
	
	/**
	 * Parsed reply of the latest resend; cleared before each request.
	 */
	private Map<String, String> mapSendShortMsgResult = null; 
	/**
	 * Parsed reply of the latest reset submit; cleared before each request.
	 */
	private Map<String, String> mapForgetCommitResult = null; 
	
	/**
	 * Phone number handed over by the first step, used by both the resend and the submit requests.
	 */
	private String mobile = null;
	
	SharedPreferences sp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_forgetpasswd_commit);
		
		tv_login = (TextView) findViewById(R.id.tv_login);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ForgetPasswdCommitActivity.this.finish();
			}
		});

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ForgetPasswdCommitActivity.this,LoginActivity.class);
				startActivity(intent);
			}
		};
		tv_login.setOnClickListener(onClickListener);
		
		// ForgetPasswdActivity puts the number under this same key; getStringExtra gives null if
		// the caller set none.
		mobile = getIntent().getStringExtra("mobile");
		
		// This thread policy only logs, so the blocking posts in both click handlers run on the
		// main thread instead of being stopped with an exception.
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
		
		// Runs in onCreate so the resend button is assigned and the handler registered before the
		// timer service is started.
		initView();
		//获取EditText
		et_verify_code = (EditText) findViewById(R.id.et_verify_code);
		et_passwd_first = (EditText) findViewById(R.id.et_passwd_first);
		et_passwd_second = (EditText) findViewById(R.id.et_passwd_second);
		
		bt_forgetPasswd_commit = (Button) findViewById(R.id.bt_forgetPasswd_commit);
		bt_forgetPasswd_commit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String verifyCode = et_verify_code.getText().toString();
				String passwdFirst = et_passwd_first.getText().toString();
				String passwdSecond = et_passwd_second.getText().toString();
		
				// Any exception in the checks, the request or the parsing is caught and shown as a
				// general error toast rather than escaping the click handler.
				try{
				// Checks run in order: code, first password, second password, then equality; the
				// first failure shows its toast and nothing is sent.
				if(verifyCode!=null&&!verifyCode.equals("")){
					if (passwdFirst!=null&&!passwdFirst.equals("")) {
						if (passwdSecond!=null&&!passwdSecond.equals("")) {
							if (!passwdFirst.equals(passwdSecond)) {
								Toast.makeText(getApplicationContext(),"两次密码不同",Toast.LENGTH_SHORT).show();
							}else {
								// mapData fills phoneNum, password, passsure and vcode; both typed
								// passwords are sent after being checked equal.
								List<String> listkey=new ArrayList<String>();
								listkey.add("phoneNum");
								listkey.add("password");
								listkey.add("passsure");
								listkey.add("vcode");
								listkey.add("invitecode");
								
								Map<String, String> mapData = new HashMap<String, String>();
								mapData.put("phoneNum", mobile);
								mapData.put("password", passwdFirst);
								mapData.put("passsure", passwdSecond);
								mapData.put("vcode", verifyCode);
								
								// With no connection mapForgetCommitResult stays null, and the
								// error toast shows.
								mapForgetCommitResult = null;
								if(HttpUtils.isHaveInternet(getApplicationContext())){
									byte[] buff = HttpUtils.getDataByHttpPost(PathUtils.forgetPasswd, mapData, listkey);
									// The reply is read with parserRegJson; only a resultCode of
									// "0" counts as success, and no connection leaves the result
									// null.
									mapForgetCommitResult = PaserUtils.parserRegJson(buff);
								}
								
								if(mapForgetCommitResult != null && mapForgetCommitResult.get("resultCode").equals("0")){
									Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();	
									// On success the login screen opens for signing in with the
									// new password; this activity is not finished.
									Intent intent = new Intent(ForgetPasswdCommitActivity.this,LoginActivity.class);
									startActivity(intent);
								}else{
									Toast.makeText(getApplicationContext(), "注册提交发生异常，请联系客服。", Toast.LENGTH_SHORT).show();		
								}
								
							}
							
						}else{
							Toast.makeText(getApplicationContext(), "重复密码不能为空", Toast.LENGTH_SHORT).show();							
						}
					}else{
						Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
				}
				
				}catch(Exception e){
					Toast.makeText(getApplicationContext(), "注册过程发生异常，请联系客服。", Toast.LENGTH_SHORT).show();		
				}
			}
		});	
	}
	

	/**
	 * Receives countdown ticks from RegisterCodeTimerService. IN_RUNNING carries the text for each
	 * tick, and END_RUNNING turns the button back on with its final label.
	 */
	@SuppressLint("HandlerLeak")
	Handler mCodeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.obj becomes the button label in both cases; only END_RUNNING also re-enables the
			// button.
			if (msg.what == RegisterCodeTimer.IN_RUNNING) {// 正在倒计时
				bt_forgetPasswd_sendVerifyCode.setText(msg.obj.toString());
			} else if (msg.what == RegisterCodeTimer.END_RUNNING) {// 倒计时结束
				// Undoes the setEnabled(false) done after a successful send, so another code can
				// be requested.
				bt_forgetPasswd_sendVerifyCode.setEnabled(true);
				bt_forgetPasswd_sendVerifyCode.setText(msg.obj.toString());
			}
		}

	};

	
	/**
	 * Finds the resend button, registers mCodeHandler with the service through its static setter,
	 * builds mIntent and starts the service once, then wires the resend click. The handler is set
	 * before startService, so the service already has it when it starts.
	 */
	private void initView() {
		bt_forgetPasswd_sendVerifyCode = (Button) findViewById(R.id.bt_forgetPasswd_sendVerifyCode);
		// 设置服务中的倒计时监听事件
		RegisterCodeTimerService.setHandler(mCodeHandler);

		// 创建意图对象
		mIntent = new Intent(ForgetPasswdCommitActivity.this,RegisterCodeTimerService.class);
		// 启动服务
		startService(mIntent);

		// 给发送验证码设置监听事件
		bt_forgetPasswd_sendVerifyCode
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Carries the stored mobile with empty token and validateCode, in the same
						// listkey and mapData shape as the first step.
						List<String> listkey=new ArrayList<String>();
						listkey.add("mobile");
						listkey.add("token");
						listkey.add("action");
						listkey.add("validateCode");
						
						Map<String, String> mapData = new HashMap<String, String>();
						mapData.put("mobile", mobile);
						mapData.put("token", "");
						// Action "2" asks for the password-reset code, as the first step does.
						mapData.put("action", "2");
						mapData.put("validateCode", "");
						
						// Cleared so that a failed connection check cannot reuse the previous
						// reply.
						mapSendShortMsgResult = null;
						if(HttpUtils.isHaveInternet(getApplicationContext())){
							byte[] buff = HttpUtils.getDataByHttpPost(PathUtils.sendShortMsg, mapData, listkey);
							mapSendShortMsgResult = PaserUtils.parserShortMsgJson(buff);
						}
						
						if(mapSendShortMsgResult != null && mapSendShortMsgResult.get("resultCode").equals("0")){
				
							Toast.makeText(getApplicationContext(),"已经向您手机发送验证码，请查看",Toast.LENGTH_SHORT).show();
							// The button stays disabled until the handler receives END_RUNNING.
							bt_forgetPasswd_sendVerifyCode.setEnabled(false);
							// 启动验证码计时
							startService(mIntent);
                        }else{
						   // No connection, no reply or any resultCode other than "0" ends here,
						   // and the button stays enabled.
						   Toast.makeText(getApplicationContext(),"发送短信，发生异常，请联系客服。",
							Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
