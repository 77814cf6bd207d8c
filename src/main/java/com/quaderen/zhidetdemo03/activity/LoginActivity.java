/*
 * Collects a phone number and a password, and starts LoginAsync only when both are non-empty and
 * MatchRegUtils.isMobileNO accepts the number. In every other case it shows a toast and stays on
 * the screen. Two text links share one listener that opens RegActivity, and a third link opens
 * ForgetPasswdActivity. The back icon opens MainActivity with the "flagment" extra set to "1" and
 * then finishes.
 */
package com.quaderen.zhidetdemo03.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.asynctask.LoginAsync;
import com.quaderen.zhidetdemo03.utils.MatchRegUtils;
import com.quaderen.zhidetdemo03.utils.PathUtils;

/**
 * 用户登录界面
 */
public class LoginActivity extends Activity {
	private TextView tv_reg, tv_forgetPasswd, tv_reg_new;// 跳转到注册界面的用户注册
	private ImageView iv_back;// 返回键
	private Button bt_login_commit;// 用户登录提交按钮
	private EditText et_login_phone, et_login_passwd;

	private CheckBox cb_protocol;// 勾选服务协议
	private TextView tv_protocol;// 服务协议
	private String tag = "LoginActivity";// Log调试信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		tv_reg = (TextView) findViewById(R.id.tv_reg);
		tv_reg_new = (TextView) findViewById(R.id.tv_reg_new);
		tv_forgetPasswd = (TextView) findViewById(R.id.tv_forgetPasswd);
		bt_login_commit = (Button) findViewById(R.id.bt_login_commit);
		et_login_phone = (EditText) findViewById(R.id.et_login_phone);
		et_login_passwd = (EditText) findViewById(R.id.et_login_passwd);

		// 返回主页面的activitymain
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);
				// MainActivity treats only "3" specially, so "1" makes it show its platform tab.
				intent.putExtra("flagment", "1");
				startActivity(intent);
				finish();
			}
		});

		// 跳转到注册界面
		View.OnClickListener skipToReg = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						RegActivity.class);
				startActivity(intent);
			}
		};
		// 注册按钮跳转
		tv_reg.setOnClickListener(skipToReg);
		// The same listener instance is attached to both registration links, so a change to it
		// applies to both.
		tv_reg_new.setOnClickListener(skipToReg);

		tv_forgetPasswd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						ForgetPasswdActivity.class);
				startActivity(intent);
			}
		});

		// 用户会员登录的方法使用异步登录
		bt_login_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Both inputs are trimmed, so an entry made only of spaces counts as empty in the
				// check below.
				String mobiles = et_login_phone.getText().toString().trim();
				String passwd = et_login_passwd.getText().toString().trim();
				System.out.println(mobiles);
				Log.i(tag, mobiles);

				// Empty input is rejected before the number format is checked. For example, a
				// valid phone number with a blank password reaches the final toast and never
				// starts LoginAsync.
				if (mobiles != null && !mobiles.equals("") && passwd != null
						&& !passwd.equals("")) {
					// 验证手机号码是否是正确格式
					if (!MatchRegUtils.isMobileNO(mobiles)) {
						Toast.makeText(getApplicationContext(), "正确填写手机号", Toast.LENGTH_SHORT)
								.show();
					} else {
						// The async task receives the EditText views rather than the strings and
						// reads them itself; the login URL comes from PathUtils, and the page to
						// return to (a company's detail page) from the launching intent.
						LoginAsync login = new LoginAsync(LoginActivity.this,
								et_login_phone, et_login_passwd);
						// getStringExtra gives null when the launching intent carries no
						// "returnUrl", and that null is passed on as the task's second parameter.
						login.execute(PathUtils.loginUrl, getIntent().getStringExtra("returnUrl"));

					}
				} else {
					Toast.makeText(LoginActivity.this, "手机号码或密码输入不能为空", Toast.LENGTH_SHORT)
							.show();
				}
			}

		});

	}

}
