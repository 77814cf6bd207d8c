/*
 * Reads the "title" and "url" extras from the starting intent, shows the title in the header and
 * loads the URL in a WebView with JavaScript enabled. The back icon finishes the activity.
 * ProtocolActivity extends it without changes, so any edit here also changes that screen.
 */
package com.quaderen.zhidetdemo03.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderen.zhidetdemo03.R;

/**
 * 平台网页：显示extra "title"为标题，在WebView中打开extra "url"。
 */
public class PlatformActivity extends Activity {
	private ImageView iv_back;// 返回键
	private TextView layout_title;// 标题
	private WebView wv_platform;// 平台网页

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_platform);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		layout_title = (TextView) findViewById(R.id.layout_title);
		wv_platform = (WebView) findViewById(R.id.wv_platform);

		Intent intent = getIntent();
		layout_title.setText(intent.getStringExtra("title"));

		// The client keeps links and redirects inside this WebView instead of a browser.
		wv_platform.getSettings().setJavaScriptEnabled(true);
		wv_platform.setWebViewClient(new WebViewClient());
		// The settings and client are applied before loadUrl, so the very first page already runs
		// with JavaScript and stays in this view.
		wv_platform.loadUrl(intent.getStringExtra("url"));

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
