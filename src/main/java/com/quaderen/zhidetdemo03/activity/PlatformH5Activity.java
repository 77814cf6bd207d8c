/*
 * Shows a countdown page before a platform opens. A background thread posts 4, 3, 2, 1 and 0 to
 * the handler one second apart, and the handler rewrites the countdown line with each value. When
 * 0 arrives, the handler opens PlatformActivity with the url and title extras and finishes, which
 * is the same jump the bottom button makes straight away. The back icon only finishes.
 */
package com.quaderen.zhidetdemo03.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderen.zhidetdemo03.R;

/**
 * app平台活动描述信息界面
 *
 */
public class PlatformH5Activity extends Activity {

	private TextView tv_title_time, tv_content_warn;// 倒计时跳转提示和注册提醒
	private ImageView iv_back;// 返回键
	private Button bt_bottom_skip;// 底部跳转按钮
	private String url = null;// 网址
	private String title = null;// 标题
	private String tag = "PlatformActivity";// log调试页面组成
	private TextView layout_title;// 二级页面相关的标题和内容信息
	private SharedPreferences sp = null;// 获取共享参数
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * the views. msg.what carries the seconds left, not a message type.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			tv_title_time.setText("请稍等，将在" + msg.what + " 秒后带您去【"
					+ title + "】投资拿返利");
			// At 0 the same jump as the bottom button runs, opening PlatformActivity and finishing
			// this screen, unless back or the bottom button has already finished it.
			if (msg.what == 0 && !isFinishing()) {
				Intent intent = new Intent(PlatformH5Activity.this,
						PlatformActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				startActivity(intent);
				finish();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_platform_h5);
		layout_title = (TextView) findViewById(R.id.layout_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title_time = (TextView) findViewById(R.id.tv_title_time);
		tv_content_warn=(TextView) findViewById(R.id.tv_content_warn);
		bt_bottom_skip = (Button) findViewById(R.id.bt_bottom_skip);

		// 平台活动界面
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");

		Log.i(tag, title);
		Log.i(tag, url);

		// 显示标题和活动
		layout_title.setText("正带您去【" + title + "】投资");

		// 动态显示倒计时秒数，结束后直接跳转
		tv_title_time.setText("请稍等，将在 5 秒后带您去【" + title+ "】投资拿返利");
		// The title is put into the warning text as well as into the heading and the countdown
		// line, so all three name the same platform.
		tv_content_warn.setText("※ 为保证您获得返利，请您在注册【"+title+"】账户时，手机号务必与值得投保持一致；");
		
		// 获取共享参数
		sp=getSharedPreferences("userInfo", MODE_PRIVATE);
		// Timing example: after 1 s the thread sends 4 and after 5 s it sends 0, so the fixed "5"
		// text set above is the first value shown. The thread keeps running after the activity
		// finishes, and the isFinishing check in the handler is what prevents a second jump.
		new Thread() {
			public void run() {
				for (int i = 0; i < 5; i++) {
					SystemClock.sleep(1000);
					handler.sendEmptyMessage(4 - i);
				}
			};
		}.start();
		
		/**
		 * -返回键-.
		 */
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		/*
		 * -底部跳转-
		 */
		bt_bottom_skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
						
				Intent intent = new Intent(PlatformH5Activity.this,
						PlatformActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				startActivity(intent);
				// Finishing here makes the isFinishing check stop the countdown's own jump when 0
				// arrives later.
				finish();// 销毁本activity
			}
		});

	}

}
