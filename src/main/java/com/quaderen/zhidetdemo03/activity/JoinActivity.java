/*
 * Shows a static page with two text blocks taken from HTML string resources and a back icon that
 * finishes the activity.
 */
package com.quaderen.zhidetdemo03.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderen.zhidetdemo03.R;

public class JoinActivity extends Activity {
	private ImageView iv_back;//返回键
	private TextView tvCustomerService;
	private TextView tvProdectManage;
	private WebView wv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_join);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tvCustomerService = (TextView) findViewById(R.id.tv_more_intro_content);
		tvProdectManage = (TextView) findViewById(R.id.tv_more_intro_content2);
		// Html.fromHtml turns the markup in join_us_1 and join_us_3 into styled text, so their
		// tags appear as formatting rather than as literal characters.
		tvCustomerService.setText(Html.fromHtml(getString(R.string.join_us_1)));
		tvProdectManage.setText(Html.fromHtml(getString(R.string.join_us_3)));
		
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
