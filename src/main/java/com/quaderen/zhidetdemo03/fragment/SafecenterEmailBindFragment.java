/*
 * Lets a logged-in user bind or change an email address. With a token from the "userInfo"
 * preferences it sets StrictMode policies and, when HttpUtils reports a connection, POSTs the
 * token to emailJudgeURL on the calling thread. The reply is parsed into mapFetchEmailResult, and
 * a resultCode of "0" switches the label and button to the change-email wording and fills in the
 * stored email. The button listener checks the field, POSTs token and mail to emailBindURL, parses
 * the reply with parserLoginJson and updates the screen only on "0". Without a token it starts
 * LoginActivity, and no views are looked up or wired.
 */
package com.quaderen.zhidetdemo03.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.activity.LoginActivity;
import com.quaderen.zhidetdemo03.bean.User;
import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.PaserUtils;
import com.quaderen.zhidetdemo03.utils.PathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SafecenterEmailBindFragment extends Fragment {
    /** 邮箱提示文本TextView */
    private TextView tv_email_account;
    /** 邮箱账号EditText */
    private EditText et_email_account;

    /** 用户绑定账号按钮bt_bind_email */
    private Button bt_bind_email;

    /** 保存用户信息的SharedPreferences */
    SharedPreferences sp = null;

    /** 邮箱跳转url返回的Map<String,Object>类型的参数 */
    private Map<String, Object> mapFetchEmailResult = null;

    /** 邮箱绑定url返回的Map<String,String>类型的参数 */
    private Map<String, String> mapBindEmailResult = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_safecenter_email_bind, null);

        /** 绑定邮箱一:跳转到邮箱页面 */
        // 判断用户是否登录
        sp = this.getActivity().getSharedPreferences(
                "userInfo", Activity.MODE_PRIVATE);
        // An absent key returns the empty default, which the check below treats as not logged in.
        String token = sp.getString("token", "");
        if (token == null || token.equals("")) {
            // 没有登录

            // 跳转登录页面
            Intent intent = new Intent(this.getActivity(), LoginActivity.class);
            // The returned view has no listener in this branch, so the bind button does nothing
            // here.
            this.startActivity(intent);
        } else {
            // 登录

            // 新建线程策略
            StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads().detectDiskWrites().detectNetwork()
                    .penaltyLog().build();
            // 设置当前的策略
            StrictMode.setThreadPolicy(threadPolicy);
            // 设置虚拟机策略
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedClosableObjects().penaltyLog().penaltyDeath()
                    .build());

            // listkey and mapData hold the same single key; both are handed to the POST helper
            // together.
            List<String> listkey = new ArrayList<String>();
            listkey.add("token");

            Map<String, String> mapData = new HashMap<String, String>();
            mapData.put("token", token);

            // When offline, mapFetchEmailResult stays null and the screen keeps its default bind
            // wording.
            if (HttpUtils.isHaveInternet(getActivity())) {
                byte[] buff = HttpUtils.getDataByHttpPost(PathUtils.emailJudgeURL,
                        mapData, listkey);
                // 邮箱跳转url的JSON返回结果解析
                mapFetchEmailResult = PaserUtils.parserFetchEmailJson(buff);
            }

            /** 绑定邮箱二:相关设置 */
            tv_email_account = (TextView) view
                    .findViewById(R.id.tv_email_account);

            et_email_account = (EditText) view
                    .findViewById(R.id.et_email_account);

            bt_bind_email = (Button) view.findViewById(R.id.bt_bind_email);

            // A null result, e.g. offline or an unparsable reply, skips the prefill.
            if (mapFetchEmailResult != null) {
                // The User is read before the code check but used only when resultCode is "0".
                User user = (User) mapFetchEmailResult.get("user");
                // Putting the constant first means a missing resultCode compares false instead of
                // throwing.
                if ("0".equals(mapFetchEmailResult.get("resultCode"))) {
                    // 有具体的绑定emial的账号
                    tv_email_account.setText("您绑定的邮箱：");
                    et_email_account.setText(user.getEmail());
                    bt_bind_email.setText("修改邮箱");
                }
            }

            /** 绑定邮箱三:提交绑定 */
            bt_bind_email.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String emailAccount = et_email_account.getText()
                            .toString();

                    try {
                        if (emailAccount == null || emailAccount.equals("")) {
                            Toast.makeText(getActivity(), "邮箱不能为空",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // A fresh key list and map are built on every click, with the typed
                            // address sent under "mail".
                            List<String> listkey = new ArrayList<String>();
                            listkey.add("token");
                            listkey.add("mail");

                            Map<String, String> mapData = new HashMap<String, String>();
                            mapData.put("token", token);
                            mapData.put("mail", emailAccount);

                            // A fresh result is stored only when online; otherwise it stays null.
                            mapBindEmailResult = null;
                            if (HttpUtils.isHaveInternet(getActivity())) {
                                byte[] buff = HttpUtils.getDataByHttpPost(
                                        PathUtils.emailBindURL, mapData, listkey);
                                mapBindEmailResult = PaserUtils
                                        .parserLoginJson(buff);
                            }

                            // The null check must come first so that an offline click reaches the
                            // else branch. If the reply lacks resultCode, get returns null and
                            // equals throws, which lands in the catch below.
                            if (mapBindEmailResult != null && (mapBindEmailResult.get("resultCode"))
                                    .equals("0")) {
                                // On success the screen takes the same look as an already-bound
                                // account, with the submitted address in the field.
                                tv_email_account.setText("您绑定的邮箱：");
                                et_email_account.setText(emailAccount);
                                bt_bind_email.setText("修改邮箱");
                                Toast.makeText(getActivity(), "绑定成功",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(),
                                        "绑定提交发生异常，请联系客服。", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from the request, the parsing or the result check ends
                        // here with a generic toast, and the views are left unchanged.
                        Toast.makeText(getActivity(), "绑定过程发生异常，请联系客服。",
                                Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

        return view;
    }
}
