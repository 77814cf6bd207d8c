/*
 * Shows all repayment plans. It reads the token saved in the "userInfo" preferences. With a
 * non-empty token it passes the grid and the token to ReturnMoneyAsync for the return-money list
 * URL; with no token it opens LoginActivity instead. The view is returned either way.
 */
package com.quaderen.zhidetdemo03.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.activity.LoginActivity;
import com.quaderen.zhidetdemo03.asynctask.ReturnMoneyAsync;
import com.quaderen.zhidetdemo03.utils.PathUtils;

/**
 * 全部回款计划，用保存的token加载。
 */
public class ReturnMoneyAllFragment extends Fragment {
	private GridView gv_returnmoney_list;
	SharedPreferences sp = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_returnmoney_all, null);
		gv_returnmoney_list = (GridView) view.findViewById(R.id.gv_returnmoney_list);

		sp = getActivity().getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		// The default of "" makes a missing key behave exactly like a logged-out user.
		String token = sp.getString("token", "");
		if (token == null || token.equals("")) {
			// 没有登录，跳转登录页面
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			// The empty grid is still returned, so the list stays blank unless this fragment's
			// view is built again.
			startActivity(intent);
		} else {
			new ReturnMoneyAsync(getActivity(), gv_returnmoney_list, token)
					.execute(PathUtils.returnMoneyListURL);
		}
		return view;
	}
}
