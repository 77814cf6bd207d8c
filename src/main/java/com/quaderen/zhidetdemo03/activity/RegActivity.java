/*
 * Runs the first registration step: it shows an image captcha fetched when the screen opens,
 * checks the phone number and the agreement box, then posts a request for an SMS code. The
 * server's resultCode picks the outcome. "2" means the number is already registered. "0" moves on
 * to RegCommitActivity, carrying the phone number and the typed captcha. Anything else, including
 * no network or no parsed reply, shows an error toast. The captcha fetch and the SMS post both run
 * on the main thread, one inside onCreate and one in the click handler.
 */
package com.quaderen.zhidetdemo03.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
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

public class RegActivity extends Activity {
	private ImageView iv_back;
	private Button bt_reg_next;
	private CheckBox cb_protocol;
	private EditText et_reg_phone;
	private EditText et_reg_image_verify;
	private TextView tv_protocol;
	private TextView tv_login;
	private ImageView iv_reg_image_verify;
	
	/**
	 * Cleared before each send request, so with no network it stays null and the error toast shows.
	 */
	private Map<String,String> map = null;
	private Map<String,Bitmap> mapImage = new HashMap<String, Bitmap>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		bt_reg_next = (Button) findViewById(R.id.bt_reg_next);
		cb_protocol = (CheckBox) findViewById(R.id.cb_protocol);
		et_reg_phone = (EditText) findViewById(R.id.et_reg_phone);
		tv_protocol = (TextView) findViewById(R.id.tv_protocol);
		tv_login = (TextView) findViewById(R.id.tv_login);
		iv_reg_image_verify = (ImageView) findViewById(R.id.iv_reg_image_verify);
		et_reg_image_verify = (EditText) findViewById(R.id.et_reg_image_verify);
		
		
		iv_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				RegActivity.this.finish();
			}
		});
		
		tv_protocol.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(RegActivity.this,ProtocolActivity.class);
				// The protocol screen gets its page address and its title through the extras named
				// url and title.
				intent.putExtra("url", PathUtils.protocolUrl);
				intent.putExtra("title", "值得投用户服务协议");
				startActivity(intent);
			}
		});
		
		OnClickListener toLogin = new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(RegActivity.this,LoginActivity.class);
				startActivity(intent);
			}
		};
		tv_login.setOnClickListener(toLogin);
		
		// 在主线程里访问网络，4.0以上抛出异常，可以new一个Thread,也可以像下面写StrictMode
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog() .build());
		// The thread policy set just above only logs disk and network access on the main thread,
		// replacing the platform default that throws on network use there, so the blocking calls
		// in this screen can run. The VM policy here kills the process when a SQLite or closable
		// object is leaked.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().penaltyDeath().build());
		
		bt_reg_next.setOnClickListener(new OnClickListener() {
		
			public void onClick(View v) {
				String mobile = et_reg_phone.getText().toString();
				String verification = et_reg_image_verify.getText().toString();
				// Checks run in order: empty number, unticked agreement, then number format. Each
				// failure shows its own toast and sends nothing.
				if (mobile!=null&&!mobile.equals("")) {
					if (cb_protocol.isChecked()) {
						if (!MatchRegUtils.isMobileNO(mobile)) {
							Toast.makeText(getApplicationContext(), "正确填写手机号", Toast.LENGTH_SHORT).show();
						}else if (MatchRegUtils.isMobileNO(mobile)&&cb_protocol.isChecked()) {
							// The key list names the same four fields as mapData and goes with it
							// to the POST helper. The token is sent empty and action as "1".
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
							map = null;
							if (HttpUtils.isHaveInternet(getApplicationContext())) {
								// Posts to the SMS endpoint with the application context. The
								// reply bytes are parsed into a map that the checks below read
								// resultCode from.
								byte[] buff = HttpUtils.getDataByHttpPostOnIMageVerify(PathUtils.sendShortMsg, mapData, listkey,getApplicationContext());
								map = PaserUtils.parserShortMsgJson(buff);
							}
							if (map != null && map.get("resultCode").equals("2")) {
								Toast.makeText(getApplicationContext(), "手机已注册。请直接登入。", Toast.LENGTH_SHORT).show();
							}else if (map != null && map.get("resultCode").equals("0")) {
								Toast.makeText(getApplicationContext(), "已经向您手机发送验证码，请查看", Toast.LENGTH_SHORT).show();
								// The typed captcha is passed on because the next screen sends it
								// again each time the user asks for another SMS.
								Intent intent = new Intent(RegActivity.this,RegCommitActivity.class);
								intent.putExtra("mobile", mobile);
								intent.putExtra("verification", verification);
								startActivity(intent);
							}else{
								Toast.makeText(getApplicationContext(), "发送短信时，系统错误，请联系客服。", Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(getApplicationContext(), "系统错误，请联系客服。", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(getApplicationContext(), "请确认是否已经阅读《值得投用户服务协议》", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(RegActivity.this, "手机号码输入为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 获得图片验证码
		String str = PathUtils.imageVerifyUrl;
		// The captcha image is fetched synchronously while the screen is created. With no network
		// or no bytes, the ImageView keeps what the layout gives it. Bytes that do not decode give
		// a null bitmap, which clears the view.
		if (HttpUtils.isHaveInternet(this)) {
			byte[] buff = HttpUtils.getDataFromHttpOnIMageVerify(str,getApplicationContext());
			
			if (buff!=null) {
				Bitmap bm = BitmapFactory.decodeByteArray(buff, 0, buff.length);
				iv_reg_image_verify.setImageBitmap(bm);
			}
		}
	}
	
}
