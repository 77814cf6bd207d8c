/*
 * Builds the account screen by inflating fragment_me, gathering its text views into PersonView and
 * MoneyView holders, and wiring five OperateView rows to navigation or logout. Login state comes
 * from the "userInfo" preferences. An empty token opens LoginActivity. Otherwise a UserCenterAsync
 * task gets both holders and the token, and is started with the user-center URL carrying the token
 * as a query parameter. The holders' fields are set before execute, and the preferences object is
 * kept in a field so the logout row can clear it later.
 */
package com.quaderen.zhidetdemo03.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.activity.FetchMoneyActivity;
import com.quaderen.zhidetdemo03.activity.InviteActivity;
import com.quaderen.zhidetdemo03.activity.LoginActivity;
import com.quaderen.zhidetdemo03.activity.ReturnMoneyActivity;
import com.quaderen.zhidetdemo03.activity.SafeCenterActivity;
import com.quaderen.zhidetdemo03.asynctask.UserCenterAsync;
import com.quaderen.zhidetdemo03.utils.PathUtils;

/**
 * Holds references to the inflated views and the preferences; every field is assigned inside
 * onCreateView, so none is usable before the view is created.
 */
public class MeFragment extends Fragment {
	private PersonView personView;// 个人信息
	private MoneyView moneyView;// 资产信息
	private OperateView operateView;// 操作
	private ScrollView sv_home;
	private ImageView iv;
	/**
	 * Assigned in onCreateView and read again by the logout listener, which relies on it being set
	 * before any click can happen.
	 */
	SharedPreferences sp = null;
	private String TAG = "MeFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null root means the layout_* attributes of the XML root are not applied
		// against the container.
		View view = inflater.inflate(R.layout.fragment_me, null);
		container.invalidate();

		// 个人信息
		personView = new PersonView();
		personView.tv_user_phone = (TextView) view.findViewById(R.id.tv_user_phone);
		personView.tv_user_starttime = (TextView) view.findViewById(R.id.tv_user_starttime);
		// 资产信息
		moneyView = new MoneyView();
		moneyView.tv_money_sum = (TextView) view.findViewById(R.id.tv_money_sum);
		moneyView.tv_money_return = (TextView) view.findViewById(R.id.tv_money_return);
		moneyView.tv_money_reg = (TextView) view.findViewById(R.id.tv_money_reg);
		moneyView.tv_money_invite = (TextView) view.findViewById(R.id.tv_money_invite);
		moneyView.tv_money_use = (TextView) view.findViewById(R.id.tv_money_use);
		moneyView.tv_money_fetch = (TextView) view.findViewById(R.id.tv_money_fetch);
		moneyView.tv_money_get = (TextView) view.findViewById(R.id.tv_money_get);
		moneyView.tv_money_wait = (TextView) view.findViewById(R.id.tv_money_wait);

		// 判断用户是否登录
		sp = this.getActivity().getSharedPreferences(
				"userInfo", Activity.MODE_PRIVATE);
		// A missing key yields the empty default, so both "never logged in" and "logged out" land
		// in the first branch.
		String token = sp.getString("token", "");
		if (token == null || token.equals("")) {
			// 没有登录

			// 跳转登录页面
			Intent intent = new Intent(this.getActivity(), LoginActivity.class);
			// The rest of the method still runs and the view is returned, so this fragment sits
			// behind the login screen with its rows wired but no data loaded.
			this.startActivity(intent);

		} else {
			// 登录过
			UserCenterAsync usercenterAsync = new UserCenterAsync(
					getActivity(), personView, moneyView, token);
			// The token reaches the task twice: once through the constructor and once in the URL,
			// e.g. base URL plus "?token=abc123".
			usercenterAsync.execute(PathUtils.userCenterUrl + "?token="
					+ token);
		}
		// 操作
		operateView = new OperateView();
		operateView.rl_return = (RelativeLayout)view.findViewById(R.id.rl_return);
		operateView.rl_fetch = (RelativeLayout)view.findViewById(R.id.rl_fetch);
		operateView.rl_invite = (RelativeLayout)view.findViewById(R.id.rl_invite);
		operateView.rl_safe = (RelativeLayout)view.findViewById(R.id.rl_safe);
		operateView.rl_out = (RelativeLayout)view.findViewById(R.id.rl_out);
		// Four of the five rows only start an activity from the host; none of them passes extras,
		// so each target must read login state itself.
		operateView.rl_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MeFragment.this.getActivity(),ReturnMoneyActivity.class);
				startActivity(intent);
			}
		});
		operateView.rl_fetch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MeFragment.this.getActivity(),FetchMoneyActivity.class);
				startActivity(intent);
			}
		});
		operateView.rl_invite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MeFragment.this.getActivity(),InviteActivity.class);
				startActivity(intent);
			}
		});
		operateView.rl_safe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MeFragment.this.getActivity(),SafeCenterActivity.class);
				startActivity(intent);
			}
		});
		operateView.rl_out.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除所有的键值对
				Editor ed = sp.edit();
				ed.clear();
				// commit() writes synchronously, so the cleared token is on disk before
				// LoginActivity starts and reads it.
				ed.commit();
				Toast.makeText(MeFragment.this.getActivity(), "成功退出", Toast.LENGTH_SHORT).show();
				// 跳转到登陆页面
				Intent intent = new Intent(MeFragment.this.getActivity(), LoginActivity.class);
				MeFragment.this.startActivity(intent);
				// 结束自己
				MeFragment.this.getActivity().finish();
			}
		});


		return view;
	}

	/**
	 * Passed by reference to UserCenterAsync, so whatever the task writes into these views shows
	 * on this fragment's screen.
	 */
	public static class PersonView {
		public TextView tv_user_phone;// 用户电话(用户账户)
		public TextView tv_user_starttime;// 用户账户开始时间
	}

	/**
	 * Also handed to UserCenterAsync; its eight views are looked up before the task starts.
	 */
	public static class MoneyView {
		public TextView tv_money_sum;// 资产总额
		public TextView tv_money_return;// 总回款
		public TextView tv_money_reg;// 注册账号赠送
		public TextView tv_money_invite;// 邀请好友赠送
		public TextView tv_money_use;// 使用中金额
		public TextView tv_money_fetch;// 提现金额
		public TextView tv_money_get;// 已领取金额
		public TextView tv_money_wait;// 待提交金额
	}

	/**
	 * Used only inside onCreateView to attach the row listeners; nothing else reads it.
	 */
	public static class OperateView {
		public RelativeLayout rl_return;// 回款计划
		public RelativeLayout rl_fetch;// 提现
		public RelativeLayout rl_invite;// 邀请好友
		public RelativeLayout rl_safe;// 安全中心
		public RelativeLayout rl_out;// 退出登录
	}

}
