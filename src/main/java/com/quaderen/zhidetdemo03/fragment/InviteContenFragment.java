/*
 * Inflates the invite content layout. When the "userInfo" preferences hold no token, it first
 * starts LoginActivity, and it returns the inflated layout either way with nothing wired.
 */
package com.quaderen.zhidetdemo03.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.activity.LoginActivity;

public class InviteContenFragment extends Fragment {
	SharedPreferences sp = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invite_content, null);
		sp = getActivity().getSharedPreferences(
				"userInfo", Context.MODE_PRIVATE);
		String token = sp.getString("token", "");
		// A token stored as an empty string counts as not logged in, and the login screen opens on
		// top of this fragment's host.
		if (null == token || token.equals("")) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
		return view;
	}

	
}
