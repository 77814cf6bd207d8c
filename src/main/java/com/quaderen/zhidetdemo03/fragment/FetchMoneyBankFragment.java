/*
 * Runs the bank-card withdrawal screen, which has two panels that swap by visibility: one shows
 * the bound card, the available balance and a withdrawal form, and the other rebinds a card.
 * onCreateView reads the stored token and, if it is empty, opens the login screen. Otherwise it
 * loads the bound card and the balance with blocking HTTP calls on the UI thread, then attaches
 * the click listeners. Each panel has its own link to request a code, but both start the same
 * timer service, whose one handler decides which label counts down. A withdrawal posts the amount
 * and code and then refreshes the balance; a rebind posts the card fields and restarts the
 * activity.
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
 * Needed because onCreateView inflates the layout with a null root.
 */
@SuppressLint("InflateParams")
public class FetchMoneyBankFragment extends Fragment {

    /**
     * All view fields below are assigned only in initView, so they stay null when no token is
     * stored; in that case no listener is attached either.
     */
    private TextView tv_bank_bind_modify;
    private TextView tv_bank_verifycode_send;
    private TextView tv_bank_useablemoney;
    private EditText et_bank_name;
    private EditText et_bank_num;
    private EditText et_user_name;
    private EditText et_bank_verifycode;
    private EditText et_bank_fetch_money;
    private Button bt_bank_commit;
    private LinearLayout ll_bank_comfirm;
    private LinearLayout ll_bank_modify;
    private Spinner spinner_bank_name;
    private TextView tv_bank_verifycode_send_modify;
    private EditText et_brank_name_modify;
    private EditText et_user_name_modify;
    private EditText et_bank_num_modify;
    private EditText et_bank_verifycode_modify;
    private Button bt_bind_bank_modify;
    private Button bt_bind_bank_modify_cancel;
    /**
     * Holds the intent used for the last start of the timer service; each code request replaces
     * it.
     */
    private Intent mIntent;
    /**
     * Opened on the "userInfo" preferences file in onCreateView and read only for the token.
     */
    SharedPreferences sp = null;
    /**
     * Each result map holds the last parsed server reply for its request, and the request paths
     * set it back to null first, so an offline attempt counts as a failure.
     */
    private Map<String, Object> mapFetchJudgeResult = null;
    private Map<String, Object> mapUserMsgResult = null;
    private Map<String, String> mapSendShortMsgCommitResult = null;
    private Map<String, String> mapSendShortMsgModifyResult = null;
    private Map<String, String> mapBankComfirmResult = null;
    private Map<String, String> mapBankModifyResult = null;
    /**
     * Available balance as the server's string, assigned when the user info loads and again after
     * a successful withdrawal; until then it is null, and Integer.valueOf in the submit check
     * throws on it.
     */
    private String useablemoney;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With a null root, the layout params of the XML root are not resolved against the
        // container, and the view is not attached here; the system attaches the returned view.
        View view=inflater.inflate(R.layout.fragment_fetchmoney_bank, null);
        sp=getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Declared final so the listeners below can capture it; they keep using this value until
        // the view is rebuilt.
        final String token=sp.getString("token", "");
        // The login redirect returns the bare inflated view, so nothing on this screen is wired
        // up.
        if (token==null||token.equals("")) {
            Intent intent=new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }else {
            // Must run before anything below, because every later step touches the bound view
            // fields.
            initView(view);
            //在主线程网络访问
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
            // A log-only thread policy replaces the platform default that kills the app for
            // network use on the main thread; the blocking calls in this fragment depend on that.
            StrictMode.setThreadPolicy(policy);
            // This VM policy is process-wide: a leaked SQLite cursor or closable object ends the
            // process instead of only being logged.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().penaltyDeath().build());
            // getDataByHttpPost receives listkey together with mapData, and each name in listkey
            // has its value in mapData.
            List<String> listkey=new ArrayList<String>();
            listkey.add("token");
            Map<String, String> mapData=new HashMap<String,String>();
            mapData.put("token", token);
            //联网验证支行名称，银行账号，持卡人姓名
            if (HttpUtils.isHaveInternet(getActivity())) {
                byte[] buff=HttpUtils.getDataByHttpPost(PathUtils.fetchJudgeURL, mapData, listkey);
                mapFetchJudgeResult=PaserUtils.parserFetchJudgeJson(buff);
            }
            // With no connection mapFetchJudgeResult is still null, and the fields stay empty.
            if (mapFetchJudgeResult!=null) {
            // The parser's map carries the entity under the "fetchMoneyEntity" key; the cast
            // assumes that type.
            FetchMoneyEntity fetchMoneyEntity=(FetchMoneyEntity) mapFetchJudgeResult.get("fetchMoneyEntity");
            et_bank_name.setText(fetchMoneyEntity.getBankname());//银行卡开户行
            et_bank_num.setText(fetchMoneyEntity.getBankaccount());//银行卡账户
            et_user_name.setText(fetchMoneyEntity.getBankAccountName());//银行卡持卡人
            //Spinner选择开户银行
            String bankName=fetchMoneyEntity.getBankname();
            int position=0;
            // The bank name picks the spinner index by exact string match: the four names checked
            // give 1 to 4, and any other name, or the same bank written differently, gives 0.
            if(bankName.equals("工商银行")){
                position=1;
            }else if (bankName.equals("建设银行")) {
                position=2;
            }else if (bankName.equals("农业银行")) {
                position=3;
            }else if (bankName.equals("中国银行")) {
                position=4;
            }else {
                position=0;
            }
            spinner_bank_name.setSelection(position, true);
            // Prefills the rebind form with the current card, so the user only edits what changes.
            et_brank_name_modify.setText(fetchMoneyEntity.getBrachname());//银行卡分行名称
            et_user_name_modify.setText(fetchMoneyEntity.getBankAccountName());//银行卡持卡人
            et_bank_num_modify.setText(fetchMoneyEntity.getBankaccount());//银行卡账户
            }
            
            //绑定_验证码
            tv_bank_verifycode_send.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A result from an earlier click must not stand for this one.
                    mapSendShortMsgCommitResult=null;
                    if (HttpUtils.isHaveInternet(getActivity())) {
                        // The two code links differ only in the action value sent (4 here, 3 on
                        // the rebind link) and in the handler they install.
                        String webpath=PathUtils.sendShortMsgByToken+"?token="+token+"&action="+4;
                        byte[] buff=HttpUtils.getDataFromHttp(webpath);
                        mapSendShortMsgCommitResult=PaserUtils.parserResultCodeJson(buff);
                    }
                    if (mapSendShortMsgCommitResult!=null&&mapSendShortMsgCommitResult.get("resultCode").equals("0")) {
                        Toast.makeText(getActivity(), "已经向您手机发送验证码，请查看", Toast.LENGTH_SHORT).show();
                        // Stays disabled until a handler gets END_RUNNING, which blocks a second
                        // request while the countdown runs.
                        tv_bank_verifycode_send.setClickable(false);
                        // Set before startService so the first tick already reaches this handler.
                        RegisterCodeTimerService.setHandler(mCodeHandlerOnComfirm);
                        //启动计时服务
                        mIntent=new Intent(getActivity(), RegisterCodeTimerService.class);
                        getActivity().startService(mIntent);
                    }else {
                        Toast.makeText(getActivity(), "发送短信，发生异常，请联系客服。", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            //修改_验证码
            tv_bank_verifycode_send_modify.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mapSendShortMsgModifyResult=null;
                    if (HttpUtils.isHaveInternet(getActivity())) {
                        String webpath=PathUtils.sendShortMsgByToken+"?token="+token+"&action="+3;
                        byte[] buff=HttpUtils.getDataFromHttp(webpath);
                        mapSendShortMsgModifyResult=PaserUtils.parserResultCodeJson(buff);
                    }
                    if (mapSendShortMsgModifyResult!=null&&mapSendShortMsgModifyResult.get("resultCode").equals("0")) {
                        Toast.makeText(getActivity(), "已经向您手机发送验证码，请查看", Toast.LENGTH_SHORT).show();
                        tv_bank_verifycode_send_modify.setClickable(false);
                        // Takes over the shared timer handler, so a countdown started from the
                        // withdrawal panel now updates this link instead, and the other link waits
                        // for this countdown's end.
                        RegisterCodeTimerService.setHandler(mCodeHandlerOnModify);
                        //启动计时服务
                        mIntent=new Intent(getActivity(), RegisterCodeTimerService.class);
                        getActivity().startService(mIntent);
                    }else {
                        Toast.makeText(getActivity(), "发送短信，发生异常，请联系客服。", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            
            //变更银行卡
            tv_bank_bind_modify.setOnClickListener(new View.OnClickListener() {
                // Only visibility changes here, so values typed on either panel remain when the
                // user switches back.
                public void onClick(View v) {
                    //点击变更，切换到变更界面
                    ll_bank_comfirm.setVisibility(View.GONE);
                    ll_bank_modify.setVisibility(View.VISIBLE);
                }
            });
            //取消按钮
            bt_bind_bank_modify_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //取消变更，恢复确认界面
                    ll_bank_modify.setVisibility(View.GONE);
                    ll_bank_comfirm.setVisibility(View.VISIBLE);
                }
            });
            //访问网络查询用户信息，获取可用金额
            if (HttpUtils.isHaveInternet(getActivity())) {
                // The token is put into the query string directly, the same way as in the code
                // requests.
                String webpath=PathUtils.userCenterUrl+"?token="+token;
                byte[] buff=HttpUtils.getDataFromHttp(webpath);
                mapUserMsgResult=PaserUtils.parserUserInfoJson(buff);
            }
            // Read when the view is built and again after each withdrawal; the submit check
            // below compares against the latest value.
            if (mapUserMsgResult!=null) {
            User user=(User) mapUserMsgResult.get("user");
            useablemoney=user.getUsablemoney();
            tv_bank_useablemoney.setText(useablemoney+"元");
            }
            //提现提交
            bt_bank_commit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The checks run in order, and the first one that fails shows its toast and
                    // stops the submit without any network call.
                    String vcode=et_bank_verifycode.getText().toString();
                    String money=et_bank_fetch_money.getText().toString();
                    try {
                        if (vcode==null||vcode.equals("")) {
                            Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                        }else if (money==null||money.equals("")) {
                            Toast.makeText(getActivity(), "提取金额为空", Toast.LENGTH_SHORT).show();
                        }else if (Integer.valueOf(money)<10) {//金额大于10元
                            Toast.makeText(getActivity(), "提取金额未大于10元", Toast.LENGTH_SHORT).show();
                        }else if (Integer.valueOf(money)>Integer.valueOf(useablemoney)) {//金额不大于可用金额
                            Toast.makeText(getActivity(), "提取金额大于可用金额", Toast.LENGTH_SHORT).show();
                        }else{
                            //访问网络传输token,金额，验证码，paytype
                            List<String> listkey=new ArrayList<String>();
                            listkey.add("token");
                            listkey.add("money");
                            listkey.add("vcode");
                            listkey.add("paytype");
                            Map<String, String> mapData=new HashMap<String,String>();
                            mapData.put("token", token);
                            mapData.put("money", money);
                            mapData.put("vcode", vcode);
                            mapData.put("paytype", "2");//银行卡提交paytype2
                            // Reset so that, without a connection, the null result falls through
                            // to the generic failure branch.
                            mapBankComfirmResult=null;
                            if (HttpUtils.isHaveInternet(getActivity())) {
                                byte[] buff=HttpUtils.getDataByHttpPost(PathUtils.fetchComfirmURL, mapData, listkey);
                                mapBankComfirmResult=PaserUtils.parserResultCodeJson(buff);
                            }
                            // Only "0" counts as success, and "-3" gets its own message; every
                            // other reply, a null reply and an offline attempt all end in the last
                            // branch.
                            if (mapBankComfirmResult!=null&&mapBankComfirmResult.get("resultCode").equals("0")) {//0，请求成功
                                et_bank_verifycode.setText("");//界面清除验证码，金额
                                et_bank_fetch_money.setText("");
                                Toast.makeText(getActivity(), "提现成功", Toast.LENGTH_SHORT).show();
                                // Without a connection the earlier user map is reused, so the
                                // balance on screen does not change.
                                if (HttpUtils.isHaveInternet(getActivity())) {
                                    String webpath=PathUtils.userCenterUrl+"?token="+token;
                                    byte[] buff=HttpUtils.getDataFromHttp(webpath);
                                    mapUserMsgResult=PaserUtils.parserUserInfoJson(buff);
                                }
                                // If the refresh parses to null, this line throws and the outer
                                // catch shows its toast, even though the withdrawal itself
                                // succeeded.
                                User user=(User) mapUserMsgResult.get("user");
                                useablemoney=user.getUsablemoney();
                                tv_bank_useablemoney.setText(useablemoney+"元");
                            }else if (mapBankComfirmResult!=null&&mapBankComfirmResult.get("resultCode").equals("-3")) {//-3，取款金额不足
                                et_bank_verifycode.setText("");
                                et_bank_fetch_money.setText("");
                                Toast.makeText(getActivity(), "取款金额不足", Toast.LENGTH_SHORT).show();
                            }else {//提交发生异常
                                et_bank_verifycode.setText("");
                                et_bank_fetch_money.setText("");
                                Toast.makeText(getActivity(), "绑定提交发生异常，请联系客服。", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "绑定过程发生异常，请联系客服。", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            //修改提交
            bt_bind_bank_modify.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The spinner's selected text is sent as the bank name; the first check
                    // refuses the prompt entry.
                    String bankname=spinner_bank_name.getSelectedItem().toString();//开户银行
                    String accountname=et_user_name_modify.getText().toString();
                    String banknum=et_bank_num_modify.getText().toString();
                    String branch=et_brank_name_modify.getText().toString();
                    String vcode=et_bank_verifycode_modify.getText().toString();
                    try {
                        if (bankname==null||bankname.equals("")||bankname.equals("请选择银行")) {
                            Toast.makeText(getActivity(), "开户银行不能为空", Toast.LENGTH_SHORT).show();
                        }else if (accountname==null||accountname.equals("")) {
                            Toast.makeText(getActivity(), "开户名不能为空", Toast.LENGTH_SHORT).show();
                        }else if (branch==null||branch.equals("")) {
                            Toast.makeText(getActivity(), "支行名称不能为空", Toast.LENGTH_SHORT).show();
                        }else if (banknum==null||banknum.equals("")) {
                            Toast.makeText(getActivity(), "银行卡号不能为空", Toast.LENGTH_SHORT).show();
                        }else if (vcode==null||vcode.equals("")) {
                            Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                        }else{
                            //访问网络传输token,银行卡信息，验证码
                            List<String> listkey=new ArrayList<String>();
                            listkey.add("token");
                            listkey.add("bankoralipayid");
                            listkey.add("vcode");
                            listkey.add("bankname");
                            listkey.add("accountname");
                            listkey.add("banknum");
                            listkey.add("branch");
                            Map<String, String> mapData=new HashMap<String,String>();
                            mapData.put("token", token);
                            // Sent as the fixed value "1" on every rebind request from this
                            // screen.
                            mapData.put("bankoralipayid", "1");
                            mapData.put("vcode", vcode);
                            mapData.put("bankname", bankname);
                            mapData.put("accountname", accountname);
                            mapData.put("banknum", banknum);
                            mapData.put("branch", branch);
                            // Cleared before the request, for the same reason as the withdrawal
                            // result.
                            mapBankModifyResult=null;
                            if (HttpUtils.isHaveInternet(getActivity())) {
                                byte[] buff=HttpUtils.getDataByHttpPost(PathUtils.bindBankURL, mapData, listkey);
                                mapBankModifyResult=PaserUtils.parserResultCodeJson(buff);
                            }
                            if (mapBankModifyResult!=null&&mapBankModifyResult.get("resultCode").equals("0")) {//0，请求成功
                                Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
                                // Finishing and restarting the activity builds a new fragment,
                                // whose onCreateView loads the new card and the balance again.
                                Intent intent=new Intent(getActivity(), FetchMoneyActivity.class);
                                getActivity().finish();
                                getActivity().startActivity(intent);
                            }else if (mapBankModifyResult!=null&&mapBankModifyResult.get("resultCode").equals("4")) {//4，绑定银行卡过多
                                // Only the code is cleared on failure, so the user can request a
                                // new one and keep the card fields already typed.
                                et_bank_verifycode_modify.setText("");
                                Toast.makeText(getActivity(), "绑定银行卡过多，请联系客服。", Toast.LENGTH_SHORT).show();
                            }else {//提交发生异常
                                et_bank_verifycode_modify.setText("");
                                Toast.makeText(getActivity(), "绑定提交发生异常，请联系客服。", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading the form or during the request ends here
                        // with one generic message.
                        Toast.makeText(getActivity(), "修改过程发生异常，请联系客服。", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return view;
    }
    
    /**
     * 初始化相应控件
     */
    public void initView(View view){
        ll_bank_comfirm=(LinearLayout) view.findViewById(R.id.ll_bank_comfirm);
        tv_bank_bind_modify=(TextView) view.findViewById(R.id.tv_bank_bind_modify);
        tv_bank_useablemoney=(TextView) view.findViewById(R.id.tv_bank_useablemoney);
        tv_bank_verifycode_send=(TextView) view.findViewById(R.id.tv_bank_verifycode_send);
        et_bank_name=(EditText) view.findViewById(R.id.et_bank_name);
        et_bank_num=(EditText) view.findViewById(R.id.et_bank_num);
        et_user_name=(EditText) view.findViewById(R.id.et_user_name);
        et_bank_verifycode=(EditText) view.findViewById(R.id.et_bank_verifycode);
        et_bank_fetch_money=(EditText) view.findViewById(R.id.et_bank_fetch_money);
        bt_bank_commit=(Button) view.findViewById(R.id.bt_bank_commit);
        ll_bank_modify=(LinearLayout) view.findViewById(R.id.ll_bank_modify);
        spinner_bank_name=(Spinner) view.findViewById(R.id.spinner_bank_name);
        tv_bank_verifycode_send_modify=(TextView) view.findViewById(R.id.tv_bank_verifycode_send_modify);
        et_brank_name_modify=(EditText) view.findViewById(R.id.et_brank_name_modify);
        et_user_name_modify=(EditText) view.findViewById(R.id.et_user_name_modify);
        et_bank_num_modify=(EditText) view.findViewById(R.id.et_bank_num_modify);
        et_bank_verifycode_modify=(EditText) view.findViewById(R.id.et_bank_verifycode_modify);
        bt_bind_bank_modify=(Button) view.findViewById(R.id.bt_bind_bank_modify);
        bt_bind_bank_modify_cancel=(Button) view.findViewById(R.id.bt_bind_bank_modify_cancel);
    }
    
    /**
     * Built with the no-argument constructor as a field, so it binds to the looper of the thread
     * that creates the fragment; timer messages are handled there, where changing the views is
     * allowed.
     */
    @SuppressLint("HandlerLeak")
    Handler mCodeHandlerOnComfirm =new Handler(){
        public void handleMessage(Message msg) {
            // IN_RUNNING is treated as a countdown tick and only the label text changes.
            // END_RUNNING makes the link clickable again, and the rebind link too if it sent a code
            // before; other message codes are ignored.
            if (msg.what==RegisterCodeTimer.IN_RUNNING) {
                // msg.obj carries the label text for each tick, so this class never formats the
                // countdown itself.
                tv_bank_verifycode_send.setText(msg.obj.toString());
                
            }else if (msg.what==RegisterCodeTimer.END_RUNNING) {//结束运行
                tv_bank_verifycode_send.setClickable(true);
                tv_bank_verifycode_send.setText(msg.obj.toString());
                tv_bank_verifycode_send_modify.setClickable(true);
                tv_bank_verifycode_send_modify.setText(msg.obj.toString());
            }
        };
    };
    
    /**
     * Counterpart of mCodeHandlerOnComfirm, installed when the rebind link sends a code;
     * IN_RUNNING updates only the rebind label, and other message codes are ignored.
     */
    Handler mCodeHandlerOnModify=new Handler(){
        public void handleMessage(Message msg) {
            if (msg.what==RegisterCodeTimer.IN_RUNNING) {
                tv_bank_verifycode_send_modify.setText(msg.obj.toString());
                
            }else if (msg.what==RegisterCodeTimer.END_RUNNING) {//结束运行
                // Re-enabling the link here is the only way it becomes clickable again after a
                // send.
                tv_bank_verifycode_send_modify.setClickable(true);
                tv_bank_verifycode_send_modify.setText(msg.obj.toString());
                // A countdown started on the withdrawal panel was taken over by this one.
                tv_bank_verifycode_send.setClickable(true);
                tv_bank_verifycode_send.setText(msg.obj.toString());
            }
        };
    };
}
