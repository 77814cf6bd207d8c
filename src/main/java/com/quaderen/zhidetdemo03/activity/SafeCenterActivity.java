/*
 * Switches between two tabs, password change and email binding, each backed by a fragment placed
 * in R.id.layoutfragment. onCreate opens the password tab. changePage, given a clicked view, hides
 * both fragments in a new transaction. It then adds the chosen one on first use or shows it again,
 * so a fragment and its state stay alive across tab switches. The selected tab's label turns green
 * with a green bottom border, while the other turns black with a gray border. The transaction
 * field holds the transaction most recently begun.
 */
package com.quaderen.zhidetdemo03.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.fragment.SafecenterEmailBindFragment;
import com.quaderen.zhidetdemo03.fragment.SafecenterPasswdModifyFragment;

public class SafeCenterActivity extends Activity implements OnClickListener {
	
	private ImageView iv_back;
	private RelativeLayout rl_modify_passwd,rl_bind_email;
	private TextView tv_modify_passwd,tv_bind_email;
	private SafecenterPasswdModifyFragment safecenterPasswdModifyFragment;
	private SafecenterEmailBindFragment safecenterEmailBindFragment;
	private FragmentManager manager;
	private FragmentTransaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs' fragments are built anew below, so none is restored over them.
		super.onCreate(null);
		setContentView(R.layout.activity_safecenter);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SafeCenterActivity.this.finish();
			}
		});
		
		rl_modify_passwd = (RelativeLayout) findViewById(R.id.rl_modify_passwd);
		rl_bind_email = (RelativeLayout) findViewById(R.id.rl_bind_email);
		tv_modify_passwd = (TextView) findViewById(R.id.tv_modify_passwd);
		tv_bind_email = (TextView) findViewById(R.id.tv_bind_email);
		
		manager = getFragmentManager();
		transaction = manager.beginTransaction();
		// On a new instance the field is still null, so the fragment is always added here. The
		// show branch mirrors the one in changePage.
		if (safecenterPasswdModifyFragment==null) {
			transaction.add(R.id.layoutfragment, safecenterPasswdModifyFragment = new SafecenterPasswdModifyFragment());
		}else{
			transaction.show(safecenterPasswdModifyFragment); 		//显示修改密码的fragment
		}
		tv_modify_passwd.setTextColor(Color.parseColor("#00bc3e")); 	//设置元素文本的颜色
		tv_modify_passwd.setBackgroundResource(R.drawable.tv_border_bottom_green);
		tv_bind_email.setTextColor(Color.parseColor("#000000"));
		tv_bind_email.setBackgroundResource(R.drawable.tv_border_bottom_gray);
		transaction.commit();
	}

	public void onClick(View v) {
	}
	
	/**
	 * Hides only the fragments created so far, inside the current transaction. It must therefore
	 * follow beginTransaction.
	 */
	private void hideAllFrag(){
		if (safecenterPasswdModifyFragment!=null) {
			transaction.hide(safecenterPasswdModifyFragment);
		}
		if (safecenterEmailBindFragment!=null) {
			transaction.hide(safecenterEmailBindFragment);
		}
		
	}

	/**
	 * 改变页面
	 * @param view
	 */
	public void changePage(View view){
		transaction = manager.beginTransaction();
		hideAllFrag();
		
		// An id other than the two tabs leaves both fragments hidden and the labels unchanged.
		switch (view.getId()) {
		case R.id.rl_modify_passwd:
			if (safecenterPasswdModifyFragment==null) {
				transaction.add(R.id.layoutfragment, safecenterPasswdModifyFragment = new SafecenterPasswdModifyFragment());
			}else{
				transaction.show(safecenterPasswdModifyFragment);		//显示修改密码的fragment
			}
			tv_modify_passwd.setTextColor(Color.parseColor("#00bc3e"));	//设置元素文本的颜色
			tv_modify_passwd.setBackgroundResource(R.drawable.tv_border_bottom_green);
			tv_bind_email.setTextColor(Color.parseColor("#000000"));
			tv_bind_email.setBackgroundResource(R.drawable.tv_border_bottom_gray);
			break;
		case R.id.rl_bind_email:
			// The email fragment is created only the first time its tab is chosen, and after that
			// it is shown again.
			if (safecenterEmailBindFragment==null) {
				transaction.add(R.id.layoutfragment, safecenterEmailBindFragment = new SafecenterEmailBindFragment());
			}else{
				transaction.show(safecenterEmailBindFragment);		//显示绑定邮箱的fragment
			}
			tv_bind_email.setTextColor(Color.parseColor("#00bc3e"));	//设置元素文本的颜色
			tv_bind_email.setBackgroundResource(R.drawable.tv_border_bottom_green);
			tv_modify_passwd.setTextColor(Color.parseColor("#000000"));
			tv_modify_passwd.setBackgroundResource(R.drawable.tv_border_bottom_gray);
			break;

		default:
			break;
		}

		transaction.commit();
	}
}
