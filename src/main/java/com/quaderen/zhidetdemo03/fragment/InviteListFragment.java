/*
 * Shows the user's invitation list. With a token from the "userInfo" preferences, it posts that
 * token to the invite-list URL on a background thread. It parses the reply into a map and, on the
 * UI thread, sets an InviteListAdapter over the map's "inviteList" entry. Without a token it opens
 * LoginActivity and leaves the grid empty.
 */
package com.quaderen.zhidetdemo03.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.activity.LoginActivity;
import com.quaderen.zhidetdemo03.adapter.InviteListAdapter;
import com.quaderen.zhidetdemo03.bean.InviteEntity;
import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.PaserUtils;
import com.quaderen.zhidetdemo03.utils.PathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请记录，用保存的token加载。
 */
public class InviteListFragment extends Fragment {
	private GridView gv_invite_list;
	SharedPreferences sp = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invite_list, null);
		gv_invite_list = (GridView) view.findViewById(R.id.gv_invite_list);

		sp = getActivity().getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		// Declared final so the anonymous AsyncTask can read it inside doInBackground.
		final String token = sp.getString("token", "");
		if (token == null || token.equals("")) {
			// 没有登录，跳转登录页面
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		} else {
			// Captured once so the same Context reaches the network check and the adapter.
			final Context context = getActivity();
			// The records are fetched off the UI thread; without a connection the grid stays empty.
			new AsyncTask<String, Void, Map<String, Object>>() {
				@Override
				protected Map<String, Object> doInBackground(String... params) {
					Map<String, Object> map = null;
					if (HttpUtils.isHaveInternet(context)) {
						// The key list and the value map both carry only "token". They are passed
						// together to the POST helper, so adding a field means updating both.
						List<String> listkey = new ArrayList<String>();
						listkey.add("token");
						Map<String, String> mapData = new HashMap<String, String>();
						mapData.put("token", token);
						byte[] buff = HttpUtils.getDataByHttpPost(params[0], mapData, listkey);
						map = PaserUtils.parserInviteListJson(buff);
					}
					return map;
				}

				@Override
				protected void onPostExecute(Map<String, Object> result) {
					// A null map (no network, or a null parse) and an empty map are both skipped,
					// so the grid keeps no adapter.
					if (result != null && result.size() != 0) {
						// This is an unchecked cast; it relies on the parser storing a
						// List<InviteEntity> under "inviteList".
						List<InviteEntity> list = (List<InviteEntity>) result.get("inviteList");
						gv_invite_list.setAdapter(new InviteListAdapter(context, list, gv_invite_list));
					}
				}
			}.execute(PathUtils.inviteListURL);
		}
		return view;
	}
}
