/*
 * Hosts ReturnMoneyAllFragment in R.id.layoutfragment below a back button that closes the screen.
 * onCreate adds the fragment once. changePage, given a clicked view, begins a new transaction,
 * hides the fragment, and shows it again when the view is rl_returnMoneyAllFragment. The
 * transaction field always holds the most recently begun transaction.
 */
package com.quaderen.zhidetdemo03.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.fragment.ReturnMoneyAllFragment;

public class ReturnMoneyActivity extends Activity {

	private ImageView iv_back;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private ReturnMoneyAllFragment returnMoneyAllFragment;
	
	
	SharedPreferences sp = null;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_returnmoney);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ReturnMoneyActivity.this.finish();
			}
		});
		
		manager = getFragmentManager();
		transaction = manager.beginTransaction();
		transaction.add(R.id.layoutfragment, returnMoneyAllFragment = new ReturnMoneyAllFragment());
		transaction.commit();
	}

	/**
	 * Adds its hide operation to whatever transaction the field holds, so it must be called right
	 * after beginTransaction.
	 */
	private void hideAllFrag(){
		if (returnMoneyAllFragment!=null) {
			transaction.hide(returnMoneyAllFragment);
		}
	}

	/**
	 * 改变页面
	 * @param view
	 */
	public void changePage(View view){
		
		transaction = manager.beginTransaction();
		hideAllFrag();
		// Any other id leaves the fragment hidden once the transaction commits.
		switch (view.getId()) {
		case R.id.rl_returnMoneyAllFragment:
			transaction.show(returnMoneyAllFragment);
			break;

		default:
			break;
		}
		transaction.commit();
	}
	
	
	
}
