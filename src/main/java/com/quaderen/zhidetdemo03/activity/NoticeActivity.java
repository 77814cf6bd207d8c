/*
 * Inflates the fixed notice layout and wires its back icon to finish(). Nothing is fetched or
 * stored, so the screen shows exactly what the layout resource contains.
 */
package com.quaderen.zhidetdemo03.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quaderen.zhidetdemo03.R;

/**
 * 网站公告：静态文字页面。
 */
public class NoticeActivity extends Activity {
	private ImageView iv_back;//返回键

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_notice);
		iv_back = (ImageView) findViewById(R.id.iv_back);

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
