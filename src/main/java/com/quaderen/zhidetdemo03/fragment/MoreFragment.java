/*
 * Builds the "more" menu: it inflates fragment_more, looks up six LinearLayout rows and gives each
 * row its own click listener. Four rows start an activity from the host activity. The suggestion
 * row only shows a short toast and starts nothing. The version row passes the host activity to the
 * Umeng update agent. The listeners share no state beyond the row fields, which are set once for
 * each onCreateView.
 */
package com.quaderen.zhidetdemo03.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.activity.IntroActivity;
import com.quaderen.zhidetdemo03.activity.JoinActivity;
import com.quaderen.zhidetdemo03.activity.LinkActivity;
import com.quaderen.zhidetdemo03.activity.NoticeActivity;
import com.umeng.update.UmengUpdateAgent;

/**
 * Turns off the lint checks named NewApi and HandlerLeak for the whole class.
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class MoreFragment extends Fragment {
	// 用户协议
	private LinearLayout title_intro;

	// 平台简介
	private LinearLayout title_join;

	// 网站公告
	private LinearLayout title_notic;

	// 意见建议
	private LinearLayout title_suggest;

	// 联系我们
	private LinearLayout title_link;

	// 版本检测
	private LinearLayout title_version;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The rows are found by id in this freshly inflated view; a layout lacking any of these
		// ids gives null and the setOnClickListener call below throws.
		View view = inflater.inflate(R.layout.fragment_more, null);
		title_intro = (LinearLayout) view.findViewById(R.id.title_intro);
		title_join = (LinearLayout) view.findViewById(R.id.title_join);
		title_notic = (LinearLayout) view.findViewById(R.id.title_notic);
		title_suggest = (LinearLayout) view.findViewById(R.id.title_suggest);
		title_link = (LinearLayout) view.findViewById(R.id.title_link);
		title_version = (LinearLayout) view.findViewById(R.id.title_version);

		title_intro.setOnClickListener(new OnClickListener() {

			@Override public void onClick(View v) {
				Intent intent = new Intent(MoreFragment.this.getActivity(), IntroActivity.class);
				startActivity(intent);
			}
		});

		title_join.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreFragment.this.getActivity(), JoinActivity.class);
				startActivity(intent);
			}
		});

		title_notic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreFragment.this.getActivity(), NoticeActivity.class);
				startActivity(intent);
			}
		});

		title_suggest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row stays clickable but only shows a short "not yet open in the app" toast.
				Toast.makeText(MoreFragment.this.getActivity(), "app版未开放，敬请期待",Toast.LENGTH_SHORT).show();
			}
		});

		title_link.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreFragment.this.getActivity(), LinkActivity.class);
				startActivity(intent);
			}
		});

		title_version.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The update check is left entirely to the Umeng update SDK, with the host
				// activity as its context.
				UmengUpdateAgent.update(MoreFragment.this.getActivity());
			}
		});


		return view;
	}

}
