/*
 * Shows an intermediate page for one platform. It reads the url, title and activity extras from
 * the launching intent, puts the title into the heading and the activity text into the body. The
 * bottom button passes url and title on to PlatformActivity.
 */
package com.quaderen.zhidetdemo03.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderen.zhidetdemo03.R;

/**
 * app平台活动下载界面
 */
public class PlatformAppActivity extends Activity{

	private ImageView iv_back;// 返回键
	private Button bt_bottom_skip;// 底部跳转按钮
	private String url = null;// 网址
	private String title = null;// 标题
	private String activity = null;// 活动内容
	private String tag = "PlatformActivity";// log打印页面构成
	private TextView layout_title, tv_company_activity;// 二级页面相关的标题和内容信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_platform_app);
		layout_title = (TextView) findViewById(R.id.layout_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_company_activity = (TextView) findViewById(R.id.tv_company_activity);
		bt_bottom_skip = (Button) findViewById(R.id.bt_bottom_skip);

		// 平台活动界面
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		activity = intent.getStringExtra("activity");

		// Both extras are expected to be present here, because Log.i rejects a null message with a
		// NullPointerException.
		Log.i(tag, title);
		Log.i(tag, url);

		// 显示标题和活动
		layout_title.setText("正带您去【" + title + "】投资");
		tv_company_activity.setText(activity);

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bt_bottom_skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlatformAppActivity.this,
						PlatformActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				startActivity(intent);
				// Finishing removes this page from the back stack, so pressing back in
				// PlatformActivity returns to the screen that opened this one.
				finish();
			}
		});

	}
}
