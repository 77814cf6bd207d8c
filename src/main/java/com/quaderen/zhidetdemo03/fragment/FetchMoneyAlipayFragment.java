/*
 * Shows the Alipay withdrawal screen. When the view is created it loads the bound account and the
 * available balance with blocking requests, then wires buttons that send SMS codes, submit a
 * withdrawal and rebind the account. Every request goes through HttpUtils, and PaserUtils turns
 * the returned bytes into a map read by key. One layout holds two panels, confirm and modify, and
 * the code swaps them by visibility. Both SMS buttons start the same timer service, and the two
 * Handlers below re-enable the buttons when the countdown ends. Every listener captures the token
 * read once from the "userInfo" preferences.
 */
package com.quaderen.zhidetdemo03.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.activity.FetchMoneyActivity;
import com.quaderen.zhidetdemo03.activity.LoginActivity;
import com.quaderen.zhidetdemo03.bean.FetchMoneyEntity;
import com.quaderen.zhidetdemo03.bean.User;
import com.quaderen.zhidetdemo03.service.RegisterCodeTimerService;
import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.PaserUtils;
import com.quaderen.zhidetdemo03.utils.PathUtils;
import com.quaderen.zhidetdemo03.utils.RegisterCodeTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作用：提现Fragment—支付包提现
 */
public class FetchMoneyAlipayFragment extends Fragment {

	/**
	 * Widgets are filled by initView; they stay null when the token is empty and the view is
	 * returned without initialisation.
	 */
	private TextView tv_alipay_modify;
	private TextView tv_alipy_useablemoney;
	private TextView tv_alipy_verifycode_send;
	private TextView tv_alipy_verifycode_send_modify;
	private Intent mIntent;
	private EditText et_alipy_account;
	private EditText et_alipy_name;
	private EditText et_alipy_verifycode;
	private EditText et_alipy_fetch_money;
	private EditText et_alipy_account_modify;
	private EditText et_alipy_name_modify;
	private EditText et_alipy_verifycode_modify;
	private Button bt_alipy_commit;
	private Button bt_bind_alipy_modify;
	private Button bt_bind_alipy_modify_cancel;
	private LinearLayout ll_alipy_comfirm;
	private LinearLayout ll_alipy_modify;
	/**
	 * Assigned in onCreateView and used only there to read the token.
	 */
	SharedPreferences sp = null;
	
	/**
	 * Latest parsed response for each request. The SMS, withdrawal and rebind maps are reset to
	 * null before their request, so null afterwards means no connection or no parsed result.
	 */
	private Map<String, Object> mapFetchJudgeResult = null ;
	private Map<String, Object> mapUserMsgResult = null;
	private Map<String, String> mapSendShortMsgCommitResult = null ;
	private Map<String, String> mapSendShortMsgModifyResult = null ;
	private Map<String, String> mapAlipayComfirmResult = null ;
	private Map<String, String> mapAlipayModifyResult = null ;
	/**
	 * Balance as text from User, compared with Integer.valueOf at commit; it stays null if the
	 * user-info request did not run.
	 */
	private String useableMoney;
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root is attached by the fragment manager from the
		// returned view rather than here.
		final View view = inflater.inflate(
				R.layout.fragment_fetchmoney_alipy, null);
		
		sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE); // 获得偏好设置	
		String token = sp.getString("token", ""); // 获得token
		
		// In this branch only LoginActivity is started and the bare inflated view is returned,
		// with no fields set and no listeners.
		if(token == null || token.equals("")) {// 如果为空，结束操作并跳到登陆页面
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		} else {
			// Must come first, because everything below dereferences the widget fields.
			initView(view); // 初始化页面
			
			// 网络访问StrictMode
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					 .detectDiskReads()  
					 .detectDiskWrites()  
					 .detectNetwork() 
					 .penaltyLog()   
					 .build()); 
			// The thread policy above only logs, so the synchronous requests below go ahead on
			// this thread; this VM policy ends the process when a leaked SQLite or closable object
			// is detected.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()  
				    .detectLeakedSqlLiteObjects()  
				    .detectLeakedClosableObjects()  
				    .penaltyLog()  
				    .penaltyDeath()  
				    .build());	 

			 // 获取提现账户信息
			 List<String> listkey = new ArrayList<String>();
            // 装入参数的名称
             listkey.add("token");
             // 装入参数的值和名称
             Map<String, String> mapData = new HashMap<String,String>();
             // getDataByHttpPost receives the parameter names in listkey and the values in
             // mapData, so each name needs a matching key here.
             mapData.put("token", token);
            // 发送数据到网站！！！
               if (HttpUtils.isHaveInternet(getActivity())){
                   byte[] buff =  HttpUtils.getDataByHttpPost(PathUtils.fetchJudgeURL, mapData, listkey);
                   mapFetchJudgeResult = PaserUtils.parserFetchJudgeJson(buff);
            }
            // With no connection the map stays null and the account fields stay empty.
            if (mapFetchJudgeResult != null) {
            // 通过key取出FetchMoneyBean
            FetchMoneyEntity fetchMoneyEntity = (FetchMoneyEntity) mapFetchJudgeResult.get("fetchMoneyEntity");
            // 用FetchMoneyBean赋值
            et_alipy_account.setText(fetchMoneyEntity.getAccount());
            et_alipy_name.setText(fetchMoneyEntity.getNickname());
            // The modify panel starts with the same account and nickname, so edits begin from the
            // current binding.
            et_alipy_account_modify.setText(fetchMoneyEntity.getAccount());
            et_alipy_name_modify.setText(fetchMoneyEntity.getNickname());
            }

            // 发短信验证码
			tv_alipy_verifycode_send.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					 // A result from an earlier tap must not stand for this one.
					 mapSendShortMsgCommitResult = null;
					 if (HttpUtils.isHaveInternet(getActivity())){
				          // Same endpoint as the modify panel's send button, but with action=4
				          // where that one uses 3; the token goes into the query unencoded.
				          byte[] buff =  HttpUtils.getDataFromHttp(PathUtils.sendShortMsgByToken +"?token="+token+"&action=4");
				          mapSendShortMsgCommitResult = PaserUtils.parserResultCodeJson(buff);
					 }
					 // Only resultCode "0" counts as sent; any other code and the no-connection
					 // case share the error toast, and the button stays clickable.
					 if (mapSendShortMsgCommitResult != null && mapSendShortMsgCommitResult.get("resultCode").equals("0")){
							Toast.makeText(getActivity(), "已经向您手机发送验证码，请查看", Toast.LENGTH_SHORT).show();
							// Stays unclickable until a handler receives END_RUNNING from the
							// timer.
							tv_alipy_verifycode_send.setClickable(false);
							// setHandler is called on the class, so only the most recently
							// registered handler receives the timer's messages. Pressing the other
							// send button redirects the countdown to that form, whose end frees both.
							RegisterCodeTimerService.setHandler(mCodeHandlerOnComfirm);
							mIntent = new Intent(getActivity(),RegisterCodeTimerService.class);
							// mIntent is shared with the modify button and overwritten by
							// whichever button was pressed last.
							getActivity().startService(mIntent);
					   } else {
							Toast.makeText(getActivity(), "发送短信，发生异常，请联系客服。", Toast.LENGTH_SHORT).show();
					   }
				}
			});
			// 修改页面的发短信验证码
			tv_alipy_verifycode_send_modify.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					mapSendShortMsgModifyResult = null;
					if (HttpUtils.isHaveInternet(getActivity())){
				          byte[] buff =  HttpUtils.getDataFromHttp(PathUtils.sendShortMsgByToken +"?token="+token+"&action=3");
				          mapSendShortMsgModifyResult = PaserUtils.parserResultCodeJson(buff);
					 }
					 if (mapSendShortMsgModifyResult != null && mapSendShortMsgModifyResult.get("resultCode").equals("0")){
							Toast.makeText(getActivity(), "已经向您手机发送验证码，请查看", Toast.LENGTH_SHORT).show();
							tv_alipy_verifycode_send_modify.setClickable(false);
							// Takes the countdown over from the confirm form if it was running, as
							// the note above explains.
							RegisterCodeTimerService.setHandler(mCodeHandlerOnModify);
							mIntent = new Intent(getActivity(),RegisterCodeTimerService.class);
							getActivity().startService(mIntent);
					   } else{
							Toast.makeText(getActivity(), "发送短信，发生异常，请联系客服。", Toast.LENGTH_SHORT).show();
					   }										
				}
			});
			// 点击修改
			tv_alipay_modify.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					// Switching panels keeps whatever the fields already contain; nothing is
					// cleared.
					ll_alipy_comfirm.setVisibility(View.GONE);
					ll_alipy_modify.setVisibility(View.VISIBLE);
				}
			});
			// 修改页面的取消修改按钮
			bt_bind_alipy_modify_cancel.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					ll_alipy_modify.setVisibility(View.GONE);
					ll_alipy_comfirm.setVisibility(View.VISIBLE);
				}
			});
			// 用户信息页面获取 可用金额，方便提交时比较（同步请求）
		    if (HttpUtils.isHaveInternet(getActivity())){
		         // The available amount is read here and again after each withdrawal. useableMoney
		         // is the upper limit in the commit check.
		         byte[] buff =  HttpUtils.getDataFromHttp(PathUtils.userCenterUrl +"?token="+token);
		         // Read once per view creation; after that only a successful withdrawal refreshes
		         // it.
		         mapUserMsgResult = PaserUtils.parserUserInfoJson(buff);			    
		    }
			// 取得User类数据
		    if (mapUserMsgResult != null) {
		    User user = (User) mapUserMsgResult.get("user");
			// The text view is updated only when the user map was parsed; otherwise it keeps the
			// layout's default text.
			useableMoney = user.getUsablemoney();
			tv_alipy_useablemoney.setText(useableMoney + "元");
		    }
			//用户信息页面获取 可用金额end
			// 提交验证码和金额
			bt_alipy_commit.setOnClickListener(new OnClickListener() {
				
					// Checks run in order: code present, amount present, amount at least 10,
					// amount no more than the balance; the first check that fails shows a toast
					// and nothing is sent.
					public void onClick(View v) {
						// 提交提现信息
						 String alipayComfirmVcode =  et_alipy_verifycode.getText().toString();
						 String fetchMoneyNum =  et_alipy_fetch_money.getText().toString();
						try{ 
							   	//数据验证部分
								 if(alipayComfirmVcode == null || alipayComfirmVcode.equals("")){
									Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
								 } else{
								     if(fetchMoneyNum == null || fetchMoneyNum.equals("")){
								         Toast.makeText(getActivity(), "提取金额为空", Toast.LENGTH_SHORT).show();
								     } else {
								    	 // Example: "9" gives 9 < 10 and is rejected, "10" passes,
								    	 // and "10.5" makes Integer.valueOf throw, so the catch
								    	 // block below shows its toast.
								    	 if(Integer.valueOf(fetchMoneyNum).intValue() < 10){
									    	 Toast.makeText(getActivity(), "提取金额未大于10元", Toast.LENGTH_SHORT).show();
									     } else {
									    	// 判断金额是否大于可用金额
									     	if (Integer.valueOf(fetchMoneyNum).intValue() > Integer.valueOf(useableMoney).intValue()) {
												// Example: balance "30" and amount "50" give 50 >
												// 30, so this toast appears and no request is sent.
												// If the balance was never loaded,
												// Integer.valueOf(null) throws and the catch block
												// handles it.
												Toast.makeText(getActivity(), "提取金额大于可用金额", Toast.LENGTH_SHORT).show();
									     	} else {
												// 装入参数的名称
												List<String> listkey = new ArrayList<String>();
												// The order of the names matches the values put into
												// mapData below.
												listkey.add("token");
												listkey.add("money");
												listkey.add("vcode");
												listkey.add("paytype");
												// 装入参数的值和名称
												Map<String, String> mapData = new HashMap<String, String>();
												mapData.put("token", token);
												mapData.put("money", fetchMoneyNum);
												mapData.put("vcode", alipayComfirmVcode);
												mapData.put("paytype", "1"); //表示支付包
												// 发送数据到网站
												mapAlipayComfirmResult = null;
												// With no connection the map stays null and the
												// generic error branch runs.
												if (HttpUtils.isHaveInternet(getActivity())) {
													byte[] buff = HttpUtils.getDataByHttpPost(PathUtils.fetchComfirmURL,mapData, listkey);
													mapAlipayComfirmResult = PaserUtils.parserResultCodeJson(buff);
												}
												if (mapAlipayComfirmResult != null && mapAlipayComfirmResult.get("resultCode").equals("0")) { // 提现成功
													// The code and amount fields are cleared on every
													// outcome of the request, not only on success.
													et_alipy_verifycode.setText("");
													et_alipy_fetch_money.setText("");
													Toast.makeText(getActivity(), "提现成功", Toast.LENGTH_SHORT).show();
													// 用户信息页面获取 可用金额（同步请求）
												    if (HttpUtils.isHaveInternet(getActivity())){
												         // Fetches the balance again so the displayed amount
												         // and the limit reflect the withdrawal just made.
												         byte[] buff =  HttpUtils.getDataFromHttp(PathUtils.userCenterUrl +"?token="+token);
												         mapUserMsgResult = PaserUtils.parserUserInfoJson(buff);			    
												    }
													// 取得User类数据
												    User user = (User) mapUserMsgResult.get("user");
													// The check above now limits to this new amount.
													useableMoney = user.getUsablemoney();
													tv_alipy_useablemoney.setText(useableMoney + "元");
													//用户信息页面获取 可用金额end
												} else {
													if (mapAlipayComfirmResult != null && mapAlipayComfirmResult.get("resultCode").equals("-3")) { // 取款金额不足
														// 重置所有字段
														et_alipy_verifycode.setText("");
														et_alipy_fetch_money.setText("");
														Toast.makeText(getActivity(), "取款金额不足", Toast.LENGTH_SHORT).show();
													} else { // 发生异常
														// 重置所有字段
														et_alipy_verifycode.setText("");
														et_alipy_fetch_money.setText("");
														Toast.makeText(getActivity(), "绑定提交发生异常，请联系客服。", Toast.LENGTH_SHORT).show();
													}
												}
									     	}
									     }
								     }
								 }
						 }catch(Exception e){
							// Catches anything thrown inside the click, such as a non-numeric
							// amount or balance, and shows one generic toast in place of the
							// specific messages.
							Toast.makeText(getActivity(), "绑定过程发生异常，请联系客服。", Toast.LENGTH_SHORT).show();
						 }
						
					}
				});
			// 提交修改信息
			bt_bind_alipy_modify.setOnClickListener(new OnClickListener() {
				
					// Checks run in order: verification code, then nickname, then account. The
					// first empty field stops the submission with its own toast.
					public void onClick(View v) {
						// 提交绑定信息
						 String alipayComfirmVcodeModify =  et_alipy_verifycode_modify.getText().toString();
						 String alipayAccountModify =  et_alipy_account_modify.getText().toString();
						 String alipayNameModify =  et_alipy_name_modify.getText().toString();
				
						try{
							   	//数据验证部分
								 if(alipayComfirmVcodeModify == null || alipayComfirmVcodeModify.equals("")){
									Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
								 } else {
									 if(alipayNameModify == null || alipayNameModify.equals("")){
										 Toast.makeText(getActivity(), "支付宝昵称不能为空", Toast.LENGTH_SHORT).show();
									 } else {
										 if(alipayAccountModify == null || alipayAccountModify.equals("")){
									         Toast.makeText(getActivity(), "支付宝账户不能为空", Toast.LENGTH_SHORT).show();
									     } else {
											   // 装入参数的名称
											    List<String> listkey = new ArrayList<String>();
											   listkey.add("token");
											   listkey.add("bankoralipayid");
											   listkey.add("vcode");
											   listkey.add("account");
											   listkey.add("nickname");
											   // 装入参数的值和名称
											   Map<String, String> mapData = new HashMap<String, String>();
											   mapData.put("token", token);
											   // Sent as a fixed value on every rebind from this
											   // screen.
											   mapData.put("bankoralipayid", "1");
											   mapData.put("vcode", alipayComfirmVcodeModify);
											   mapData.put("account", alipayAccountModify);
											   mapData.put("nickname", alipayNameModify);
											   // 发送数据到网站
											   mapAlipayModifyResult = null;
											   if (HttpUtils.isHaveInternet(getActivity())) {
													byte[] buff = HttpUtils.getDataByHttpPost(PathUtils.bindAlipayURL,mapData, listkey);
													mapAlipayModifyResult = PaserUtils.parserResultCodeJson(buff);
											   }
											   // On success the confirm fields show the new
											   // binding, and then the activity is restarted, so
											   // this fragment is rebuilt and reloads everything
											   // from the server.
											   if (mapAlipayModifyResult != null && mapAlipayModifyResult.get("resultCode").equals("0")) { // 绑定成功
												// 重置修改当前视图，设置上级默认视图
												  	et_alipy_verifycode_modify.setText("");
												   et_alipy_account.setText(alipayAccountModify);
												   et_alipy_name.setText(alipayNameModify);
												   Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
												    // 重新加载提现页面
													Intent intent = new Intent(getActivity(), FetchMoneyActivity.class);
													// finish does not tear the activity down at once, so
													// getActivity() still returns it for the start call
													// on the next line.
													getActivity().finish();
													getActivity().startActivity(intent);
											   } else{
													if (mapAlipayModifyResult != null && mapAlipayModifyResult.get("resultCode").equals("4")) { // 绑定支付宝过多
														// 重置修改当前视图
																et_alipy_verifycode_modify.setText("");
																Toast.makeText(getActivity(), "绑定支付宝过多，请联系客服。", Toast.LENGTH_SHORT).show();
													} else {
																// 重置修改当前视图
																et_alipy_verifycode_modify.setText("");
																Toast.makeText(getActivity(), "修改提交发生异常，请联系客服。", Toast.LENGTH_SHORT).show();
													   }
											  }
									    }
									 }
								}
							} catch (Exception e) {
								Toast.makeText(getActivity(), "修改过程发生异常，请联系客服。", Toast.LENGTH_SHORT).show();
							}
					}
		   });

		}
		// Both branches return the inflated view; in the login branch it has no data and no
		// listeners.
		return view;
	}

	// 初始化页面
	public void initView(View view) {
		// Looks up every widget in the given inflated layout; an id absent from that layout leaves
		// its field null.
		ll_alipy_comfirm = (LinearLayout) view
				.findViewById(R.id.ll_alipy_comfirm);
		tv_alipay_modify = (TextView) view.findViewById(R.id.tv_alipay_modify);
		tv_alipy_useablemoney = (TextView) view.findViewById(R.id.tv_alipy_useablemoney);
		tv_alipy_verifycode_send = (TextView) view.findViewById(R.id.tv_alipy_verifycode_send);
		et_alipy_account = (EditText) view.findViewById(R.id.et_alipy_account);
		et_alipy_name = (EditText) view.findViewById(R.id.et_alipy_name);
		et_alipy_verifycode = (EditText) view.findViewById(R.id.et_alipy_verifycode);
		et_alipy_fetch_money = (EditText) view.findViewById(R.id.et_alipy_fetch_money);
		bt_alipy_commit = (Button) view.findViewById(R.id.bt_alipy_commit);
		ll_alipy_modify = (LinearLayout) view.findViewById(R.id.ll_alipy_modify);
		tv_alipy_verifycode_send_modify = (TextView) view.findViewById(R.id.tv_alipy_verifycode_send_modify);
		et_alipy_account_modify = (EditText) view.findViewById(R.id.et_alipy_account_modify);
		et_alipy_name_modify = (EditText) view.findViewById(R.id.et_alipy_name_modify);
		et_alipy_verifycode_modify = (EditText) view.findViewById(R.id.et_alipy_verifycode_modify);
		bt_bind_alipy_modify = (Button) view.findViewById(R.id.bt_bind_alipy_modify);
		bt_bind_alipy_modify_cancel = (Button) view.findViewById(R.id.bt_bind_alipy_modify_cancel);
	}

	// 发短信验证码
    @SuppressLint("HandlerLeak")
	Handler mCodeHandlerOnComfirm = new Handler() {
		// Built when the fragment is constructed, so it is bound to that thread's Looper and its
		// messages arrive there.
		@Override
		public void handleMessage(Message msg) { // 自定义handleMessage()方法，用来显示在textView上显示值
			// IN_RUNNING carries the countdown text for each tick. END_RUNNING carries the final text
			// and makes the button clickable again. Both expect msg.obj to be non-null.
			if (msg.what == RegisterCodeTimer.IN_RUNNING) {
				// Each tick replaces the button text with the countdown text.
				tv_alipy_verifycode_send.setText(msg.obj.toString());
				
			} else if (msg.what == RegisterCodeTimer.END_RUNNING) {
				tv_alipy_verifycode_send.setClickable(true);
				tv_alipy_verifycode_send.setText(msg.obj.toString());
				// The other form's countdown may have been taken over by this one.
				tv_alipy_verifycode_send_modify.setClickable(true);
				tv_alipy_verifycode_send_modify.setText(msg.obj.toString());
			}
		}
	};
	// 发短信验证码
	Handler mCodeHandlerOnModify = new Handler() {
		@Override
		public void handleMessage(Message msg) { // 自定义handleMessage()方法，用来显示在textView上显示值
			// Mirrors the confirm handler, with the two buttons in swapped roles.
			if (msg.what == RegisterCodeTimer.IN_RUNNING) {
				tv_alipy_verifycode_send_modify.setText(msg.obj.toString());
			} else if (msg.what == RegisterCodeTimer.END_RUNNING) {
				tv_alipy_verifycode_send_modify.setClickable(true);
				tv_alipy_verifycode_send_modify.setText(msg.obj.toString());
				// Frees the confirm button as well, since its countdown may have been redirected
				// here.
				tv_alipy_verifycode_send.setClickable(true);
				tv_alipy_verifycode_send.setText(msg.obj.toString());
			}
		}
	};
}
