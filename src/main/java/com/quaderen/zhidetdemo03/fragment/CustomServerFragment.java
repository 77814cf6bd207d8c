/*
 * Builds the customer-service screen. It inflates a grid, then starts an AsyncTask that fetches
 * the customer-service URL in the background and parses the bytes into a map. Back on the UI
 * thread, it installs an adapter over the map's "customserverlist" entry. The view is returned
 * immediately and the grid fills in later.
 */
package com.quaderen.zhidetdemo03.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.adapter.CustomServerListAdapter;
import com.quaderen.zhidetdemo03.bean.CustomService;
import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.PaserUtils;
import com.quaderen.zhidetdemo03.utils.PathUtils;

import java.util.List;
import java.util.Map;

/**
 * 客服列表页：从客服接口读取全部客服，显示在GridView中。
 */
public class CustomServerFragment extends Fragment {
	private GridView gv_custom_server_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This layout is inflated with a null root, so any layout params on the layout's root
		// element are not applied from a parent.
		View view = inflater.inflate(R.layout.fragment_customserver, null);
		gv_custom_server_list = (GridView) view.findViewById(R.id.gv_custom_server_list);

		// Captured as a final local so the anonymous task can use it on both the background and UI
		// threads.
		final Context context = getActivity();
		// The list is fetched off the UI thread; without a connection the grid stays empty.
		new AsyncTask<String, Void, Map<String, Object>>() {
			@Override
			protected Map<String, Object> doInBackground(String... params) {
				Map<String, Object> map = null;
				if (HttpUtils.isHaveInternet(context)) {
					byte[] buff = HttpUtils.getDataFromHttp(params[0]);
					map = PaserUtils.parserCustomServerJson(buff);
				}
				return map;
			}

			@Override
			protected void onPostExecute(Map<String, Object> result) {
				// A null map (no connection, or the parser returned null) and an empty map are
				// both skipped, and the grid stays without an adapter.
				if (result != null && result.size() != 0) {
					// This is an unchecked cast; it relies on the parser storing a
					// List<CustomService> under exactly this key.
					List<CustomService> list = (List<CustomService>) result.get("customserverlist");
					gv_custom_server_list.setAdapter(new CustomServerListAdapter(context, list, gv_custom_server_list));
				}
			}
		}.execute(PathUtils.customserverURL);

		return view;
	}
}
