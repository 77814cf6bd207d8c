/*
 * Runs the second registration step: the user enters the SMS code, a password twice and an invite
 * code, and the form is posted to the registration endpoint. A resultCode of "0" opens the login
 * screen, and anything else shows an error toast. The phone number and image captcha from the
 * first step arrive as intent extras. They are reused both in the registration post and in each
 * resend request. A countdown service is started when the screen opens and again after each
 * successful resend. mCodeHandler, handed to that service, rewrites the resend button's text and
 * re-enables it when the count ends.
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
import android.view.View.OnClickListener;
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

public class RegCommitActivity extends Activity {
	private ImageView iv_back;
	private TextView tv_login;
	private EditText et_verify_code;
	private EditText et_passwd_first;
	private EditText et_passwd_second;
	private EditText et_invite_code;
	private Button bt_reg_sendVerifyCode,bt_reg_commit;
	/**
	 * The same intent starts the countdown service on open and on every successful resend.
	 */
	private Intent mIntent;
	
	String url = PathUtils.sendShortMsg;
	
	private Map<String,String> mapSendShortMsgResult = null;
	private Map<String,String> mapRegCommitResult = null;
	
	private String mobile = null;
	private String verification = null;
	
	SharedPreferences sp = null;
	/**
	 * Updates the resend button from the countdown service: IN_RUNNING carries the remaining-time
	 * text, END_RUNNING re-enables the button with its final text.
	 */
	@SuppressLint("HandlerLeak")Handler mCodeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The what values are RegisterCodeTimer constants and obj carries the button text.
			// Other what values are ignored.
			if (msg.what==RegisterCodeTimer.IN_RUNNING) {
				bt_reg_sendVerifyCode.setText(msg.obj.toString());
			}else if (msg.what==RegisterCodeTimer.END_RUNNING) {
				bt_reg_sendVerifyCode.setEnabled(true);
				bt_reg_sendVerifyCode.setText(msg.obj.toString());
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_commit);
		tv_login = (TextView) findViewById(R.id.tv_login);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		
		
		
		iv_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				RegCommitActivity.this.finish();
			}
		});
		
		OnClickListener onClickListener = new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(RegCommitActivity.this,LoginActivity.class);
				startActivity(intent);
			}
		};
		tv_login.setOnClickListener(onClickListener);
		
		Intent intent = getIntent();
		// Both extras are null if the screen is opened without them. They then go into the request
		// maps as null values.
		mobile = intent.getStringExtra("mobile");
		verification = intent.getStringExtra("verification");
		
		// 在主线程里访问网络，4.0以上抛出异常，可以new一个Thread,也可以像下面写StrictMode
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog() .build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().penaltyDeath().build());
	
		// initView also registers the handler and starts the countdown service as soon as the
		// screen opens, before any resend is clicked.
		initView();
		
		et_verify_code = (EditText) findViewById(R.id.et_verify_code);
		et_passwd_first = (EditText) findViewById(R.id.et_passwd_first);
		et_passwd_second = (EditText) findViewById(R.id.et_passwd_second);
		et_invite_code = (EditText) findViewById(R.id.et_invite_code);
		bt_reg_commit = (Button) findViewById(R.id.bt_reg_commit);
		
		bt_reg_commit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String verifyCode = et_verify_code.getText().toString();
				String passwdFirst = et_passwd_first.getText().toString();
				String passwdSecond = et_passwd_second.getText().toString();
				String inviteCode = et_invite_code.getText().toString();
				// A missing response leaves mapRegCommitResult null and shows the error toast.
				try {
					// Checks run in order: SMS code, password, repeated password, then equality.
					// The first failure shows its toast and nothing is sent. The invite code is
					// not checked and is sent as typed, even when empty.
					if (verifyCode!=null&&!verifyCode.equals("")) {
						if (passwdFirst!=null&&!passwdFirst.equals("")) {
							if (passwdSecond!=null&&!passwdSecond.equals("")) {
								if (passwdFirst.equals(passwdSecond)) {
									// passsure carries the repeated password. The five keys match
									// the mapData entries built below.
									List<String> listkey = new ArrayList<String>();
									listkey.add("phoneNum");
									listkey.add("password");
									listkey.add("passsure");
									listkey.add("vcode");
									listkey.add("invitecode");
									
									Map<String,String> mapData = new HashMap<String, String>();
									mapData.put("phoneNum", mobile);
									mapData.put("password", passwdFirst);
									mapData.put("passsure", passwdSecond);
									mapData.put("vcode", verifyCode);
									mapData.put("invitecode", inviteCode);
									
									mapRegCommitResult = null;
									if (HttpUtils.isHaveInternet(getApplicationContext())) {
										// Unlike the SMS requests, this post is made without a
										// context.
										byte[] buff = HttpUtils.getDataByHttpPost(PathUtils.userReg, mapData, listkey);
										mapRegCommitResult = PaserUtils.parserRegJson(buff);
									}
									
									if (mapRegCommitResult != null && mapRegCommitResult.get("resultCode").equals("0")) {
										Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
										Intent intent = new Intent(RegCommitActivity.this,LoginActivity.class);
										startActivity(intent);
									}else{
										Toast.makeText(getApplicationContext(), "注册提交发生异常，请联系客服。", Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(getApplicationContext(), "两次密码不同", Toast.LENGTH_SHORT).show();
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
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "注册过程发生异常，请联系客服。", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}

	/**
	 * Sets up the resend button and the countdown service. The handler is registered on the
	 * service class before the service is started, so the countdown's updates reach this screen's
	 * button. A resend posts the same request as the first step, using the stored phone number and
	 * captcha. On resultCode "0" the button is disabled and the service started again, and the
	 * handler's END_RUNNING message later re-enables it.
	 */
	private void initView() {
		bt_reg_sendVerifyCode = (Button) findViewById(R.id.bt_reg_sendVerifyCode);
		
		RegisterCodeTimerService.setHandler(mCodeHandler);
		mIntent = new Intent(RegCommitActivity.this, RegisterCodeTimerService.class);
		startService(mIntent);
		
		bt_reg_sendVerifyCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				List<String > listkey = new ArrayList<String>();
				listkey.add("mobile");
				listkey.add("token");
				listkey.add("action");
				listkey.add("verification");
				
				Map<String,String> mapData = new HashMap<String, String>();
				mapData.put("mobile",mobile);
				mapData.put("token","");
				mapData.put("action","1");
				mapData.put("verification",verification);
				mapSendShortMsgResult = null;
				if (HttpUtils.isHaveInternet(getApplicationContext())) {
					byte[] buff = HttpUtils.getDataByHttpPostOnIMageVerify(PathUtils.sendShortMsg, mapData, listkey,getApplicationContext());
					mapSendShortMsgResult = PaserUtils.parserShortMsgJson(buff);
				}
				if (mapSendShortMsgResult != null && mapSendShortMsgResult.get("resultCode").equals("0")) {
					Toast.makeText(getApplicationContext(), "已经向您手机发送验证码，请查看", Toast.LENGTH_SHORT).show();
					bt_reg_sendVerifyCode.setEnabled(false);
					startService(mIntent);
				}else{
					Toast.makeText(getApplicationContext(), "发送短信，发生异常，请联系客服。", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
	}

}
