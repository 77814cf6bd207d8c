/*
 * Shows a two-tab screen in which onCreate puts InviteContenFragment into the layoutfragment
 * container and styles the first tab as selected, and changePage switches tabs by the id of the
 * clicked view. Both methods share the transaction field. Each begins a new transaction, then
 * hideAllFrag hides every fragment created so far, and only the chosen fragment is added or shown
 * before commit. Each fragment is created on its first selection and kept, so switching back shows
 * the existing instance instead of building a new one.
 */
package com.quaderen.zhidetdemo03.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.fragment.InviteContenFragment;
import com.quaderen.zhidetdemo03.fragment.InviteListFragment;

/**
 * 我的邀请
 */
public class InviteActivity extends Activity implements View.OnClickListener {

	private ImageView iv_back;//返回键

	private RelativeLayout rl_invite_type;
	private RelativeLayout rl_invite_list;

	private TextView tv_invite_type;
	private TextView tv_invite_list;

	/**
	 * A null field means that fragment has never been added to the container. Once created, the
	 * instance is reused by every later switch.
	 */
	private InviteContenFragment inviteContenFragment;
	private InviteListFragment inviteListFragment;

	private FragmentManager manager;
	/**
	 * Holds the transaction currently being built. hideAllFrag writes into this field, so the
	 * transaction must be begun before that method is called.
	 */
	private FragmentTransaction transaction;

	@SuppressLint("SetJavaScriptEnabled")@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs' fragments are built anew below, so none is restored over them.
		super.onCreate(null);
		
		setContentView(R.layout.activity_invite);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rl_invite_type = (RelativeLayout) findViewById(R.id.rl_invite_type);
		rl_invite_list = (RelativeLayout) findViewById(R.id.rl_invite_list);
		
		tv_invite_type = (TextView) findViewById(R.id.tv_invite_type);
		tv_invite_list = (TextView) findViewById(R.id.tv_invite_list);

		manager = getFragmentManager();
		transaction = manager.beginTransaction();

		if (inviteContenFragment == null) {
			inviteContenFragment = new InviteContenFragment();
			// The tab styling set below has to match the fragment that is added here.
			transaction.add(R.id.layoutfragment, inviteContenFragment);
		} else {
			transaction.show(inviteContenFragment);
		}

		tv_invite_type.setTextColor(Color.parseColor("#00bc3e"));
		tv_invite_type.setBackgroundResource(R.drawable.tv_border_bottom_green);
		tv_invite_list.setTextColor(Color.parseColor("#000000"));
		tv_invite_list.setBackgroundResource(R.drawable.tv_border_bottom_gray);

		// The add only takes effect once this commit runs, and the framework carries it out
		// asynchronously after onCreate returns.
		transaction.commit();
	}

	@Override
	public void onClick(View v) {

	}

	/** -隐藏所有的Frag-
	 */
	private void hideAllFrag() {
		// Hides only the fragments that already exist, since a null one was never added. The hide
		// calls go into whatever transaction the caller has just begun.
		if (inviteContenFragment != null) {
			transaction.hide(inviteContenFragment);
		}
		if (inviteListFragment != null) {
			transaction.hide(inviteListFragment);
		}
	}

	/** -切换fragment-. */
	public void changePage(View view) {
		// Begins a fresh transaction on every switch, because a committed transaction cannot be
		// used again.
		transaction = manager.beginTransaction();
		hideAllFrag();
		// Example: tapping the list row while only the content fragment exists hides that
		// fragment, adds a new InviteListFragment and swaps the green and gray tab styles. A later
		// tap on the type row shows the kept content fragment again. A view with any other id only
		// hides both fragments.
		switch (view.getId()) {
		case R.id.rl_invite_type:
			if (inviteContenFragment == null) {
				inviteContenFragment = new InviteContenFragment();
				transaction.add(R.id.layoutfragment, inviteContenFragment);
			} else {
				transaction.show(inviteContenFragment);
			}
			tv_invite_type.setTextColor(Color.parseColor("#00bc3e"));
			tv_invite_type
					.setBackgroundResource(R.drawable.tv_border_bottom_green);
			tv_invite_list.setTextColor(Color.parseColor("#000000"));
			tv_invite_list
					.setBackgroundResource(R.drawable.tv_border_bottom_gray);
			break;
		case R.id.rl_invite_list:
			if (inviteListFragment == null) {
				inviteListFragment = new InviteListFragment();
				transaction.add(R.id.layoutfragment, inviteListFragment);
			} else {
				transaction.show(inviteListFragment);
			}
			tv_invite_list.setTextColor(Color.parseColor("#00bc3e"));
			tv_invite_list
					.setBackgroundResource(R.drawable.tv_border_bottom_green);
			tv_invite_type.setTextColor(Color.parseColor("#000000"));
			tv_invite_type
					.setBackgroundResource(R.drawable.tv_border_bottom_gray);
			break;
		}

		transaction.commit();
	}
}
