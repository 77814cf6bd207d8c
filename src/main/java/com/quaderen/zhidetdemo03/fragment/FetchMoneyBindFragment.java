/*
 * Shows a form for binding an Alipay account or a bank card as a withdrawal target, but only when
 * a login token is stored in the "userInfo" preferences; otherwise it opens LoginActivity and
 * returns the layout with nothing wired. Two tab labels switch which form is visible. Each form's
 * send link requests a verification SMS over HTTP GET; on resultCode "0" it disables itself and
 * starts RegisterCodeTimerService, whose countdown messages reach the form through one of two
 * Handlers. Each bind button checks its fields in order, POSTs them with the token, and on
 * resultCode "0" finishes the host and opens FetchMoneyActivity. All requests run synchronously
 * inside the click handlers.
 */
package com.quaderen.zhidetdemo03.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.activity.FetchMoneyActivity;
import com.quaderen.zhidetdemo03.activity.LoginActivity;
import com.quaderen.zhidetdemo03.service.RegisterCodeTimerService;
import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.PaserUtils;
import com.quaderen.zhidetdemo03.utils.PathUtils;
import com.quaderen.zhidetdemo03.utils.RegisterCodeTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchMoneyBindFragment extends Fragment {
	private TextView tv_bind_alipy, tv_bind_bank;
	private LinearLayout ll_bind_alipy, ll_bind_bank;
	private AlipayView alipayView;
	private BankView bankView;
	/**
	 * Opened once in onCreateView and read for the token, which is captured as a final local by
	 * every listener.
	 */
	SharedPreferences sp = null;
	/**
	 * Each result map holds the parsed reply of the latest request, keyed at least by
	 * "resultCode"; it is set to null before each attempt.
	 */
	private Map<String, String> mapSendShortMsgAlipayResult = null;
	private Map<String, String> mapSendShortMsgBankResult = null;
	private Map<String, String> mapBindAlipayResult = null;
	private Map<String, String> mapBindBankResult = null;
	private Intent mIntent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fetchmoney_bind, null);
		sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		final String token = sp.getString("token", "");
		// A stored empty token means the user is not logged in, and control goes to the login
		// branch at the end.
		if (null != token && !token.equals("")) {

			this.tv_bind_alipy = (TextView) view
					.findViewById(R.id.tv_bind_alipy);
			this.tv_bind_bank = (TextView) view.findViewById(R.id.tv_bind_bank);
			this.ll_bind_alipy = (LinearLayout) view
					.findViewById(R.id.ll_bind_alipy);
			this.ll_bind_bank = (LinearLayout) view
					.findViewById(R.id.ll_bind_bank);

			// One listener serves both tabs by switching on the view id: the chosen tab gets the
			// green background with white text, the other gets white with black text, and only the
			// chosen form's layout is visible.
			View.OnClickListener bindTypeChange = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.tv_bind_alipy:
						ll_bind_alipy.setVisibility(View.VISIBLE);
						ll_bind_bank.setVisibility(View.GONE);
						tv_bind_alipy
								.setBackgroundResource(R.drawable.tv_bg_green_border_gray);
						tv_bind_alipy.setTextColor(Color.parseColor("#ffffff"));
						tv_bind_bank
								.setBackgroundResource(R.drawable.tv_bg_white_border_gray);
						tv_bind_bank.setTextColor(Color.parseColor("#000000"));
						break;
					case R.id.tv_bind_bank:
						ll_bind_alipy.setVisibility(View.GONE);
						ll_bind_bank.setVisibility(View.VISIBLE);
						tv_bind_bank
								.setBackgroundResource(R.drawable.tv_bg_green_border_gray);
						tv_bind_bank.setTextColor(Color.parseColor("#ffffff"));
						tv_bind_alipy
								.setBackgroundResource(R.drawable.tv_bg_white_border_gray);
						tv_bind_alipy.setTextColor(Color.parseColor("#000000"));
						break;
					default:
						break;
					}
				}
			};
			this.tv_bind_alipy.setOnClickListener(bindTypeChange);
			this.tv_bind_bank.setOnClickListener(bindTypeChange);
			// 支付宝模块提交内容
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			// The thread policy's only penalty is logging, so the blocking HTTP calls in the click
			// handlers below are reported in the log. The VM policy ends the process when a SQLite
			// or closeable object is leaked.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects()
					.detectLeakedClosableObjects().penaltyLog()
					.penaltyDeath().build());
			// The holder groups the Alipay form's views so that the listeners and mCodeHandler can
			// reach them through one field.
			alipayView = new AlipayView();
			alipayView.et_alipy_account = (EditText) view
					.findViewById(R.id.et_alipy_account);
			alipayView.et_alipy_name = (EditText) view
					.findViewById(R.id.et_alipy_name);
			alipayView.et_alipy_verifycode = (EditText) view
					.findViewById(R.id.et_alipy_verifycode);
			alipayView.tv_alipy_verifycode_send = (TextView) view
					.findViewById(R.id.tv_alipy_verifycode_send);
			alipayView.bt_bind_alipy = (Button) view
					.findViewById(R.id.bt_bind_alipy);

			alipayView.tv_alipy_verifycode_send
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// With no connection, no request is made and the result map stays
							// null, so a result from an earlier tap cannot stand for this one.
							mapSendShortMsgAlipayResult = null;
							if (HttpUtils.isHaveInternet(getActivity())) {
								// The token is joined into the query string as it is, and action=3
								// selects the message type; the call blocks until the reply bytes
								// arrive.
								byte[] buff = HttpUtils
										.getDataFromHttp(PathUtils.sendShortMsgByToken
												+ "?token="
												+ token
												+ "&action="
												+ 3);
								mapSendShortMsgAlipayResult = PaserUtils
										.parserResultCodeJson(buff);
							}
							// Comparing with "0".equals means a reply without a resultCode, or no
							// reply at all, ends in the error toast.
							if (mapSendShortMsgAlipayResult != null
									&& "0".equals(mapSendShortMsgAlipayResult.get("resultCode"))) {
								Toast.makeText(getActivity(), "已经向您手机发送验证码，请查看",
										Toast.LENGTH_SHORT).show();
								// Disabling the link stops repeat requests during the countdown;
								// the END_RUNNING branch of either handler enables it again.
								alipayView.tv_alipy_verifycode_send
										.setClickable(false);
								// The handler is set through a static setter before the service
								// starts, so the countdown messages have a destination. Whichever
								// form sent last owns the countdown.
								RegisterCodeTimerService
										.setHandler(mCodeHandler);
								mIntent = new Intent(getActivity(),
										RegisterCodeTimerService.class);
								getActivity().startService(mIntent);
							} else {
								Toast.makeText(getActivity(), "发送短信，发生异常，请联系客服。",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
			alipayView.bt_bind_alipy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The checks run in the order account, name, code, and only the first empty
					// field is reported.
					String alipayAccount = alipayView.et_alipy_account
							.getText().toString();
					String alipayName = alipayView.et_alipy_name.getText()
							.toString();
					String alipayVerifyCode = alipayView.et_alipy_verifycode
							.getText().toString();
					try {
						if (alipayAccount == null || alipayAccount.equals("")) {
							Toast.makeText(getActivity(), "支付宝账户不能为空",
									Toast.LENGTH_SHORT).show();
						} else if (alipayName == null || alipayName.equals("")) {
							Toast.makeText(getActivity(), "支付宝昵称不能为空",
									Toast.LENGTH_SHORT).show();
						} else if (alipayVerifyCode == null
								|| alipayVerifyCode.equals("")) {
							Toast.makeText(getActivity(), "支付宝绑定验证码不能为空",
									Toast.LENGTH_SHORT).show();
						} else {
							// The key list gives the order of the POST fields. Each entry must
							// match a key put into mapData below.
							List<String> listkey = new ArrayList<String>();
							listkey.add("token");
							listkey.add("bankoralipayid");
							listkey.add("vcode");
							listkey.add("account");
							listkey.add("nickname");
							Map<String, String> mapData = new HashMap<String, String>();
							mapData.put("token", token); // 将token填入map
							mapData.put("bankoralipayid", "0");
							mapData.put("vcode", alipayVerifyCode);
							mapData.put("account", alipayAccount);
							mapData.put("nickname", alipayName);
							// 获取服务器响应，判断是否连接成功
							mapBindAlipayResult = null;
							// Without a connection the map stays null, which leads to the final
							// "submit error" branch.
							if (HttpUtils.isHaveInternet(getActivity())) {
								byte[] buff = HttpUtils.getDataByHttpPost(
										PathUtils.bindAlipayURL, mapData,
										listkey);
								mapBindAlipayResult = PaserUtils
										.parserResultCodeJson(buff);
							}

							// 0 绑定成功，4 绑定过多，其余为提交异常
							if (mapBindAlipayResult != null && mapBindAlipayResult.get("resultCode").equals("0")) {
								// If the reply lacks resultCode, get returns null and the equals
								// call throws; the catch below then shows its generic toast.
								alipayView.et_alipy_account.setText("");
								alipayView.et_alipy_name.setText("");
								alipayView.et_alipy_verifycode.setText("");
								Toast.makeText(getActivity(), "绑定成功",
										Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(getActivity(),
										FetchMoneyActivity.class);
								// finish only schedules the host's destruction, so getActivity()
								// is still usable for starting FetchMoneyActivity on the next
								// line.
								getActivity().finish();
								getActivity().startActivity(intent);
							} else if (mapBindAlipayResult != null && mapBindAlipayResult.get("resultCode")
									.equals("4")) {
								// Code 4 clears all three Alipay fields, as every failure branch
								// here does.
								alipayView.et_alipy_account.setText("");
								alipayView.et_alipy_name.setText("");
								alipayView.et_alipy_verifycode.setText("");
								Toast.makeText(getActivity(), "绑定支付宝过多，请联系客服。",
										Toast.LENGTH_SHORT).show();
							} else {
								alipayView.et_alipy_account.setText("");
								alipayView.et_alipy_name.setText("");
								alipayView.et_alipy_verifycode.setText("");
								Toast.makeText(getActivity(), "绑定提交发生异常，请联系客服。",
										Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception e) {
						// Reached by any runtime exception in validation, the request or parsing,
						// such as a reply without resultCode.
						Toast.makeText(getActivity(), "绑定过程发生异常，请联系客服。",
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			// ---- 银行卡模块提交内容
			this.bankView = new BankView();

			// The bank holder is filled the same way as the Alipay one; mCodeHandlerOnBank reads
			// its send link.
			this.bankView.spinner_bank_name = (Spinner) view
					.findViewById(R.id.spinner_bank_name);
			this.bankView.tv_bank_verifycode_send = (TextView) view
					.findViewById(R.id.tv_bank_verifycode_send);
			this.bankView.bt_bind_bank = (Button) view
					.findViewById(R.id.bt_bind_bank);

			this.bankView.et_bank_num = (EditText) view
					.findViewById(R.id.et_bank_num);
			this.bankView.et_user_name = (EditText) view
					.findViewById(R.id.et_user_name);
			this.bankView.et_branch_name = (EditText) view
					.findViewById(R.id.et_branch_name);
			this.bankView.et_bank_verifycode = (EditText) view
					.findViewById(R.id.et_bank_verifycode);

			// Same flow as the Alipay send link: it uses the same endpoint and action=3, but
			// registers mCodeHandlerOnBank with the service.
			this.bankView.tv_bank_verifycode_send
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mapSendShortMsgBankResult = null;
							if (HttpUtils.isHaveInternet(getActivity())) {
								byte[] buff = HttpUtils
										.getDataFromHttp(PathUtils.sendShortMsgByToken
												+ "?token="
												+ token
												+ "&action="
												+ 3);
								mapSendShortMsgBankResult = PaserUtils
										.parserResultCodeJson(buff);
							}
							if (mapSendShortMsgBankResult != null
									&& "0".equals(mapSendShortMsgBankResult.get("resultCode"))) {
								Toast.makeText(getActivity(), "已经向您手机发送验证码，请查看",
										Toast.LENGTH_SHORT).show();
								bankView.tv_bank_verifycode_send
										.setClickable(false);
								RegisterCodeTimerService
										.setHandler(mCodeHandlerOnBank);
								mIntent = new Intent(getActivity(),
										RegisterCodeTimerService.class);
								getActivity().startService(mIntent);
							} else {
								Toast.makeText(getActivity(), "发送短信，发生异常，请联系客服。",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
			this.bankView.bt_bind_bank.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The spinner's placeholder entry "请选择银行" counts as no selection in the check
					// below.
					String bankname = bankView.spinner_bank_name
							.getSelectedItem().toString();
					String accountname = bankView.et_user_name.getText()
							.toString();
					String banknum = bankView.et_bank_num.getText().toString();
					String branch = bankView.et_branch_name.getText()
							.toString();
					String vcode = bankView.et_bank_verifycode.getText()
							.toString();
					try {
						// Fields are checked in the order bank, account name, branch, card number,
						// code; the first empty one is reported.
						if (bankname == null || bankname.equals("")
								|| bankname.equals("请选择银行")) {
							Toast.makeText(getActivity(), "开户银行不能为空",
									Toast.LENGTH_SHORT).show();
						} else if (accountname == null
								|| accountname.equals("")) {
							Toast.makeText(getActivity(), "开户名不能为空",
									Toast.LENGTH_SHORT).show();
						} else if (branch == null || branch.equals("")) {
							Toast.makeText(getActivity(), "支行名称不能为空",
									Toast.LENGTH_SHORT).show();
						} else if (banknum == null || banknum.equals("")) {
							Toast.makeText(getActivity(), "银行卡号不能为空",
									Toast.LENGTH_SHORT).show();
						} else if (vcode == null || vcode.equals("")) {
							Toast.makeText(getActivity(), "验证码不能为空",
									Toast.LENGTH_SHORT).show();
						} else {
							List<String> listkey = new ArrayList<String>();
							listkey.add("token");
							listkey.add("bankoralipayid");
							listkey.add("vcode");
							listkey.add("bankname");
							listkey.add("accountname");
							listkey.add("banknum");
							listkey.add("branch");
							Map<String, String> mapData = new HashMap<String, String>();
							mapData.put("token", token); // 将token填入map
							mapData.put("bankoralipayid", "0");
							mapData.put("vcode", vcode);
							mapData.put("bankname", bankname);
							mapData.put("accountname", accountname);
							mapData.put("banknum", banknum);
							mapData.put("branch", branch);
							// 获取服务器响应，判断是否连接成功
							mapBindAlipayResult = null;
							// The reply goes into the same field the Alipay form uses, and it is
							// reset just above, so an earlier Alipay result cannot be read here.
							if (HttpUtils.isHaveInternet(getActivity())) {
								byte[] buff = HttpUtils.getDataByHttpPost(
										PathUtils.bindBankURL, mapData, listkey);
								mapBindAlipayResult = PaserUtils
										.parserResultCodeJson(buff);
							}
							// 0 绑定成功，4 绑定过多，其余为提交异常
							if (mapBindAlipayResult != null && mapBindAlipayResult.get("resultCode").equals("0")) {
								// No bank field is cleared on success, since the host is finished
								// and replaced.
								Toast.makeText(getActivity(), "绑定成功",
										Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(getActivity(),
										FetchMoneyActivity.class);
								getActivity().finish();
								getActivity().startActivity(intent);
							} else if (mapBindAlipayResult != null && mapBindAlipayResult.get("resultCode")
									.equals("4")) {
								// On code 4, and on any other failure, only the verification code
								// is cleared, so the card details stay in place.
								bankView.et_bank_verifycode.setText("");
								Toast.makeText(getActivity(), "绑定银行卡过多，请联系客服。",
										Toast.LENGTH_SHORT).show();
							} else {
								bankView.et_bank_verifycode.setText("");
								Toast.makeText(getActivity(), "绑定提交发生异常，请联系客服。",
										Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception e) {
						Toast.makeText(getActivity(), "绑定过程发生异常，请联系客服。",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			// This branch leaves every view unwired, so the returned layout has no listeners.
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
		return view;
	}

	/**
	 * Plain holder; its fields stay null until onCreateView assigns them from the inflated layout.
	 */
	public static class AlipayView {

		public EditText et_alipy_account;
		public EditText et_alipy_name;
		public EditText et_alipy_verifycode;
		public TextView tv_alipy_verifycode_send;
		public Button bt_bind_alipy;

	}

	/**
	 * Holder for the bank form, filled in onCreateView; the spinner supplies the bank name and the
	 * edit texts the other POST fields.
	 */
	public static class BankView {
		public Spinner spinner_bank_name;
		public TextView tv_bank_verifycode_send;
		public Button bt_bind_bank;

		public EditText et_bank_num;
		public EditText et_user_name;
		public EditText et_branch_name;
		public EditText et_bank_verifycode;

	}

	/**
	 * The handler is built without a Looper argument, so it runs on the thread that creates the
	 * fragment. It writes the countdown only to the Alipay link, but it resets both links when the
	 * countdown ends.
	 */
	@SuppressLint("HandlerLeak")
	Handler mCodeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// IN_RUNNING carries countdown text in obj. END_RUNNING carries the final label and
			// makes the Alipay send button clickable again.
			if (msg.what == RegisterCodeTimer.IN_RUNNING) {
				// 正在倒计时
				alipayView.tv_alipy_verifycode_send.setText(msg.obj.toString());
			} else if (msg.what == RegisterCodeTimer.END_RUNNING) {
				// 结束倒计时
				alipayView.tv_alipy_verifycode_send.setClickable(true);
				alipayView.tv_alipy_verifycode_send.setText(msg.obj.toString());
				// The bank form's countdown may have been taken over by this one.
				bankView.tv_bank_verifycode_send.setClickable(true);
				bankView.tv_bank_verifycode_send.setText(msg.obj.toString());
			}
		};
	};

	/**
	 * Mirror of mCodeHandler for the bank form. It ticks only the bank link, and on END_RUNNING it
	 * also resets the Alipay link, because the countdown may have been moved from that form to
	 * this one.
	 */
	Handler mCodeHandlerOnBank = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == RegisterCodeTimer.IN_RUNNING) {
				// 正在倒计时
				bankView.tv_bank_verifycode_send.setText(msg.obj.toString());
			} else if (msg.what == RegisterCodeTimer.END_RUNNING) {
				// 结束倒计时
				bankView.tv_bank_verifycode_send.setClickable(true);
				bankView.tv_bank_verifycode_send.setText(msg.obj.toString());
				alipayView.tv_alipy_verifycode_send.setClickable(true);
				alipayView.tv_alipy_verifycode_send.setText(msg.obj.toString());
			}
		};
	};
}
