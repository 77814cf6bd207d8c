/*
 * Inflates the fixed contact layout and wires its back icon to finish(). The page holds no state
 * and loads nothing, so closing it simply returns to the caller.
 */
package com.quaderen.zhidetdemo03.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quaderen.zhidetdemo03.R;

/**
 * 联系我们：静态文字页面。
 */
public class LinkActivity extends Activity {
	private ImageView iv_back;//返回键

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_link);
		iv_back = (ImageView) findViewById(R.id.iv_back);

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
