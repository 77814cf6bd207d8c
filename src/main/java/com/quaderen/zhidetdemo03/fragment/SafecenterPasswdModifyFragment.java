/*
 * Changes the login password of a user whose token is stored in the "userInfo" preferences.
 * Without a token it starts LoginActivity and wires nothing. Otherwise it finds the three password
 * fields and the button, sets StrictMode policies and attaches a click listener. The listener
 * checks, in order, that the old, new and repeated passwords are non-empty and that the two new
 * entries match. It then POSTs token, orgPassword, newPassword and newPassword2 to updataPasswdURL
 * and parses the reply with parserResultCodeJson. Codes "0" and "-2" get their own toasts,
 * anything else a generic one, and each of these outcomes clears all three fields.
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
import android.widget.Toast;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.activity.LoginActivity;
import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.PaserUtils;
import com.quaderen.zhidetdemo03.utils.PathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SafecenterPasswdModifyFragment extends Fragment {
    /** 原密码EditText控件 */
    private EditText et_passwd_old;
    /** 新密码EditText控件 */
    private EditText et_passwd_new;
    /** 新密码第二次输入EditText控件 */
    private EditText et_passwd_again;

    /** 修改新密码按钮bt_passwd_update */
    private Button bt_passwd_update;

    /** 保存用户信息的SharedPreferences */
    SharedPreferences sp = null;
    /** 修改登录密码链接返回的Map<String,String>类型的参数 */
    private Map<String, String> mapUpdatePasswdResult = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_safecenter_passwd_modify, null);

        /** 用于修改登录密码二:  页面登录操作 */
        // 判断用户是否登录
        sp = this.getActivity().getSharedPreferences(
                "userInfo", Activity.MODE_PRIVATE);
        // Declared final so the anonymous click listener below can capture it; a missing key
        // yields the empty default.
        final String token = sp.getString("token", "");
        if (token == null || token.equals("")) {
            // 没有登录

            // 跳转登录页面
            Intent intent = new Intent(this.getActivity(), LoginActivity.class);
            // No field lookups happen in this branch, so the returned layout has no working
            // button.
            this.startActivity(intent);
        } else {
            // 登录
            /** 用于修改登录密码三:  原密码验证及绑定按钮点击 */
            et_passwd_old = (EditText) view.findViewById(R.id.et_passwd_old);
            et_passwd_new = (EditText) view.findViewById(R.id.et_passwd_new);
            et_passwd_again = (EditText) view
                    .findViewById(R.id.et_passwd_again);
            // All four lookups happen before the listener is attached, because onClick reads the
            // fields directly.
            bt_passwd_update = (Button) view.findViewById(R.id.bt_passwd_update);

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

            /** 用于修改登录密码四: bt_passwd_update按钮的监听事件 */
            bt_passwd_update.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    String passwdOld = et_passwd_old.getText().toString();
                    String passwdNew = et_passwd_new.getText().toString();
                    String passwdAgain = et_passwd_again.getText().toString();

                    try {
                        // Only the first empty field is reported. For example, old "a" with the
                        // new and repeated fields both empty shows just the empty-new-password
                        // toast.
                        if (passwdOld == null || passwdOld.equals("")) {
                            Toast.makeText(getActivity(), "原密码不能为空",
                                    Toast.LENGTH_SHORT).show();
                        } else if (passwdNew == null || passwdNew.equals("")) {
                            Toast.makeText(getActivity(), "新密码不能为空",
                                    Toast.LENGTH_SHORT).show();
                        } else if (passwdAgain == null || passwdAgain.equals("")) {
                            Toast.makeText(getActivity(), "新密码第二次输入不能为空",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // A mismatch such as "abc" against "abd" shows a toast and sends no
                            // request, and the typed text stays in the fields.
                            if (!passwdNew.equals(passwdAgain)) {
                                Toast.makeText(getActivity(), "新密码两次输入不同",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // These are the same four keys put into mapData below; both are
                                // passed to the POST helper.
                                List<String> listkey = new ArrayList<String>();
                                listkey.add("token");
                                listkey.add("orgPassword");
                                listkey.add("newPassword");
                                listkey.add("newPassword2");

                                Map<String, String> mapData = new HashMap<String, String>();
                                // By this point passwdAgain equals passwdNew, so newPassword and
                                // newPassword2 carry the same value.
                                mapData.put("token", token);
                                mapData.put("orgPassword", passwdOld);
                                mapData.put("newPassword", passwdNew);
                                mapData.put("newPassword2", passwdAgain);

                                // The POST runs on the UI thread; the thread policy only logs
                                // network access. When offline, the result stays null.
                                mapUpdatePasswdResult = null;
                                if (HttpUtils.isHaveInternet(getActivity())) {
                                    byte[] buff = HttpUtils.getDataByHttpPost(
                                            PathUtils.updataPasswdURL, mapData,
                                            listkey);
                                    mapUpdatePasswdResult = PaserUtils
                                            .parserResultCodeJson(buff);
                                }

                                // The null check comes first so that an offline click falls
                                // through to the last branch. A reply without resultCode makes
                                // equals throw, which is caught below.
                                if (mapUpdatePasswdResult != null && mapUpdatePasswdResult.get(
                                        "resultCode").equals("0")) {
                                    et_passwd_old.setText("");
                                    et_passwd_new.setText("");
                                    et_passwd_again.setText("");
                                    Toast.makeText(getActivity(), "修改成功",
                                            Toast.LENGTH_SHORT).show();
                                } else if (mapUpdatePasswdResult != null && mapUpdatePasswdResult.get(
                                        "resultCode").equals("-2")) {
                                    // A result code of "-2" is shown as a wrong original password;
                                    // the fields are cleared so the user retypes all three.
                                    et_passwd_old.setText("");
                                    et_passwd_new.setText("");
                                    et_passwd_again.setText("");
                                    Toast.makeText(getActivity(), "原密码错误",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // This branch covers a null result (offline or unparsable) as
                                    // well as any code other than "0" or "-2".
                                    et_passwd_old.setText("");
                                    et_passwd_new.setText("");
                                    et_passwd_again.setText("");
                                    Toast.makeText(getActivity(),
                                            "注册提交发生异常，请联系客服。", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions from the request or the result check end here; unlike the
                        // branches above, the typed passwords are not cleared.
                        Toast.makeText(getActivity(), "注册过程发生异常，请联系客服。",
                                Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

        return view;
    }
}
